/*
 * Fills the SharedPreferences and TouchEventHandler fields of a ScreenOnPreference from two
 * providers. injectMembers takes one value from each provider per call, in that order, and assigns
 * them straight to the package-visible fields. The static inject methods let a single field be set
 * without building an injector.
 */
package com.almevel.meeting4display.ui;

import android.content.SharedPreferences;

import com.almevel.meeting4display.ui.Handler.TouchEventHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScreenOnPreference_MembersInjector implements MembersInjector<ScreenOnPreference> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<TouchEventHandler> touchEventHandlerProvider;

  public ScreenOnPreference_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<TouchEventHandler> touchEventHandlerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.touchEventHandlerProvider = touchEventHandlerProvider;
  }

  public static MembersInjector<ScreenOnPreference> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<TouchEventHandler> touchEventHandlerProvider) {
    return new ScreenOnPreference_MembersInjector(sharedPreferencesProvider, touchEventHandlerProvider);
  }

  @Override
  public void injectMembers(ScreenOnPreference instance) {
    // A provider's get() runs on every injection, so each preference receives whatever that
    // provider returns at that moment.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectTouchEventHandler(instance, touchEventHandlerProvider.get());
  }

  public static void injectSharedPreferences(ScreenOnPreference instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectTouchEventHandler(ScreenOnPreference instance,
      TouchEventHandler touchEventHandler) {
    instance.touchEventHandler = touchEventHandler;
  }
}
