/*
 * Sets NfcDialog's touchEventHandler and session fields from their providers, in that order. Each
 * injectMembers call takes a new get() from each provider, so whether dialogs share one
 * TouchEventHandler depends on how the component scopes it. The static injectors let generated
 * component code set a single field directly.
 */
package com.almevel.meeting4display.ui.component;

import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.util.Session;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NfcDialog_MembersInjector implements MembersInjector<NfcDialog> {
  private final Provider<TouchEventHandler> touchEventHandlerProvider;

  private final Provider<Session> sessionProvider;

  public NfcDialog_MembersInjector(Provider<TouchEventHandler> touchEventHandlerProvider,
      Provider<Session> sessionProvider) {
    this.touchEventHandlerProvider = touchEventHandlerProvider;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<NfcDialog> create(Provider<TouchEventHandler> touchEventHandlerProvider,
      Provider<Session> sessionProvider) {
    return new NfcDialog_MembersInjector(touchEventHandlerProvider, sessionProvider);
  }

  @Override
  public void injectMembers(NfcDialog instance) {
    // The handler is set before the session, matching the order the providers were passed in.
    injectTouchEventHandler(instance, touchEventHandlerProvider.get());
    injectSession(instance, sessionProvider.get());
  }

  public static void injectTouchEventHandler(NfcDialog instance,
      TouchEventHandler touchEventHandler) {
    instance.touchEventHandler = touchEventHandler;
  }

  public static void injectSession(NfcDialog instance, Session session) {
    instance.session = session;
  }
}
