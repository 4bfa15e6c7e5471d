/*
 * Maps each view model class to its Provider, filled once in the constructor. create looks up the
 * requested class and asks its provider for an instance. Lookup is by exact class, so a subclass
 * or any class not listed throws IllegalArgumentException.
 */
package com.almevel.meeting4display.ui.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Builds the app's view models from their providers in the graph.
 */
@Singleton
public class ViewModelFactory implements ViewModelProvider.Factory {

    /**
     * Keyed by Class, with six entries, one per constructor parameter; nothing is added after
     * construction.
     */
    private final Map<Class<?>, Provider<? extends ViewModel>> providers = new HashMap<>();

    @Inject
    public ViewModelFactory(Provider<CurrentMeetingViewModel> currentMeetingViewModelProvider,
                            Provider<NextMeetingViewModel> nextMeetingViewModelProvider,
                            Provider<MeetingListByDayViewModel> meetingListByDayViewModelProvider,
                            Provider<RoomListViewModel> roomListViewModelProvider,
                            Provider<RoomViewModel> roomViewModelProvider,
                            Provider<SecurityViewModel> securityViewModelProvider) {
        providers.put(CurrentMeetingViewModel.class, currentMeetingViewModelProvider);
        providers.put(NextMeetingViewModel.class, nextMeetingViewModelProvider);
        providers.put(MeetingListByDayViewModel.class, meetingListByDayViewModelProvider);
        providers.put(RoomListViewModel.class, roomListViewModelProvider);
        providers.put(RoomViewModel.class, roomViewModelProvider);
        providers.put(SecurityViewModel.class, securityViewModelProvider);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        Provider<? extends ViewModel> provider = providers.get(modelClass);
        if (provider == null) {
            throw new IllegalArgumentException("unknown view model class " + modelClass);
        }
        // The unchecked cast holds because each key maps to the provider of that same class.
        // Whether a new instance comes back depends on the provider; SecurityViewModel_Factory's
        // get builds a new one on every call.
        return (T) provider.get();
    }
}
