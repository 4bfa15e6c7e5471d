/*
 * Sets a RoomsAvailableActivity's touch handler and web service fields from two providers.
 * injectMembers gets one value from each provider, first the touch handler and then the web
 * service, and assigns it straight to the activity's package-private field. The static methods set
 * either field alone, and create only wraps the constructor.
 */
package com.almevel.meeting4display.ui;

import com.almevel.meeting4display.data.remote.MeetingWebService;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RoomsAvailableActivity_MembersInjector implements MembersInjector<RoomsAvailableActivity> {
  private final Provider<TouchEventHandler> touchEventHandlerProvider;

  private final Provider<MeetingWebService> meetingWebServiceProvider;

  public RoomsAvailableActivity_MembersInjector(
      Provider<TouchEventHandler> touchEventHandlerProvider,
      Provider<MeetingWebService> meetingWebServiceProvider) {
    this.touchEventHandlerProvider = touchEventHandlerProvider;
    this.meetingWebServiceProvider = meetingWebServiceProvider;
  }

  public static MembersInjector<RoomsAvailableActivity> create(
      Provider<TouchEventHandler> touchEventHandlerProvider,
      Provider<MeetingWebService> meetingWebServiceProvider) {
    return new RoomsAvailableActivity_MembersInjector(touchEventHandlerProvider, meetingWebServiceProvider);
  }

  @Override
  public void injectMembers(RoomsAvailableActivity instance) {
    injectTouchEventHandler(instance, touchEventHandlerProvider.get());
    injectMeetingWebService(instance, meetingWebServiceProvider.get());
  }

  public static void injectTouchEventHandler(RoomsAvailableActivity instance,
      TouchEventHandler touchEventHandler) {
    // Direct assignment requires the target field to be visible within this package.
    instance.touchEventHandler = touchEventHandler;
  }

  public static void injectMeetingWebService(RoomsAvailableActivity instance,
      MeetingWebService meetingWebService) {
    instance.meetingWebService = meetingWebService;
  }
}
