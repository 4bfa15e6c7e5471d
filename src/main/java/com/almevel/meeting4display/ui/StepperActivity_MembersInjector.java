/*
 * Gives a StepperActivity its SharedPreferences and a PreferencesHelper from two providers.
 * injectMembers queries each provider once per call and writes the results into the activity's
 * sharedPreferences and sharedPreferencesHelper fields. Each static method makes the same
 * assignment for a single field.
 */
package com.almevel.meeting4display.ui;

import android.content.SharedPreferences;

import unnamed.PreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StepperActivity_MembersInjector implements MembersInjector<StepperActivity> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Typed Provider<PreferencesHelper>; the value it yields goes to the activity's
   * sharedPreferencesHelper field.
   */
  private final Provider<PreferencesHelper> sharedPreferencesHelperProvider;

  public StepperActivity_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<PreferencesHelper> sharedPreferencesHelperProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
  }

  public static MembersInjector<StepperActivity> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<PreferencesHelper> sharedPreferencesHelperProvider) {
    return new StepperActivity_MembersInjector(sharedPreferencesProvider, sharedPreferencesHelperProvider);
  }

  @Override
  public void injectMembers(StepperActivity instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferencesHelper(instance, sharedPreferencesHelperProvider.get());
  }

  public static void injectSharedPreferences(StepperActivity instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectSharedPreferencesHelper(StepperActivity instance,
      PreferencesHelper sharedPreferencesHelper) {
    instance.sharedPreferencesHelper = sharedPreferencesHelper;
  }
}
