package com.almevel.meeting4display.ui.viewmodel;

import android.content.SharedPreferences;

import com.almevel.meeting4display.data.Meeting4DisplayRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds RoomViewModel instances for Dagger from a SharedPreferences provider and a repository
 * provider. get() delegates to provideInstance, which pulls one value from each provider and calls
 * the constructor, so every get() yields a new view model. create wraps providers into a factory,
 * and newRoomViewModel builds a view model from ready values.
 */
public final class RoomViewModel_Factory implements Factory<RoomViewModel> {

    /**
     * Supplies the preferences from which the view model reads the room address.
     */
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    private final Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider;

    public RoomViewModel_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
                                 Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.meeting4DisplayRepositoryProvider = meeting4DisplayRepositoryProvider;
    }

    @Override
    public RoomViewModel get() {
        return provideInstance(sharedPreferencesProvider, meeting4DisplayRepositoryProvider);
    }

    /**
     * Calls each provider's get() once per instance. Sharing of the returned objects depends on
     * the provider.
     */
    public static RoomViewModel provideInstance(Provider<SharedPreferences> sharedPreferencesProvider,
                                                Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider) {
        return new RoomViewModel(sharedPreferencesProvider.get(), meeting4DisplayRepositoryProvider.get());
    }

    public static RoomViewModel_Factory create(Provider<SharedPreferences> sharedPreferencesProvider,
                                               Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider) {
        return new RoomViewModel_Factory(sharedPreferencesProvider, meeting4DisplayRepositoryProvider);
    }

    /**
     * Bypasses the providers, for callers that already hold both dependencies.
     */
    public static RoomViewModel newRoomViewModel(SharedPreferences sharedPreferences, Meeting4DisplayRepository meeting4DisplayRepository) {
        return new RoomViewModel(sharedPreferences, meeting4DisplayRepository);
    }
}
