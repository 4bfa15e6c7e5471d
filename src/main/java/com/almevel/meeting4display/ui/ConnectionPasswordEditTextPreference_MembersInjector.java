/*
 * A Dagger members injector for ConnectionPasswordEditTextPreference that holds one Provider per
 * injected field and copies a value from each into the preference. injectMembers calls the four
 * static setters in a fixed order: shared preferences, touch handler, token manager, then
 * repository, getting each value from its provider at that moment. The static setters write the
 * package-visible fields directly, so they also accept values that did not come from a provider.
 */
package com.almevel.meeting4display.ui;

import android.content.SharedPreferences;

import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.data.remote.TokenManager;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectionPasswordEditTextPreference_MembersInjector implements MembersInjector<ConnectionPasswordEditTextPreference> {
    private final Provider<SharedPreferences> sharedPreferencesProvider;
    private final Provider<TouchEventHandler> touchEventHandlerProvider;
    private final Provider<TokenManager> tokenManagerProvider;
    private final Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider;

    public ConnectionPasswordEditTextPreference_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider, Provider<TouchEventHandler> touchEventHandlerProvider, Provider<TokenManager> tokenManagerProvider, Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.touchEventHandlerProvider = touchEventHandlerProvider;
        this.tokenManagerProvider = tokenManagerProvider;
        this.meeting4DisplayRepositoryProvider = meeting4DisplayRepositoryProvider;
    }

    /**
     * Takes the providers in the same order as the constructor and the injectMembers calls.
     */
    public static MembersInjector<ConnectionPasswordEditTextPreference> create(Provider<SharedPreferences> provider, Provider<TouchEventHandler> provider2, Provider<TokenManager> provider3, Provider<Meeting4DisplayRepository> provider4) {
        return new ConnectionPasswordEditTextPreference_MembersInjector(provider, provider2, provider3, provider4);
    }

    /**
     * Each get happens per injection; whether the same instance is returned depends on how each
     * provider is scoped.
     */
    public void injectMembers(ConnectionPasswordEditTextPreference connectionPasswordEditTextPreference) {
        injectSharedPreferences(connectionPasswordEditTextPreference, this.sharedPreferencesProvider.get());
        injectTouchEventHandler(connectionPasswordEditTextPreference, this.touchEventHandlerProvider.get());
        injectTokenManager(connectionPasswordEditTextPreference, this.tokenManagerProvider.get());
        injectMeeting4DisplayRepository(connectionPasswordEditTextPreference, this.meeting4DisplayRepositoryProvider.get());
    }

    /**
     * Each setter assigns one field with no checks, so a null argument is stored as is.
     */
    public static void injectSharedPreferences(ConnectionPasswordEditTextPreference connectionPasswordEditTextPreference, SharedPreferences sharedPreferences) {
        connectionPasswordEditTextPreference.sharedPreferences = sharedPreferences;
    }

    public static void injectTouchEventHandler(ConnectionPasswordEditTextPreference connectionPasswordEditTextPreference, TouchEventHandler touchEventHandler) {
        connectionPasswordEditTextPreference.touchEventHandler = touchEventHandler;
    }

    public static void injectTokenManager(ConnectionPasswordEditTextPreference connectionPasswordEditTextPreference, TokenManager tokenManager) {
        connectionPasswordEditTextPreference.tokenManager = tokenManager;
    }

    public static void injectMeeting4DisplayRepository(ConnectionPasswordEditTextPreference connectionPasswordEditTextPreference, Meeting4DisplayRepository meeting4DisplayRepository) {
        connectionPasswordEditTextPreference.meeting4DisplayRepository = meeting4DisplayRepository;
    }
}
