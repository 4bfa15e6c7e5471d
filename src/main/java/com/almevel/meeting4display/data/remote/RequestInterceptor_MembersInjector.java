/*
 * Assigns the three dependencies of a RequestInterceptor, either one at a time through the static
 * inject methods or all together from providers in injectMembers. The interceptor's constructor
 * calls only the static methods, with values it obtains itself. The providers held here are
 * therefore read only when injectMembers is called.
 */
package com.almevel.meeting4display.data.remote;

import android.content.SharedPreferences;

import com.almevel.meeting4display.util.IdHelper;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class RequestInterceptor_MembersInjector implements MembersInjector<RequestInterceptor> {
    private final Provider<SharedPreferences> sharedPreferencesProvider;
    private final Provider<IdHelper> idHelperProvider;
    private final Provider<TokenManager> tokenManagerProvider;

    public RequestInterceptor_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider, Provider<IdHelper> idHelperProvider, Provider<TokenManager> tokenManagerProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.idHelperProvider = idHelperProvider;
        this.tokenManagerProvider = tokenManagerProvider;
    }

    public static MembersInjector<RequestInterceptor> create(Provider<SharedPreferences> sharedPreferencesProvider, Provider<IdHelper> idHelperProvider, Provider<TokenManager> tokenManagerProvider) {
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
     * Each call asks every provider for a fresh value, so whether instances are shared depends on
     * how each provider is scoped.
     */
    public void injectMembers(RequestInterceptor instance) {
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
        injectIdHelper(instance, idHelperProvider.get());
        injectTokenManager(instance, tokenManagerProvider.get());
    }
}
