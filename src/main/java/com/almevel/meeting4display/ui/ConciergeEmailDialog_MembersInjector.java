/*
 * Dagger members injector for ConciergeEmailDialog covering three fields: a TouchEventHandler,
 * SharedPreferences and MeetingWebService. injectMembers resolves the providers in that order,
 * delegating the handler to TouchEventDialog_MembersInjector's static setter and writing the other
 * two itself.
 */
package com.almevel.meeting4display.ui;

import android.content.SharedPreferences;

import com.almevel.meeting4display.data.remote.MeetingWebService;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConciergeEmailDialog_MembersInjector implements MembersInjector<ConciergeEmailDialog> {
  private final Provider<TouchEventHandler> touchEventHandlerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<MeetingWebService> meetingWebServiceProvider;

  public ConciergeEmailDialog_MembersInjector(
      Provider<TouchEventHandler> touchEventHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<MeetingWebService> meetingWebServiceProvider) {
    this.touchEventHandlerProvider = touchEventHandlerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.meetingWebServiceProvider = meetingWebServiceProvider;
  }

  public static MembersInjector<ConciergeEmailDialog> create(
      Provider<TouchEventHandler> touchEventHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<MeetingWebService> meetingWebServiceProvider) {
    return new ConciergeEmailDialog_MembersInjector(touchEventHandlerProvider, sharedPreferencesProvider, meetingWebServiceProvider);
  }

  @Override
  public void injectMembers(ConciergeEmailDialog instance) {
    // The handler field is set through TouchEventDialog_MembersInjector, so this injector has no
    // setter of its own for it and that field's injection is defined in one place.
    TouchEventDialog_MembersInjector.injectTouchEventHandler(instance, touchEventHandlerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectMeetingWebService(instance, meetingWebServiceProvider.get());
  }

  /**
   * Both static setters write package-visible fields of the dialog directly and can be called
   * alone to replace one dependency.
   */
  public static void injectSharedPreferences(ConciergeEmailDialog instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectMeetingWebService(ConciergeEmailDialog instance,
      MeetingWebService meetingWebService) {
    instance.meetingWebService = meetingWebService;
  }
}
