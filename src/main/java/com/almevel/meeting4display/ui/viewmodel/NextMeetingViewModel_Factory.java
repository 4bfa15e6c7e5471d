/*
 * Builds NextMeetingViewModel instances for Dagger from a SharedPreferences provider and a
 * repository provider. get() delegates to provideInstance, which pulls one value from each
 * provider and calls the constructor, so every get() returns a new view model. create wraps
 * providers into a factory, and newNextMeetingViewModel builds a view model from ready values.
 */
package com.almevel.meeting4display.ui.viewmodel;

import android.content.SharedPreferences;

import com.almevel.meeting4display.data.Meeting4DisplayRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NextMeetingViewModel_Factory implements Factory<NextMeetingViewModel> {

    /**
     * Supplies the preferences holding the room address used by the query.
     */
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    private final Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider;

    public NextMeetingViewModel_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
                                        Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.meeting4DisplayRepositoryProvider = meeting4DisplayRepositoryProvider;
    }

    @Override
    public NextMeetingViewModel get() {
        return provideInstance(sharedPreferencesProvider, meeting4DisplayRepositoryProvider);
    }

    /**
     * Calls each provider's get() once per instance. Whether the objects are shared depends on the
     * provider.
     */
    public static NextMeetingViewModel provideInstance(Provider<SharedPreferences> sharedPreferencesProvider,
                                                       Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider) {
        return new NextMeetingViewModel(sharedPreferencesProvider.get(), meeting4DisplayRepositoryProvider.get());
    }

    public static NextMeetingViewModel_Factory create(Provider<SharedPreferences> sharedPreferencesProvider,
                                                      Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider) {
        return new NextMeetingViewModel_Factory(sharedPreferencesProvider, meeting4DisplayRepositoryProvider);
    }

    /**
     * Bypasses the providers, for callers that already hold both dependencies.
     */
    public static NextMeetingViewModel newNextMeetingViewModel(SharedPreferences sharedPreferences, Meeting4DisplayRepository meeting4DisplayRepository) {
        return new NextMeetingViewModel(sharedPreferences, meeting4DisplayRepository);
    }
}
