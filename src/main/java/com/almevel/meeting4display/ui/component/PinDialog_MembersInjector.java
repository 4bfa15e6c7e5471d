/*
 * Sets the three @Inject fields of a PinDialog from Dagger Provider objects, each field taking the
 * value its provider's get() returns at injection time. The static inject methods write the fields
 * directly, which is why those fields in PinDialog are not private.
 */
package com.almevel.meeting4display.ui.component;

import androidx.lifecycle.ViewModelProvider;

import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.util.Session;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PinDialog_MembersInjector implements MembersInjector<PinDialog> {
  private final Provider<TouchEventHandler> touchEventHandlerProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public PinDialog_MembersInjector(
      Provider<TouchEventHandler> touchEventHandlerProvider,
      Provider<Session> sessionProvider,
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.touchEventHandlerProvider = touchEventHandlerProvider;
    this.sessionProvider = sessionProvider;
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<PinDialog> create(
      Provider<TouchEventHandler> touchEventHandlerProvider,
      Provider<Session> sessionProvider,
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new PinDialog_MembersInjector(
        touchEventHandlerProvider, sessionProvider, mViewModelFactoryProvider);
  }

  /**
   * PinDialog's constructor calls this before reading mViewModelFactory, so all three fields must
   * be set here before that constructor continues.
   */
  @Override
  public void injectMembers(PinDialog instance) {
    injectTouchEventHandler(instance, touchEventHandlerProvider.get());
    injectSession(instance, sessionProvider.get());
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  /**
   * Writes the package-private field directly, so this class must stay in PinDialog's package.
   */
  public static void injectTouchEventHandler(
      PinDialog instance, TouchEventHandler touchEventHandler) {
    instance.touchEventHandler = touchEventHandler;
  }

  public static void injectSession(PinDialog instance, Session session) {
    instance.session = session;
  }

  public static void injectMViewModelFactory(
      PinDialog instance, ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
