/*
 * Sets IdHelper's public SharedPreferences field from a provider that is asked again on each
 * injectMembers call.
 */
package com.almevel.meeting4display.util;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for IdHelper.
 */
public final class IdHelper_MembersInjector implements MembersInjector<IdHelper> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public IdHelper_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(IdHelper instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Static so that IdHelper_Factory can call it right after construction without an injector
   * instance.
   */
  public static void injectSharedPreferences(IdHelper instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
