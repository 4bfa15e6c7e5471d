/*
 * Sets the application object's sharedPreferences field from a provider, as a Dagger members
 * injector. The constructor, or create, stores the provider. injectMembers asks it for one value
 * per call and passes that value to the static injectSharedPreferences, which assigns the field
 * directly. Because the field is set after the object exists, the field is not filled until
 * injectMembers runs.
 */
package com.almevel.meeting4display;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Meeting4DisplayApp_MembersInjector implements MembersInjector<Meeting4DisplayApp> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public Meeting4DisplayApp_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<Meeting4DisplayApp> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new Meeting4DisplayApp_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(Meeting4DisplayApp instance) {
    // The provider is asked again on every injection, and the module marks SharedPreferences as a
    // singleton within one component.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(Meeting4DisplayApp instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
