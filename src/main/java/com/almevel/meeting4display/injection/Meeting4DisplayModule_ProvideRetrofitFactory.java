/*
 * Produces the Retrofit instance for the Dagger graph from two inputs: shared preferences, which
 * hold the server URL, and the configured OkHttpClient. get delegates to the static
 * provideInstance, which resolves both providers and passes the values to proxyProvideRetrofit.
 * That proxy calls the module and rejects a null result with a NullPointerException.
 */
package com.almevel.meeting4display.injection;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class Meeting4DisplayModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Meeting4DisplayModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public Meeting4DisplayModule_ProvideRetrofitFactory(Meeting4DisplayModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // No instance is kept here, so each call rebuilds Retrofit and rereads the URL setting.
    return provideInstance(module, sharedPreferencesProvider, okHttpClientProvider);
  }

  public static Retrofit provideInstance(Meeting4DisplayModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    // Java evaluates arguments left to right, so shared preferences are resolved before the HTTP
    // client. The module handles an empty URL setting, not this class.
    return proxyProvideRetrofit(module, sharedPreferencesProvider.get(), okHttpClientProvider.get());
  }

  public static Meeting4DisplayModule_ProvideRetrofitFactory create(Meeting4DisplayModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new Meeting4DisplayModule_ProvideRetrofitFactory(module, sharedPreferencesProvider, okHttpClientProvider);
  }

  public static Retrofit proxyProvideRetrofit(Meeting4DisplayModule instance,
      SharedPreferences sharedPreferences, OkHttpClient okHttpClient) {
    // The null check turns a null from the module into a NullPointerException with the fixed
    // message.
    return Preconditions.checkNotNull(instance.provideRetrofit(sharedPreferences, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
