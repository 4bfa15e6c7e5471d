/*
 * A Dagger members injector that fills the sharedPreferences field of a ConfirmMeetingPreference
 * from a Provider. injectMembers asks the provider for a value on each call, and the static
 * injectSharedPreferences assigns the package-visible field directly.
 */
package com.almevel.meeting4display.ui;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmMeetingPreference_MembersInjector implements MembersInjector<ConfirmMeetingPreference> {
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public ConfirmMeetingPreference_MembersInjector(Provider<SharedPreferences> provider) {
        this.sharedPreferencesProvider = provider;
    }

    public static MembersInjector<ConfirmMeetingPreference> create(Provider<SharedPreferences> provider) {
        return new ConfirmMeetingPreference_MembersInjector(provider);
    }

    public void injectMembers(ConfirmMeetingPreference confirmMeetingPreference) {
        // Fetches from the provider on each injection; whether the same instance comes back
        // depends on the provider's scope.
        injectSharedPreferences(confirmMeetingPreference, this.sharedPreferencesProvider.get());
    }

    public static void injectSharedPreferences(ConfirmMeetingPreference confirmMeetingPreference, SharedPreferences sharedPreferences) {
        confirmMeetingPreference.sharedPreferences = sharedPreferences;
    }
}
