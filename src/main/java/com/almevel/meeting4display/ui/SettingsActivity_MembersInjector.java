/*
 * Sets six dependencies on a SettingsActivity: SharedPreferences, Trace, KioskUtil,
 * SharedPreferencesHelper, TouchEventHandler and Nfc, each from its own provider. create and the
 * constructor take the providers in the same order as the fields. injectMembers calls get() once
 * per provider per injection and stores each result in the activity field with the matching name.
 * The public static per-field methods make the same single assignment and can be called on their
 * own.
 */
package com.almevel.meeting4display.ui;

import android.content.SharedPreferences;

import com.almevel.meeting4display.kiosk.KioskUtil;
import com.almevel.meeting4display.nfc.Nfc;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.util.SharedPreferencesHelper;
import com.almevel.meeting4display.util.Trace;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Trace> traceProvider;

  private final Provider<KioskUtil> kioskUtilProvider;

  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private final Provider<TouchEventHandler> touchEventHandlerProvider;

  private final Provider<Nfc> nfcProvider;

  /**
   * Only stores the providers; none is queried until injectMembers runs, so building the injector
   * asks no provider for a value.
   */
  public SettingsActivity_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Trace> traceProvider, Provider<KioskUtil> kioskUtilProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<TouchEventHandler> touchEventHandlerProvider, Provider<Nfc> nfcProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.traceProvider = traceProvider;
    this.kioskUtilProvider = kioskUtilProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.touchEventHandlerProvider = touchEventHandlerProvider;
    this.nfcProvider = nfcProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Trace> traceProvider,
      Provider<KioskUtil> kioskUtilProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<TouchEventHandler> touchEventHandlerProvider, Provider<Nfc> nfcProvider) {
    return new SettingsActivity_MembersInjector(sharedPreferencesProvider, traceProvider, kioskUtilProvider, sharedPreferencesHelperProvider, touchEventHandlerProvider, nfcProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // Assignments run in the declared order; a failing get() leaves every later field at its
    // previous value.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectTrace(instance, traceProvider.get());
    injectKioskUtil(instance, kioskUtilProvider.get());
    injectSharedPreferencesHelper(instance, sharedPreferencesHelperProvider.get());
    injectTouchEventHandler(instance, touchEventHandlerProvider.get());
    injectNfc(instance, nfcProvider.get());
  }

  public static void injectSharedPreferences(SettingsActivity instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectTrace(SettingsActivity instance, Trace trace) {
    instance.trace = trace;
  }

  public static void injectKioskUtil(SettingsActivity instance, KioskUtil kioskUtil) {
    instance.kioskUtil = kioskUtil;
  }

  public static void injectSharedPreferencesHelper(SettingsActivity instance,
      SharedPreferencesHelper sharedPreferencesHelper) {
    instance.sharedPreferencesHelper = sharedPreferencesHelper;
  }

  public static void injectTouchEventHandler(SettingsActivity instance,
      TouchEventHandler touchEventHandler) {
    instance.touchEventHandler = touchEventHandler;
  }

  public static void injectNfc(SettingsActivity instance, Nfc nfc) {
    instance.nfc = nfc;
  }
}
