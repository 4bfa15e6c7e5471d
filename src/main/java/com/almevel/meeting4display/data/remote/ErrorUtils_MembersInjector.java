/*
 * Sets the retrofit field of an ErrorUtils, either directly through the static injectRetrofit or
 * from a Retrofit provider in injectMembers. The ErrorUtils constructor uses the static form.
 */
package com.almevel.meeting4display.data.remote;

import dagger.MembersInjector;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ErrorUtils_MembersInjector implements MembersInjector<ErrorUtils> {
    private final Provider<Retrofit> retrofitProvider;

    public ErrorUtils_MembersInjector(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static MembersInjector<ErrorUtils> create(Provider<Retrofit> retrofitProvider) {
        return new ErrorUtils_MembersInjector(retrofitProvider);
    }

    public static void injectRetrofit(ErrorUtils instance, Retrofit retrofit) {
        instance.retrofit = retrofit;
    }

    public void injectMembers(ErrorUtils instance) {
        injectRetrofit(instance, retrofitProvider.get());
    }
}
