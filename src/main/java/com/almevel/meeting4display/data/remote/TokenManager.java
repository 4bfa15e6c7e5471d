/*
 * Keeps the API token, its company id and the time of the last renewal in SharedPreferences, and
 * fetches a new token from the web service when asked. refreshToken is the entry point: it does
 * nothing while a token is stored, so callers clear it first, and then it renews under the shared
 * RENEW_LOCK. The renewal stamp limits server calls to one per calendarCallFrequency window. It is
 * set before the request and reset to 0 when the server refuses, so a refused attempt can be
 * retried at once.
 */
package com.almevel.meeting4display.data.remote;

import android.content.SharedPreferences;
import android.util.Log;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.data.remote.dto.TokenDto;
import com.almevel.meeting4display.data.remote.dto.TokenRequestDto;

import java.io.IOException;

import com.almevel.meeting4display.injection.DaggerMeeting4DisplayComponent;
import com.almevel.meeting4display.util.RestResponseHelper;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import retrofit2.Response;
import kotlin.jvm.internal.Intrinsics;

public class TokenManager {
    private static final String TAG = "TokenManager";
    /** Held by one renewal at a time, in every TokenManager and in TokenAuthenticator: later callers wait for its token. */
    static final Object RENEW_LOCK = new Object();
    /**
     * Wrapped lazily so the web service is built only when renewToken first calls get.
     */
    Lazy<MeetingWebService> meetingWebService;
    SharedPreferences sharedPreferences;

    public TokenManager() {
        // Fields come from the app-wide component, so any TokenManager built with new is ready to
        // use without an injector.
        DaggerMeeting4DisplayComponent appComponent = Meeting4DisplayApp.getComponentGraph();
        TokenManager_MembersInjector.injectSharedPreferences(this, appComponent.sharedPreferencesProvider.get());
        TokenManager_MembersInjector.injectMeetingWebService(this, DoubleCheck.lazy(appComponent.meetingWebServiceProvider));
    }

    private TokenDto renewToken(String companyIdentifier, String password) {
        Log.d(TAG, "renewToken [WEBSERVICE] [" + companyIdentifier + "]");
        TokenDto tokenDto = null;
        try {
            // Stamps the time before the request, so a second caller inside the window skips the
            // network and gets null.
            if (renewNeededAndSave()) {
                Response<TokenDto> response = this.meetingWebService.get().token(new TokenRequestDto(companyIdentifier, password)).execute();
                Intrinsics.checkNotNullParameter(response, "response");
                // A 200 with an empty body sets tokenDto to null and falls to the else branch; any
                // other code leaves tokenDto null.
                if (response.code() == 200 && (tokenDto = response.body()) != null) {
                    TokenDto body = response.body();

                    if (body != null) {
                        saveToken(body);
                    }
                    RestResponseHelper.Companion.extractLinks(response);
                } else {
                    // Resetting the stamp to 0 makes renewNeeded true again at once; an
                    // IOException skips this and keeps the stamp, so no retry happens until the
                    // window passes.
                    this.sharedPreferences.edit().putLong("lastTokenRenewTime", 0L).apply();
                    Log.d(TAG, "Token response not ok " + response.code());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tokenDto;
    }

    private int getPrefCallFrequencyInMilliseconds() {
        // The preference is in seconds; the default 60 gives 60000 ms.
        return sharedPreferences.getInt("calendarCallFrequency", 60) * 1000;
    }

    private boolean renewNeededAndSave() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean needed = renewNeeded(currentTimeMillis);
        if (needed) {
            sharedPreferences.edit().putLong("lastTokenRenewTime", currentTimeMillis).apply();
        }
        return needed;
    }

    private void saveToken(TokenDto tokenDto) {
        sharedPreferences.edit().putString("token", tokenDto.getToken()).apply();
        sharedPreferences.edit().putInt("companyId", tokenDto.getCompanyid()).apply();
        Log.d(TAG, "saveToken new token " + tokenDto);
    }

    public void clearToken() {
        // Removing lastTokenRenewTime as well lets the next refresh reach the server at once.
        this.sharedPreferences.edit().remove("token").apply();
        this.sharedPreferences.edit().remove("companyId").apply();
        this.sharedPreferences.edit().remove("lastTokenRenewTime").apply();
    }

    public String getCompanyId() {
        int i = this.sharedPreferences.getInt("companyId", 0);
        // A stored 0, or no value, yields an empty string; 42 yields "42".
        return i == 0 ? "" : String.valueOf(i);
    }

    public String getToken() {
        return this.sharedPreferences.getString("token", "");
    }

    public boolean hasToken() {
        // Checks only that the key is present, so a stored empty token still counts.
        return this.sharedPreferences.contains("token");
    }

    public boolean refreshToken() {
        boolean refreshed = false;
        if (hasToken()) {
            return false;
        }
        String companyIdentifier = this.sharedPreferences.getString("companyIdentifier", "");
        String password = this.sharedPreferences.getString("connectionPassword", "");
        try {
            Log.d(TAG, "RefreshToken [LOGIN] We are going to refresh token with [" + companyIdentifier + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
        TokenDto renewed;
        // A thread that waited here for another thread's renewal finds a fresh stamp and gets
        // false, though the other thread's token is by then stored.
        synchronized (RENEW_LOCK) {
            renewed = renewToken(companyIdentifier, password);
        }
        if (renewed != null) {
            refreshed = true;
            Log.d(TAG, "RefreshToken [LOGIN] refreshed");
        } else {
            Log.d(TAG, "RefreshToken [LOGIN] null");
        }
        return refreshed;
    }

    public boolean renewIsNeeded() {
        return renewNeeded(System.currentTimeMillis());
    }

    public boolean renewNeeded(long now) {
        long lastRenewTime = sharedPreferences.getLong("lastTokenRenewTime", 0);
        boolean renew = true;
        // No renew while the last one is still within the call frequency window
        if (lastRenewTime != 0 && now <= ((long) getPrefCallFrequencyInMilliseconds()) + lastRenewTime) {
            if (now >= lastRenewTime) {
                renew = false;
            }
        }
        Log.d(TAG, "[WEBSERVICE] LastTokenRefresh [" + lastRenewTime + "] Now [" + now + "] Renew In Progress [" + renew + "]");
        return renew;
    }
}
