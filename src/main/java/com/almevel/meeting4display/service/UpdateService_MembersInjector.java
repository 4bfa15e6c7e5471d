/*
 * Dagger members injector for UpdateService: the constructor or create() captures one provider
 * each for the repository, the SharedPreferences and the CurrentMeeting, and injectMembers
 * resolves them in that order and assigns the service's fields. The static inject methods set one
 * field each and can be called on their own.
 */
package com.almevel.meeting4display.service;

import android.content.SharedPreferences;

import com.almevel.meeting4display.data.CurrentMeeting;
import com.almevel.meeting4display.data.Meeting4DisplayRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateService_MembersInjector implements MembersInjector<UpdateService> {
  private final Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<CurrentMeeting> currentMeetingProvider;

  public UpdateService_MembersInjector(
      Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CurrentMeeting> currentMeetingProvider) {
    this.meeting4DisplayRepositoryProvider = meeting4DisplayRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.currentMeetingProvider = currentMeetingProvider;
  }

  /**
   * create() only wraps the constructor and returns the result typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<UpdateService> create(
      Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CurrentMeeting> currentMeetingProvider) {
    return new UpdateService_MembersInjector(meeting4DisplayRepositoryProvider, sharedPreferencesProvider, currentMeetingProvider);
  }

  @Override
  public void injectMembers(UpdateService instance) {
    // Every call resolves all three providers afresh, so injecting the same service twice replaces
    // each field with whatever the providers give at that moment.
    injectMeeting4DisplayRepository(instance, meeting4DisplayRepositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectCurrentMeeting(instance, currentMeetingProvider.get());
  }

  /**
   * The fields are assigned directly, so they must not be private in UpdateService, and this class
   * must stay in its package.
   */
  public static void injectMeeting4DisplayRepository(UpdateService instance,
      Meeting4DisplayRepository meeting4DisplayRepository) {
    instance.meeting4DisplayRepository = meeting4DisplayRepository;
  }

  public static void injectSharedPreferences(UpdateService instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectCurrentMeeting(UpdateService instance, CurrentMeeting currentMeeting) {
    instance.currentMeeting = currentMeeting;
  }
}
