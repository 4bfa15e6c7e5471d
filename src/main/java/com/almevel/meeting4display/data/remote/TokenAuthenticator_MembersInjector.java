package com.almevel.meeting4display.data.remote;

import unnamed.ec0;
import unnamed.gk0;

public final class TokenAuthenticator_MembersInjector implements ec0<TokenAuthenticator> {
    private final gk0<TokenManager> tokenManagerProvider;

    public TokenAuthenticator_MembersInjector(gk0<TokenManager> tokenManager) {
        this.tokenManagerProvider = tokenManager;
    }

    public static ec0<TokenAuthenticator> create(gk0<TokenManager> tokenManager) {
        return new TokenAuthenticator_MembersInjector(tokenManager);
    }

    /**
     * Takes a fresh TokenManager from the provider on each call.
     */
    public void injectMembers(TokenAuthenticator instance) {
        injectTokenManager(instance, this.tokenManagerProvider.get());
    }

    public static void injectTokenManager(TokenAuthenticator instance, TokenManager tokenManager) {
        // Writes the field directly, bypassing setTokenManager; authenticate replaces this
        // instance anyway.
        instance.tokenManager = tokenManager;
    }
}
