/*
 * Produces the MeetingWebService proxy for the Dagger graph. It resolves the Retrofit provider and
 * passes the result to the module's provideMeetingWebService. get goes through the static
 * provideInstance to proxyProvideMeetingWebService, and that proxy turns a null result into a
 * NullPointerException with a fixed message.
 */
package com.almevel.meeting4display.injection;

import com.almevel.meeting4display.data.remote.MeetingWebService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class Meeting4DisplayModule_ProvideMeetingWebServiceFactory implements Factory<MeetingWebService> {
  private final Meeting4DisplayModule module;

  private final Provider<Retrofit> retrofitProvider;

  public Meeting4DisplayModule_ProvideMeetingWebServiceFactory(Meeting4DisplayModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MeetingWebService get() {
    // Each call resolves Retrofit again, and the module calls retrofit.create, which yields a new
    // proxy; this class stores none of them.
    return provideInstance(module, retrofitProvider);
  }

  public static MeetingWebService provideInstance(Meeting4DisplayModule module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvideMeetingWebService(module, retrofitProvider.get());
  }

  public static Meeting4DisplayModule_ProvideMeetingWebServiceFactory create(
      Meeting4DisplayModule module, Provider<Retrofit> retrofitProvider) {
    return new Meeting4DisplayModule_ProvideMeetingWebServiceFactory(module, retrofitProvider);
  }

  public static MeetingWebService proxyProvideMeetingWebService(Meeting4DisplayModule instance,
      Retrofit retrofit) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNull(instance.provideMeetingWebService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
