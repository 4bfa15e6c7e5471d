/*
 * Assigns a TouchEventHandler to the touchEventHandler field of a TouchEventActivity, asking the
 * provider for a value on every injectMembers call; create is a static shorthand for the
 * constructor.
 */
package com.almevel.meeting4display.ui;

import com.almevel.meeting4display.ui.Handler.TouchEventHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TouchEventActivity_MembersInjector implements MembersInjector<TouchEventActivity> {
  private final Provider<TouchEventHandler> touchEventHandlerProvider;

  public TouchEventActivity_MembersInjector(
      Provider<TouchEventHandler> touchEventHandlerProvider) {
    this.touchEventHandlerProvider = touchEventHandlerProvider;
  }

  public static MembersInjector<TouchEventActivity> create(
      Provider<TouchEventHandler> touchEventHandlerProvider) {
    return new TouchEventActivity_MembersInjector(touchEventHandlerProvider);
  }

  @Override
  public void injectMembers(TouchEventActivity instance) {
    // The field is overwritten each time, so injecting the same instance twice replaces the
    // earlier handler.
    injectTouchEventHandler(instance, touchEventHandlerProvider.get());
  }

  public static void injectTouchEventHandler(TouchEventActivity instance,
      TouchEventHandler touchEventHandler) {
    instance.touchEventHandler = touchEventHandler;
  }
}
