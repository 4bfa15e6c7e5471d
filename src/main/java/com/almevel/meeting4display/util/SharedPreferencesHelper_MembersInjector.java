/*
 * Implements Dagger's MembersInjector for SharedPreferencesHelper. It keeps one provider per
 * injected field. On every call, injectMembers asks each provider for a value and assigns it
 * directly to the helper's package-private fields, in the order preferences, context, trace. The
 * static inject methods each set a single field and can be used on their own; direct field access
 * works only because this class shares the helper's package.
 */
package com.almevel.meeting4display.util;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SharedPreferencesHelper_MembersInjector implements MembersInjector<SharedPreferencesHelper> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Trace> traceProvider;

  public SharedPreferencesHelper_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Context> contextProvider,
      Provider<Trace> traceProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.contextProvider = contextProvider;
    this.traceProvider = traceProvider;
  }

  /**
   * Stores the providers without calling them, so no value is fetched until injectMembers runs.
   */
  public static MembersInjector<SharedPreferencesHelper> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Context> contextProvider,
      Provider<Trace> traceProvider) {
    return new SharedPreferencesHelper_MembersInjector(sharedPreferencesProvider, contextProvider, traceProvider);
  }

  @Override
  public void injectMembers(SharedPreferencesHelper instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectContext(instance, contextProvider.get());
    injectTrace(instance, traceProvider.get());
  }

  public static void injectSharedPreferences(SharedPreferencesHelper instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectContext(SharedPreferencesHelper instance, Context context) {
    instance.context = context;
  }

  public static void injectTrace(SharedPreferencesHelper instance, Trace trace) {
    instance.trace = trace;
  }
}
