package com.almevel.meeting4display.data.remote;

import android.content.SharedPreferences;

import unnamed.ec0;
import unnamed.gk0;
import unnamed.p70;
import unnamed.pq;

public final class TokenManager_MembersInjector implements ec0<TokenManager> {
    private final gk0<MeetingWebService> meetingWebServiceProvider;
    private final gk0<SharedPreferences> sharedPreferencesProvider;

    /**
     * Parameter order is preferences then web service, the reverse of the field order.
     */
    public TokenManager_MembersInjector(gk0<SharedPreferences> sharedPreferences, gk0<MeetingWebService> meetingWebService) {
        this.sharedPreferencesProvider = sharedPreferences;
        this.meetingWebServiceProvider = meetingWebService;
    }

    public static ec0<TokenManager> create(gk0<SharedPreferences> sharedPreferences, gk0<MeetingWebService> meetingWebService) {
        return new TokenManager_MembersInjector(sharedPreferences, meetingWebService);
    }

    /**
     * Reads both providers on every call, the same way TokenManager's own constructor does.
     */
    public void injectMembers(TokenManager instance) {
        injectSharedPreferences(instance, this.sharedPreferencesProvider.get());
        // The web service provider is passed through pq.a before storing, matching the
        // constructor.
        injectMeetingWebService(instance, pq.a(this.meetingWebServiceProvider));
    }

    /**
     * Sets the package field directly; TokenManager's constructor also calls this.
     */
    public static void injectSharedPreferences(TokenManager instance, SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }

    public static void injectMeetingWebService(TokenManager instance, p70<MeetingWebService> meetingWebService) {
        instance.meetingWebService = meetingWebService;
    }
}
