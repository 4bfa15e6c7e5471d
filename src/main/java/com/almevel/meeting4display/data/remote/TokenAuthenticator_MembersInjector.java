/*
 * Dagger members injector that sets TokenAuthenticator's public tokenManager field from a
 * TokenManager provider; the constructor and create only keep the provider, and injectMembers does
 * the work.
 */
package com.almevel.meeting4display.data.remote;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TokenAuthenticator_MembersInjector implements MembersInjector<TokenAuthenticator> {
    private final Provider<TokenManager> tokenManagerProvider;

    public TokenAuthenticator_MembersInjector(Provider<TokenManager> tokenManager) {
        this.tokenManagerProvider = tokenManager;
    }

    public static MembersInjector<TokenAuthenticator> create(Provider<TokenManager> tokenManager) {
        return new TokenAuthenticator_MembersInjector(tokenManager);
    }

    public void injectMembers(TokenAuthenticator instance) {
        // Asks the provider for a TokenManager on every call; whether that is a new or a shared
        // instance is up to the provider.
        injectTokenManager(instance, this.tokenManagerProvider.get());
    }

    public static void injectTokenManager(TokenAuthenticator instance, TokenManager tokenManager) {
        instance.tokenManager = tokenManager;
    }
}
