/*
 * Sets the three injected fields of a UrlEditTextPreference from providers given at construction.
 * Each injectMembers call asks every provider for one value, in the order shared preferences,
 * touch-event handler, repository. Each value goes to a static setter that writes the
 * package-private field directly, which needs this class to be in the same package. The setters
 * can also be called one at a time.
 */
package com.almevel.meeting4display.ui;

import android.content.SharedPreferences;

import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UrlEditTextPreference_MembersInjector implements MembersInjector<UrlEditTextPreference> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<TouchEventHandler> touchEventHandlerProvider;

  private final Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider;

  /**
   * The providers are only stored here; get is first called in injectMembers.
   */
  public UrlEditTextPreference_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<TouchEventHandler> touchEventHandlerProvider,
      Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.touchEventHandlerProvider = touchEventHandlerProvider;
    this.meeting4DisplayRepositoryProvider = meeting4DisplayRepositoryProvider;
  }

  /**
   * Static factory with the same arguments as the constructor, typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<UrlEditTextPreference> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<TouchEventHandler> touchEventHandlerProvider,
      Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider) {
    return new UrlEditTextPreference_MembersInjector(sharedPreferencesProvider, touchEventHandlerProvider, meeting4DisplayRepositoryProvider);
  }

  @Override
  public void injectMembers(UrlEditTextPreference instance) {
    // get runs once for each injected instance, so whether two preferences share one object
    // depends on how each provider is scoped.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectTouchEventHandler(instance, touchEventHandlerProvider.get());
    injectMeeting4DisplayRepository(instance, meeting4DisplayRepositoryProvider.get());
  }

  /**
   * The value is assigned as given, with no null check.
   */
  public static void injectSharedPreferences(UrlEditTextPreference instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectTouchEventHandler(UrlEditTextPreference instance,
      TouchEventHandler touchEventHandler) {
    instance.touchEventHandler = touchEventHandler;
  }

  public static void injectMeeting4DisplayRepository(UrlEditTextPreference instance,
      Meeting4DisplayRepository meeting4DisplayRepository) {
    instance.meeting4DisplayRepository = meeting4DisplayRepository;
  }
}
