/*
 * Dagger members injector for CompanyIdentifierEditTextPreference. It keeps providers for
 * SharedPreferences, TouchEventHandler and Meeting4DisplayRepository, and injectMembers resolves
 * them in that order and writes the preference's fields through the static setters. These fields
 * are read later by showDialog and onDialogClosed, so injection has to finish before the dialog
 * opens.
 */
package com.almevel.meeting4display.ui;

import android.content.SharedPreferences;

import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompanyIdentifierEditTextPreference_MembersInjector implements MembersInjector<CompanyIdentifierEditTextPreference> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<TouchEventHandler> touchEventHandlerProvider;

  private final Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider;

  public CompanyIdentifierEditTextPreference_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<TouchEventHandler> touchEventHandlerProvider,
      Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.touchEventHandlerProvider = touchEventHandlerProvider;
    this.meeting4DisplayRepositoryProvider = meeting4DisplayRepositoryProvider;
  }

  public static MembersInjector<CompanyIdentifierEditTextPreference> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<TouchEventHandler> touchEventHandlerProvider,
      Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider) {
    return new CompanyIdentifierEditTextPreference_MembersInjector(sharedPreferencesProvider, touchEventHandlerProvider, meeting4DisplayRepositoryProvider);
  }

  @Override
  public void injectMembers(CompanyIdentifierEditTextPreference instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    // The same TouchEventHandler type is also injected into the concierge screens; whether they
    // share one instance depends on the binding's scope.
    injectTouchEventHandler(instance, touchEventHandlerProvider.get());
    injectMeeting4DisplayRepository(instance, meeting4DisplayRepositoryProvider.get());
  }

  /**
   * Static setters assign package-visible fields directly, so they bypass any logic in the
   * preference and need the same package.
   */
  public static void injectSharedPreferences(CompanyIdentifierEditTextPreference instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectTouchEventHandler(CompanyIdentifierEditTextPreference instance,
      TouchEventHandler touchEventHandler) {
    instance.touchEventHandler = touchEventHandler;
  }

  public static void injectMeeting4DisplayRepository(
      CompanyIdentifierEditTextPreference instance,
      Meeting4DisplayRepository meeting4DisplayRepository) {
    instance.meeting4DisplayRepository = meeting4DisplayRepository;
  }
}
