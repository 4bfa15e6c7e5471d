/*
 * Dagger members injector for StepFragment that fills four fields: the repository, the
 * SharedPreferences, a SharedPreferencesHelper and a RoomListViewModel. The constructor and
 * create() only store the providers; nothing is resolved until injectMembers, which calls each
 * provider's get() in declaration order and hands the result to the matching static setter. Each
 * setter writes a non-private field of the fragment directly, so this class and StepFragment share
 * a package.
 */
package com.almevel.meeting4display.stepper;

import android.content.SharedPreferences;

import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.ui.viewmodel.RoomListViewModel;
import com.almevel.meeting4display.util.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StepFragment_MembersInjector implements MembersInjector<StepFragment> {
  private final Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  /**
   * The RoomListViewModel arrives through a plain Provider like the other fields; how long one
   * instance lives follows the binding's scope in the component.
   */
  private final Provider<RoomListViewModel> roomListViewModelProvider;

  public StepFragment_MembersInjector(
      Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<RoomListViewModel> roomListViewModelProvider) {
    this.meeting4DisplayRepositoryProvider = meeting4DisplayRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.roomListViewModelProvider = roomListViewModelProvider;
  }

  public static MembersInjector<StepFragment> create(
      Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<RoomListViewModel> roomListViewModelProvider) {
    return new StepFragment_MembersInjector(meeting4DisplayRepositoryProvider, sharedPreferencesProvider, sharedPreferencesHelperProvider, roomListViewModelProvider);
  }

  @Override
  public void injectMembers(StepFragment instance) {
    // Providers are resolved only here, once per injectMembers call; if one get() throws, the
    // fields after it are never assigned.
    injectMeeting4DisplayRepository(instance, meeting4DisplayRepositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferencesHelper(instance, sharedPreferencesHelperProvider.get());
    injectRoomListViewModel(instance, roomListViewModelProvider.get());
  }

  public static void injectMeeting4DisplayRepository(StepFragment instance,
      Meeting4DisplayRepository meeting4DisplayRepository) {
    instance.meeting4DisplayRepository = meeting4DisplayRepository;
  }

  public static void injectSharedPreferences(StepFragment instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectSharedPreferencesHelper(StepFragment instance,
      SharedPreferencesHelper sharedPreferencesHelper) {
    instance.sharedPreferencesHelper = sharedPreferencesHelper;
  }

  /**
   * Each static setter can be called on its own to replace one field without touching the other
   * three.
   */
  public static void injectRoomListViewModel(StepFragment instance,
      RoomListViewModel roomListViewModel) {
    instance.roomListViewModel = roomListViewModel;
  }
}
