/*
 * Assigns ExtendDialog's two injected fields, the repository and the touch event handler, from
 * Dagger providers. injectMembers asks each provider for an object at call time and passes it to a
 * static setter. The setters write the package-visible fields directly, so they can also be called
 * one at a time.
 */
package com.almevel.meeting4display.ui;

import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Keeps providers rather than objects, so each injectMembers call fetches fresh values from them.
 */
public final class ExtendDialog_MembersInjector implements MembersInjector<ExtendDialog> {
  private final Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider;

  private final Provider<TouchEventHandler> touchEventHandlerProvider;

  public ExtendDialog_MembersInjector(
      Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider,
      Provider<TouchEventHandler> touchEventHandlerProvider) {
    this.meeting4DisplayRepositoryProvider = meeting4DisplayRepositoryProvider;
    this.touchEventHandlerProvider = touchEventHandlerProvider;
  }

  /**
   * Static factory that does nothing beyond the constructor.
   */
  public static MembersInjector<ExtendDialog> create(
      Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider,
      Provider<TouchEventHandler> touchEventHandlerProvider) {
    return new ExtendDialog_MembersInjector(meeting4DisplayRepositoryProvider, touchEventHandlerProvider);
  }

  @Override
  public void injectMembers(ExtendDialog instance) {
    // The repository is set before the handler; whether get returns a new or shared object depends
    // on each binding.
    injectMeeting4DisplayRepository(instance, meeting4DisplayRepositoryProvider.get());
    injectTouchEventHandler(instance, touchEventHandlerProvider.get());
  }

  public static void injectMeeting4DisplayRepository(ExtendDialog instance,
      Meeting4DisplayRepository meeting4DisplayRepository) {
    // A direct field write, which needs the field to be non-private and in this package.
    instance.meeting4DisplayRepository = meeting4DisplayRepository;
  }

  public static void injectTouchEventHandler(ExtendDialog instance,
      TouchEventHandler touchEventHandler) {
    instance.touchEventHandler = touchEventHandler;
  }
}
