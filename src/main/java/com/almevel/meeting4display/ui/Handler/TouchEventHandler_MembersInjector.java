/*
 * Sets TouchEventHandler's session and nfc fields from their providers, session first and then
 * nfc. Each injectMembers call takes a new get() from each provider. The static injectors let
 * generated component code set one field directly, which works because both fields are
 * package-private.
 */
package com.almevel.meeting4display.ui.Handler;

import com.almevel.meeting4display.util.Session;

import dagger.MembersInjector;

import javax.inject.Provider;

import unnamed.NfcTagReader;

public final class TouchEventHandler_MembersInjector implements MembersInjector<TouchEventHandler> {
  private final Provider<Session> sessionProvider;

  private final Provider<NfcTagReader> nfcProvider;

  public TouchEventHandler_MembersInjector(Provider<Session> sessionProvider, Provider<NfcTagReader> nfcProvider) {
    this.sessionProvider = sessionProvider;
    this.nfcProvider = nfcProvider;
  }

  public static MembersInjector<TouchEventHandler> create(Provider<Session> sessionProvider,
      Provider<NfcTagReader> nfcProvider) {
    return new TouchEventHandler_MembersInjector(sessionProvider, nfcProvider);
  }

  @Override
  public void injectMembers(TouchEventHandler instance) {
    injectSession(instance, sessionProvider.get());
    injectNfc(instance, nfcProvider.get());
  }

  public static void injectSession(TouchEventHandler instance, Session session) {
    instance.session = session;
  }

  public static void injectNfc(TouchEventHandler instance, NfcTagReader nfc) {
    instance.nfc = nfc;
  }
}
