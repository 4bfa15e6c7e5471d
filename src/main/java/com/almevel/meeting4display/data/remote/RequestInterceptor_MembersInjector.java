package com.almevel.meeting4display.data.remote;

import android.content.SharedPreferences;

import unnamed.IdHelper;
import unnamed.ec0;
import unnamed.gk0;

/**
 * Injector for RequestInterceptor. The interceptor's constructor calls the static inject methods
 * itself and builds its own IdHelper, so idHelperProvider is not used there.
 */
public final class RequestInterceptor_MembersInjector implements ec0<RequestInterceptor> {
    private final gk0<SharedPreferences> sharedPreferencesProvider;
    private final gk0<IdHelper> idHelperProvider;
    private final gk0<TokenManager> tokenManagerProvider;

    public RequestInterceptor_MembersInjector(gk0<SharedPreferences> sharedPreferencesProvider, gk0<IdHelper> idHelperProvider, gk0<TokenManager> tokenManagerProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.idHelperProvider = idHelperProvider;
        this.tokenManagerProvider = tokenManagerProvider;
    }

    public static ec0<RequestInterceptor> create(gk0<SharedPreferences> sharedPreferencesProvider, gk0<IdHelper> idHelperProvider, gk0<TokenManager> tokenManagerProvider) {
        return new RequestInterceptor_MembersInjector(sharedPreferencesProvider, idHelperProvider, tokenManagerProvider);
    }

    public static void injectIdHelper(RequestInterceptor instance, IdHelper idHelper) {
        instance.idHelper = idHelper;
    }

    public static void injectSharedPreferences(RequestInterceptor instance, SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }

    public static void injectTokenManager(RequestInterceptor instance, TokenManager tokenManager) {
        instance.tokenManager = tokenManager;
    }

    /**
     * Each call takes new values from the three providers, in the order preferences, IdHelper,
     * token manager.
     */
    public void injectMembers(RequestInterceptor instance) {
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
        injectIdHelper(instance, idHelperProvider.get());
        injectTokenManager(instance, tokenManagerProvider.get());
    }
}
