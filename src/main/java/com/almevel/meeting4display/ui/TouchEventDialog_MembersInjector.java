/*
 * Assigns a TouchEventHandler to the touchEventHandler field of a TouchEventDialog, asking the
 * provider for a value on every injectMembers call; create is a static shorthand for the
 * constructor.
 */
package com.almevel.meeting4display.ui;

import com.almevel.meeting4display.ui.Handler.TouchEventHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TouchEventDialog_MembersInjector implements MembersInjector<TouchEventDialog> {
  private final Provider<TouchEventHandler> touchEventHandlerProvider;

  public TouchEventDialog_MembersInjector(Provider<TouchEventHandler> touchEventHandlerProvider) {
    this.touchEventHandlerProvider = touchEventHandlerProvider;
  }

  public static MembersInjector<TouchEventDialog> create(
      Provider<TouchEventHandler> touchEventHandlerProvider) {
    return new TouchEventDialog_MembersInjector(touchEventHandlerProvider);
  }

  @Override
  public void injectMembers(TouchEventDialog instance) {
    // The field is overwritten each time, so a second injection replaces the earlier handler.
    injectTouchEventHandler(instance, touchEventHandlerProvider.get());
  }

  public static void injectTouchEventHandler(TouchEventDialog instance,
      TouchEventHandler touchEventHandler) {
    instance.touchEventHandler = touchEventHandler;
  }
}
