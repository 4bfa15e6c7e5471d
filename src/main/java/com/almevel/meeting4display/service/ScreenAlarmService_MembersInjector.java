/*
 * Dagger members injector for ScreenAlarmService: it holds one provider per injected field and, on
 * injectMembers, pulls a Trace then a KioskUtil and writes them into the service's fields.
 */
package com.almevel.meeting4display.service;

import com.almevel.meeting4display.kiosk.KioskUtil;
import com.almevel.meeting4display.util.Trace;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScreenAlarmService_MembersInjector implements MembersInjector<ScreenAlarmService> {
  private final Provider<Trace> traceProvider;

  private final Provider<KioskUtil> kioskUtilProvider;

  public ScreenAlarmService_MembersInjector(Provider<Trace> traceProvider,
      Provider<KioskUtil> kioskUtilProvider) {
    this.traceProvider = traceProvider;
    this.kioskUtilProvider = kioskUtilProvider;
  }

  public static MembersInjector<ScreenAlarmService> create(Provider<Trace> traceProvider,
      Provider<KioskUtil> kioskUtilProvider) {
    return new ScreenAlarmService_MembersInjector(traceProvider, kioskUtilProvider);
  }

  @Override
  public void injectMembers(ScreenAlarmService instance) {
    // Each injection calls get() again; whether the same instance comes back depends on how the
    // binding is scoped in the component.
    injectTrace(instance, traceProvider.get());
    injectKioskUtil(instance, kioskUtilProvider.get());
  }

  /**
   * Static setters write the package-visible field directly, which is why the injector must live
   * in the service's package.
   */
  public static void injectTrace(ScreenAlarmService instance, Trace trace) {
    instance.trace = trace;
  }

  public static void injectKioskUtil(ScreenAlarmService instance, KioskUtil kioskUtil) {
    instance.kioskUtil = kioskUtil;
  }
}
