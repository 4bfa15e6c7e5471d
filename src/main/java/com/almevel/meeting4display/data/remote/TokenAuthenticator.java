package com.almevel.meeting4display.data.remote;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;

import unnamed.fo;
import unnamed.fu0;
import unnamed.jm0;
import unnamed.jn0;
import unnamed.po0;
import unnamed.s10;
import unnamed.t40;
import unnamed.z6;

/**
 * Builds the retry request after an auth failure: null for the token call itself, the failed
 * request unchanged when no token is stored.
 */
public final class TokenAuthenticator implements z6 {
    public static final Companion Companion = new Companion(null);
    public static final String TAG = "TokenAuthenticator";
    public TokenManager tokenManager;

    public static final class Companion {
        private Companion() {
        }

        public Companion(fo marker) {
            this();
        }
    }

    @Override
    public synchronized jm0 authenticate(po0 route, jn0 response) {
        t40.f("response", response);
        Log.d(TAG, "authenticate starting for " + response);
        // A new TokenManager replaces any injected one on every call, so state lives only in the
        // shared preferences.
        setTokenManager(new TokenManager());
        s10 httpUrl = response.o.a;
        URL url;
        try {
            url = new URL(httpUrl.i);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
        String path = url.getPath();
        if (fu0.J(path, "v1/token")) {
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
        jm0 request;
        if (getTokenManager().hasToken()) {
            // Replace the authorization and company headers of the failed request
            jm0.a builder = new jm0.a(response.o);
            builder.c.c("Authorization");
            builder.c.a("Authorization", "Bearer " + getTokenManager().getToken());
            builder.c.c("companyid");
            // An empty string is sent when no company id is stored.
            builder.c.a("companyid", getTokenManager().getCompanyId());
            request = builder.a();
        } else {
            request = response.o;
        }
        Log.d(TAG, "authenticate returning new request to play : " + request);
        return request;
    }

    public final TokenManager getTokenManager() {
        TokenManager tokenManager = this.tokenManager;
        if (tokenManager != null) {
            return tokenManager;
        }
        // If t40.j returns, throw null still ends here with a NullPointerException.
        t40.j("tokenManager");
        throw null;
    }

    public final void setTokenManager(TokenManager tokenManager) {
        t40.f("<set-?>", tokenManager);
        this.tokenManager = tokenManager;
    }
}
