/*
 * Sets NfcGloryStar's package-visible nfc field from a Provider. injectMembers asks the provider
 * for an NfcTagReader on each call and hands it to injectNfc, which assigns the field directly.
 */
package com.almevel.meeting4display.nfc.glorystar;

import dagger.MembersInjector;

import javax.inject.Provider;

import unnamed.NfcTagReader;

@SuppressWarnings("WeakerAccess")
public final class NfcGloryStar_MembersInjector implements MembersInjector<NfcGloryStar> {
  private final Provider<NfcTagReader> nfcProvider;

  public NfcGloryStar_MembersInjector(Provider<NfcTagReader> nfcProvider) {
    this.nfcProvider = nfcProvider;
  }

  public static MembersInjector<NfcGloryStar> create(Provider<NfcTagReader> nfcProvider) {
    return new NfcGloryStar_MembersInjector(nfcProvider);
  }

  @Override
  public void injectMembers(NfcGloryStar instance) {
    injectNfc(instance, nfcProvider.get());
  }

  public static void injectNfc(NfcGloryStar instance, NfcTagReader nfc) {
    instance.nfc = nfc;
  }
}
