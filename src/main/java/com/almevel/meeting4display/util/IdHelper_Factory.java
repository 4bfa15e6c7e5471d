/*
 * Builds IdHelper through its no-argument constructor, then fills its preferences field with the
 * members injector's static method. This two-step build is needed because IdHelper gets its
 * SharedPreferences by field injection, not through its constructor.
 */
package com.almevel.meeting4display.util;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for IdHelper: each get() builds a new one and injects its preferences.
 */
public final class IdHelper_Factory implements Factory<IdHelper> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public IdHelper_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public IdHelper get() {
    IdHelper instance = newIdHelper();
    // Without this step getSerialNumber would throw NullPointerException on the unset field.
    IdHelper_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    return instance;
  }

  public static IdHelper_Factory create(Provider<SharedPreferences> sharedPreferencesProvider) {
    return new IdHelper_Factory(sharedPreferencesProvider);
  }

  public static IdHelper newIdHelper() {
    return new IdHelper();
  }
}
