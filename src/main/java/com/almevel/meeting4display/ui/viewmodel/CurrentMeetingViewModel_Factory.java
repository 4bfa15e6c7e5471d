/*
 * Builds CurrentMeetingViewModel instances for Dagger from a SharedPreferences provider and a
 * repository provider. get() hands both providers to provideInstance, which takes one value from
 * each and calls the constructor, so every get() yields a new view model. create wraps two
 * providers into a factory, and newCurrentMeetingViewModel builds a view model straight from ready
 * values.
 */
package com.almevel.meeting4display.ui.viewmodel;

import android.content.SharedPreferences;

import com.almevel.meeting4display.data.Meeting4DisplayRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CurrentMeetingViewModel_Factory implements Factory<CurrentMeetingViewModel> {

    /**
     * Supplies the preferences from which the view model reads "roomAddress".
     */
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    private final Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider;

    public CurrentMeetingViewModel_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
                                           Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.meeting4DisplayRepositoryProvider = meeting4DisplayRepositoryProvider;
    }

    /**
     * Nothing is cached here, so repeated calls give separate view models.
     */
    @Override
    public CurrentMeetingViewModel get() {
        return provideInstance(sharedPreferencesProvider, meeting4DisplayRepositoryProvider);
    }

    /**
     * Calls each provider's get() once per instance. Whether that returns a shared or a fresh
     * object depends on the provider's binding.
     */
    public static CurrentMeetingViewModel provideInstance(Provider<SharedPreferences> sharedPreferencesProvider,
                                                          Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider) {
        return new CurrentMeetingViewModel(sharedPreferencesProvider.get(), meeting4DisplayRepositoryProvider.get());
    }

    public static CurrentMeetingViewModel_Factory create(Provider<SharedPreferences> sharedPreferencesProvider,
                                                         Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider) {
        return new CurrentMeetingViewModel_Factory(sharedPreferencesProvider, meeting4DisplayRepositoryProvider);
    }

    /**
     * Bypasses the providers, for callers that already hold both dependencies.
     */
    public static CurrentMeetingViewModel newCurrentMeetingViewModel(SharedPreferences sharedPreferences, Meeting4DisplayRepository meeting4DisplayRepository) {
        return new CurrentMeetingViewModel(sharedPreferences, meeting4DisplayRepository);
    }
}
