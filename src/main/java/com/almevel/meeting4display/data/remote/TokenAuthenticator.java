package com.almevel.meeting4display.data.remote;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Authenticator;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Builds the retry request after an auth failure: null for the token call itself, and null when
 * no token could be had, so that the refused answer reaches the caller.
 */
public final class TokenAuthenticator implements Authenticator {
    public static final Companion Companion = new Companion(null);
    public static final String TAG = "TokenAuthenticator";
    public TokenManager tokenManager;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public Request authenticate(Route route, Response response) {
        // TokenManager's lock, not this one: the token call's own 401 comes back here on the
        // renewing thread, which already holds it.
        synchronized (TokenManager.RENEW_LOCK) {
            return authenticateAfterRenewals(route, response);
        }
    }

    private Request authenticateAfterRenewals(Route route, Response response) {
        Intrinsics.checkNotNullParameter(response, "response");
        Log.d(TAG, "authenticate starting for " + response);
        // A new TokenManager replaces any injected one on every call, so state lives only in the
        // shared preferences.
        setTokenManager(new TokenManager());
        HttpUrl httpUrl = response.request().url();
        URL url;
        try {
            url = new URL(httpUrl.toString());
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
        String path = url.getPath();
        if (path.endsWith("v1/token")) {
            Log.d(TAG, "authenticate returning null");
            return null;
        }
        Log.d(TAG, "authenticate intercepted request is not token one");
        if (getTokenManager().renewIsNeeded()) {
            Log.d(TAG, "authenticate token renew needed, launch token renewing chain");
            // Clear first: refreshToken does nothing while a token is stored, and removing the
            // renew time lets its renew check pass.
            getTokenManager().clearToken();
            getTokenManager().refreshToken();
        }
        Request request;
        if (getTokenManager().hasToken()) {
            // Replace the authorization and company headers of the failed request
            Request.Builder builder = response.request().newBuilder();
            builder.removeHeader("Authorization");
            builder.addHeader("Authorization", "Bearer " + getTokenManager().getToken());
            builder.removeHeader("companyid");
            // An empty string is sent when no company id is stored.
            builder.addHeader("companyid", getTokenManager().getCompanyId());
            request = builder.build();
        } else {
            request = null;
        }
        Log.d(TAG, "authenticate returning new request to play : " + request);
        return request;
    }

    public final TokenManager getTokenManager() {
        TokenManager tokenManager = this.tokenManager;
        if (tokenManager != null) {
            return tokenManager;
        }
        // If Intrinsics.throwUninitializedPropertyAccessException returns, throw null still ends here with a NullPointerException.
        Intrinsics.throwUninitializedPropertyAccessException("tokenManager");
        throw null;
    }

    public final void setTokenManager(TokenManager tokenManager) {
        Intrinsics.checkNotNullParameter(tokenManager, "<set-?>");
        this.tokenManager = tokenManager;
    }
}
