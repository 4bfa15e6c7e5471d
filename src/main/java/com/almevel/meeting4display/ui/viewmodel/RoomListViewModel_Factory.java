/*
 * Builds RoomListViewModel instances for Dagger from a single repository provider. get() delegates
 * to provideInstance, which takes one repository and calls the constructor, so each call gives a
 * new view model. create wraps the provider into a factory, and newRoomListViewModel skips
 * providers.
 */
package com.almevel.meeting4display.ui.viewmodel;

import com.almevel.meeting4display.data.Meeting4DisplayRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RoomListViewModel_Factory implements Factory<RoomListViewModel> {

    private final Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider;

    public RoomListViewModel_Factory(Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider) {
        this.meeting4DisplayRepositoryProvider = meeting4DisplayRepositoryProvider;
    }

    @Override
    public RoomListViewModel get() {
        return provideInstance(meeting4DisplayRepositoryProvider);
    }

    /**
     * Whether the repository is shared between instances depends on the provider's binding.
     */
    public static RoomListViewModel provideInstance(Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider) {
        return new RoomListViewModel(meeting4DisplayRepositoryProvider.get());
    }

    public static RoomListViewModel_Factory create(Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider) {
        return new RoomListViewModel_Factory(meeting4DisplayRepositoryProvider);
    }

    /**
     * For callers that already hold a repository.
     */
    public static RoomListViewModel newRoomListViewModel(Meeting4DisplayRepository meeting4DisplayRepository) {
        return new RoomListViewModel(meeting4DisplayRepository);
    }
}
