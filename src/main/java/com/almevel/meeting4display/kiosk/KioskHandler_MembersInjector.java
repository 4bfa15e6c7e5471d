/*
 * Sets KioskHandler's package-visible kioskUtil field from a Provider. The provider is asked for
 * an instance on every injectMembers call, so whether handlers share one KioskUtil depends on the
 * provider's binding.
 */
package com.almevel.meeting4display.kiosk;

import dagger.MembersInjector;

import javax.inject.Provider;

import unnamed.KioskUtil;

public final class KioskHandler_MembersInjector implements MembersInjector<KioskHandler> {
  private final Provider<KioskUtil> kioskUtilProvider;

  public KioskHandler_MembersInjector(Provider<KioskUtil> kioskUtilProvider) {
    this.kioskUtilProvider = kioskUtilProvider;
  }

  public static MembersInjector<KioskHandler> create(Provider<KioskUtil> kioskUtilProvider) {
    return new KioskHandler_MembersInjector(kioskUtilProvider);
  }

  @Override
  public void injectMembers(KioskHandler instance) {
    injectKioskUtil(instance, kioskUtilProvider.get());
  }

  /**
   * Static form used by injectMembers. It assigns the given value directly, including null.
   */
  public static void injectKioskUtil(KioskHandler instance, KioskUtil kioskUtil) {
    instance.kioskUtil = kioskUtil;
  }
}
