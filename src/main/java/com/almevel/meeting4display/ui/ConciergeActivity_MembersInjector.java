/*
 * Dagger members injector for ConciergeActivity: it stores a TouchEventHandler provider and a
 * MeetingWebService provider and, when injectMembers runs, resolves both and assigns them to the
 * activity.
 */
package com.almevel.meeting4display.ui;

import com.almevel.meeting4display.data.remote.MeetingWebService;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConciergeActivity_MembersInjector implements MembersInjector<ConciergeActivity> {
  private final Provider<TouchEventHandler> touchEventHandlerProvider;

  private final Provider<MeetingWebService> meetingWebServiceProvider;

  public ConciergeActivity_MembersInjector(
      Provider<TouchEventHandler> touchEventHandlerProvider,
      Provider<MeetingWebService> meetingWebServiceProvider) {
    this.touchEventHandlerProvider = touchEventHandlerProvider;
    this.meetingWebServiceProvider = meetingWebServiceProvider;
  }

  public static MembersInjector<ConciergeActivity> create(
      Provider<TouchEventHandler> touchEventHandlerProvider,
      Provider<MeetingWebService> meetingWebServiceProvider) {
    // create() does nothing beyond the constructor; it exposes the injector as the generic
    // MembersInjector type.
    return new ConciergeActivity_MembersInjector(touchEventHandlerProvider, meetingWebServiceProvider);
  }

  @Override
  public void injectMembers(ConciergeActivity instance) {
    // touchEventHandler is the field ConciergeActivity inherits from TouchEventActivity. It is set
    // before meetingWebService.
    instance.touchEventHandler = touchEventHandlerProvider.get();
    injectMeetingWebService(instance, meetingWebServiceProvider.get());
  }

  /**
   * Only the web service has a static setter here; the handler is assigned inline in injectMembers
   * instead.
   */
  public static void injectMeetingWebService(ConciergeActivity instance,
      MeetingWebService meetingWebService) {
    instance.meetingWebService = meetingWebService;
  }
}
