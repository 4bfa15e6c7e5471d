/*
 * Dagger-style factory that keeps six view model providers and forwards them, in the same order,
 * to a new ViewModelFactory on each get(). The providers themselves are passed on, not their
 * instances, so no view model is ever built by this class. create is the static entry that builds
 * the factory from the same six providers; a component can call it once and then call get()
 * whenever it needs a ViewModelFactory.
 */
package com.almevel.meeting4display.ui.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for ViewModelFactory: each get() builds one over the six view model providers.
 */
public final class ViewModelFactory_Factory implements Factory<ViewModelFactory> {
    /**
     * Providers are stored but never resolved here; each one reaches ViewModelFactory as it is.
     */
    private final Provider<CurrentMeetingViewModel> currentMeetingViewModelProvider;
    private final Provider<NextMeetingViewModel> nextMeetingViewModelProvider;
    private final Provider<MeetingListByDayViewModel> meetingListByDayViewModelProvider;
    private final Provider<RoomListViewModel> roomListViewModelProvider;
    private final Provider<RoomViewModel> roomViewModelProvider;
    private final Provider<SecurityViewModel> securityViewModelProvider;

    /**
     * Stores the references without checking them, so a null provider is only noticed wherever
     * ViewModelFactory uses it.
     */
    public ViewModelFactory_Factory(Provider<CurrentMeetingViewModel> currentMeetingViewModelProvider,
                                    Provider<NextMeetingViewModel> nextMeetingViewModelProvider,
                                    Provider<MeetingListByDayViewModel> meetingListByDayViewModelProvider,
                                    Provider<RoomListViewModel> roomListViewModelProvider,
                                    Provider<RoomViewModel> roomViewModelProvider,
                                    Provider<SecurityViewModel> securityViewModelProvider) {
        this.currentMeetingViewModelProvider = currentMeetingViewModelProvider;
        this.nextMeetingViewModelProvider = nextMeetingViewModelProvider;
        this.meetingListByDayViewModelProvider = meetingListByDayViewModelProvider;
        this.roomListViewModelProvider = roomListViewModelProvider;
        this.roomViewModelProvider = roomViewModelProvider;
        this.securityViewModelProvider = securityViewModelProvider;
    }

    @Override
    public ViewModelFactory get() {
        // Nothing is cached: two get() calls return two ViewModelFactory objects that share the
        // same six providers.
        return new ViewModelFactory(currentMeetingViewModelProvider, nextMeetingViewModelProvider,
                meetingListByDayViewModelProvider, roomListViewModelProvider, roomViewModelProvider,
                securityViewModelProvider);
    }

    /**
     * Same as the constructor and takes the providers in the same order; it exists so that callers
     * need not use new.
     */
    public static ViewModelFactory_Factory create(Provider<CurrentMeetingViewModel> currentMeetingViewModelProvider,
                                                  Provider<NextMeetingViewModel> nextMeetingViewModelProvider,
                                                  Provider<MeetingListByDayViewModel> meetingListByDayViewModelProvider,
                                                  Provider<RoomListViewModel> roomListViewModelProvider,
                                                  Provider<RoomViewModel> roomViewModelProvider,
                                                  Provider<SecurityViewModel> securityViewModelProvider) {
        return new ViewModelFactory_Factory(currentMeetingViewModelProvider, nextMeetingViewModelProvider,
                meetingListByDayViewModelProvider, roomListViewModelProvider, roomViewModelProvider,
                securityViewModelProvider);
    }
}
