/*
 * Builds MeetingListByDayViewModel instances for Dagger from a SharedPreferences provider and a
 * repository provider. get() passes both providers to provideInstance, which takes one value from
 * each and calls the constructor. create wraps providers into a factory, and
 * newMeetingListByDayViewModel builds a view model from ready values. Nothing in this factory
 * caches the view model it builds.
 */
package com.almevel.meeting4display.ui.viewmodel;

import android.content.SharedPreferences;

import com.almevel.meeting4display.data.Meeting4DisplayRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MeetingListByDayViewModel_Factory implements Factory<MeetingListByDayViewModel> {
    /**
     * Supplies the preferences from which the view model reads "roomAddress" for every query.
     */
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    private final Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider;

    public MeetingListByDayViewModel_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
                                             Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.meeting4DisplayRepositoryProvider = meeting4DisplayRepositoryProvider;
    }

    /**
     * Each call constructs a new view model with fresh day bounds for the current date.
     */
    @Override
    public MeetingListByDayViewModel get() {
        return provideInstance(sharedPreferencesProvider, meeting4DisplayRepositoryProvider);
    }

    /**
     * Calls each provider's get() once per instance. Whether the objects are shared depends on
     * each provider.
     */
    public static MeetingListByDayViewModel provideInstance(Provider<SharedPreferences> sharedPreferencesProvider,
                                                            Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider) {
        return new MeetingListByDayViewModel(sharedPreferencesProvider.get(), meeting4DisplayRepositoryProvider.get());
    }

    public static MeetingListByDayViewModel_Factory create(Provider<SharedPreferences> sharedPreferencesProvider,
                                                           Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider) {
        return new MeetingListByDayViewModel_Factory(sharedPreferencesProvider, meeting4DisplayRepositoryProvider);
    }

    /**
     * Bypasses the providers, for callers that already hold both dependencies.
     */
    public static MeetingListByDayViewModel newMeetingListByDayViewModel(SharedPreferences sharedPreferences, Meeting4DisplayRepository meeting4DisplayRepository) {
        return new MeetingListByDayViewModel(sharedPreferences, meeting4DisplayRepository);
    }
}
