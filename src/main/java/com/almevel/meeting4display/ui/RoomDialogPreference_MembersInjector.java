/*
 * Sets the three injected fields of a RoomDialogPreference from providers. injectMembers calls get
 * once on each provider per call, in a fixed order: view model, then shared preferences, then
 * touch handler. Each result is assigned straight to the matching package-private field. The
 * static inject methods each set one field on their own, so a caller can supply a value without a
 * provider. create is a static shortcut for the constructor.
 */
package com.almevel.meeting4display.ui;

import android.content.SharedPreferences;

import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.ui.viewmodel.RoomListViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RoomDialogPreference_MembersInjector implements MembersInjector<RoomDialogPreference> {
  private final Provider<RoomListViewModel> roomListViewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<TouchEventHandler> touchEventHandlerProvider;

  public RoomDialogPreference_MembersInjector(
      Provider<RoomListViewModel> roomListViewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<TouchEventHandler> touchEventHandlerProvider) {
    this.roomListViewModelProvider = roomListViewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.touchEventHandlerProvider = touchEventHandlerProvider;
  }

  public static MembersInjector<RoomDialogPreference> create(
      Provider<RoomListViewModel> roomListViewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<TouchEventHandler> touchEventHandlerProvider) {
    return new RoomDialogPreference_MembersInjector(roomListViewModelProvider, sharedPreferencesProvider, touchEventHandlerProvider);
  }

  /**
   * The instance should already be constructed; each call may receive new values if a provider
   * returns fresh objects.
   */
  @Override
  public void injectMembers(RoomDialogPreference instance) {
    injectRoomListViewModel(instance, roomListViewModelProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectTouchEventHandler(instance, touchEventHandlerProvider.get());
  }

  public static void injectRoomListViewModel(RoomDialogPreference instance,
      RoomListViewModel roomListViewModel) {
    // Writes the field directly, which is why the target fields are not private.
    instance.roomListViewModel = roomListViewModel;
  }

  public static void injectSharedPreferences(RoomDialogPreference instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectTouchEventHandler(RoomDialogPreference instance,
      TouchEventHandler touchEventHandler) {
    instance.touchEventHandler = touchEventHandler;
  }
}
