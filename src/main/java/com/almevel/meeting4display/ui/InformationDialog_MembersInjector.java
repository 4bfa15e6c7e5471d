/*
 * Fills InformationDialog's dependencies from two providers. The touch handler is assigned through
 * TouchEventDialog_MembersInjector's static setter, which accepts this instance, and the web
 * service is assigned by this class's own setter.
 */
package com.almevel.meeting4display.ui;

import com.almevel.meeting4display.data.remote.MeetingWebService;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link InformationDialog}.
 */
public final class InformationDialog_MembersInjector implements MembersInjector<InformationDialog> {
  /**
   * Provider for the touch event handler; each injectMembers call reads it again.
   */
  private final Provider<TouchEventHandler> touchEventHandlerProvider;

  private final Provider<MeetingWebService> meetingWebServiceProvider;

  /**
   * Arguments are stored in the order handler, then web service, which is the order create takes
   * them.
   */
  public InformationDialog_MembersInjector(
      Provider<TouchEventHandler> touchEventHandlerProvider,
      Provider<MeetingWebService> meetingWebServiceProvider) {
    this.touchEventHandlerProvider = touchEventHandlerProvider;
    this.meetingWebServiceProvider = meetingWebServiceProvider;
  }

  public static MembersInjector<InformationDialog> create(
      Provider<TouchEventHandler> touchEventHandlerProvider,
      Provider<MeetingWebService> meetingWebServiceProvider) {
    return new InformationDialog_MembersInjector(touchEventHandlerProvider, meetingWebServiceProvider);
  }

  @Override
  public void injectMembers(InformationDialog instance) {
    // The touch handler is set first, through the other injector's setter, then the web service.
    TouchEventDialog_MembersInjector.injectTouchEventHandler(instance, touchEventHandlerProvider.get());
    injectMeetingWebService(instance, meetingWebServiceProvider.get());
  }

  public static void injectMeetingWebService(InformationDialog instance,
      MeetingWebService meetingWebService) {
    // A direct write to the package-visible meetingWebService field.
    instance.meetingWebService = meetingWebService;
  }
}
