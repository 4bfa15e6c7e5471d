package com.almevel.meeting4display.nfc.glorystar;

import com.almevel.meeting4display.nfc.Nfc;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class NfcGloryStar_MembersInjector implements MembersInjector<NfcGloryStar> {
  private final Provider<Nfc> nfcProvider;

  /**
   * Each injectMembers call takes a fresh value from the provider. injectNfc writes the field
   * directly, so nfc must stay non-private within this package.
   */
  public NfcGloryStar_MembersInjector(Provider<Nfc> nfcProvider) {
    this.nfcProvider = nfcProvider;
  }

  public static MembersInjector<NfcGloryStar> create(Provider<Nfc> nfcProvider) {
    return new NfcGloryStar_MembersInjector(nfcProvider);
  }

  @Override
  public void injectMembers(NfcGloryStar instance) {
    injectNfc(instance, nfcProvider.get());
  }

  public static void injectNfc(NfcGloryStar instance, Nfc nfc) {
    instance.nfc = nfc;
  }
}
