/*
 * Dagger members injector for TokenManager's two package-visible fields. TokenManager's
 * constructor also calls the static inject methods directly. The instance path takes the
 * preferences from their provider at once and only wraps the web service provider.
 */
package com.almevel.meeting4display.data.remote;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;
import dagger.Lazy;
import dagger.internal.DoubleCheck;

public final class TokenManager_MembersInjector implements MembersInjector<TokenManager> {
    private final Provider<MeetingWebService> meetingWebServiceProvider;
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    /**
     * Takes preferences first and the web service second, unlike the field order; create keeps the
     * same order.
     */
    public TokenManager_MembersInjector(Provider<SharedPreferences> sharedPreferences, Provider<MeetingWebService> meetingWebService) {
        this.sharedPreferencesProvider = sharedPreferences;
        this.meetingWebServiceProvider = meetingWebService;
    }

    public static MembersInjector<TokenManager> create(Provider<SharedPreferences> sharedPreferences, Provider<MeetingWebService> meetingWebService) {
        return new TokenManager_MembersInjector(sharedPreferences, meetingWebService);
    }

    public void injectMembers(TokenManager instance) {
        // Any TokenManager passed here already had both fields set by its constructor, so these
        // values replace those.
        injectSharedPreferences(instance, this.sharedPreferencesProvider.get());
        // The web service provider is passed through DoubleCheck.lazy before storing, matching the
        // constructor.
        injectMeetingWebService(instance, DoubleCheck.lazy(this.meetingWebServiceProvider));
    }

    public static void injectSharedPreferences(TokenManager instance, SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }

    public static void injectMeetingWebService(TokenManager instance, Lazy<MeetingWebService> meetingWebService) {
        instance.meetingWebService = meetingWebService;
    }
}
