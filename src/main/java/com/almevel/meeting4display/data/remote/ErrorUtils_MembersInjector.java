package com.almevel.meeting4display.data.remote;

import unnamed.ec0;
import unnamed.gk0;
import unnamed.rn0;

/**
 * Injector for ErrorUtils. The ErrorUtils constructor calls injectRetrofit directly instead of
 * injectMembers.
 */
public final class ErrorUtils_MembersInjector implements ec0<ErrorUtils> {
    private final gk0<rn0> retrofitProvider;

    public ErrorUtils_MembersInjector(gk0<rn0> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static ec0<ErrorUtils> create(gk0<rn0> retrofitProvider) {
        return new ErrorUtils_MembersInjector(retrofitProvider);
    }

    public static void injectRetrofit(ErrorUtils instance, rn0 retrofit) {
        instance.retrofit = retrofit;
    }

    /**
     * Takes a new value from the provider on every call.
     */
    public void injectMembers(ErrorUtils instance) {
        injectRetrofit(instance, retrofitProvider.get());
    }
}
