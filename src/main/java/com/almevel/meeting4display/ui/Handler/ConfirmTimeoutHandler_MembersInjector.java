/*
 * Supplies the three dependencies of ConfirmTimeoutHandler as a Dagger MembersInjector. It keeps
 * one Provider per field, and injectMembers asks each Provider for an instance and assigns it to
 * the matching package-private field. The static inject methods each do one assignment and can be
 * used on their own.
 */
package com.almevel.meeting4display.ui.Handler;

import android.content.SharedPreferences;

import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.util.Session;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmTimeoutHandler_MembersInjector implements MembersInjector<ConfirmTimeoutHandler> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider;

  private final Provider<Session> sessionProvider;

  public ConfirmTimeoutHandler_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider,
      Provider<Session> sessionProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.meeting4DisplayRepositoryProvider = meeting4DisplayRepositoryProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Factory that takes the same arguments as the constructor and returns the injector typed as
   * MembersInjector.
   */
  public static MembersInjector<ConfirmTimeoutHandler> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider,
      Provider<Session> sessionProvider) {
    return new ConfirmTimeoutHandler_MembersInjector(sharedPreferencesProvider, meeting4DisplayRepositoryProvider, sessionProvider);
  }

  /**
   * Every call asks each Provider again, in the order preferences, repository, session, so the
   * instances received depend on how each Provider is bound.
   */
  @Override
  public void injectMembers(ConfirmTimeoutHandler instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectMeeting4DisplayRepository(instance, meeting4DisplayRepositoryProvider.get());
    injectSession(instance, sessionProvider.get());
  }

  public static void injectSharedPreferences(ConfirmTimeoutHandler instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectMeeting4DisplayRepository(ConfirmTimeoutHandler instance,
      Meeting4DisplayRepository meeting4DisplayRepository) {
    instance.meeting4DisplayRepository = meeting4DisplayRepository;
  }

  public static void injectSession(ConfirmTimeoutHandler instance, Session session) {
    instance.session = session;
  }
}
