/*
 * Fills PasswordDialog's three injected fields: a Trace, the touch event handler and
 * SharedPreferences. injectMembers fetches one object from each provider in that order and passes
 * it to a static setter. Each setter writes the dialog's package-visible field directly; the Trace
 * goes into trace and SharedPreferences into preferences.
 */
package com.almevel.meeting4display.ui;

import android.content.SharedPreferences;

import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.util.Trace;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasswordDialog_MembersInjector implements MembersInjector<PasswordDialog> {
  /**
   * Providers are stored rather than objects, so each injection reads them afresh.
   */
  private final Provider<Trace> traceProvider;

  private final Provider<TouchEventHandler> touchEventHandlerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Parameter order is trace, handler, preferences, matching create and the field order.
   */
  public PasswordDialog_MembersInjector(Provider<Trace> traceProvider,
      Provider<TouchEventHandler> touchEventHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.traceProvider = traceProvider;
    this.touchEventHandlerProvider = touchEventHandlerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Static factory that only forwards to the constructor.
   */
  public static MembersInjector<PasswordDialog> create(Provider<Trace> traceProvider,
      Provider<TouchEventHandler> touchEventHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PasswordDialog_MembersInjector(traceProvider, touchEventHandlerProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(PasswordDialog instance) {
    // Trace is set first, then the handler, then preferences.
    injectTrace(instance, traceProvider.get());
    injectTouchEventHandler(instance, touchEventHandlerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectTrace(PasswordDialog instance, Trace trace) {
    // A direct write, so trace must stay non-private in this package.
    instance.trace = trace;
  }

  public static void injectTouchEventHandler(PasswordDialog instance,
      TouchEventHandler touchEventHandler) {
    // The handler is stored in touchEventHandler on the dialog itself.
    instance.touchEventHandler = touchEventHandler;
  }

  public static void injectSharedPreferences(PasswordDialog instance,
      SharedPreferences sharedPreferences) {
    // SharedPreferences is stored in the field named preferences.
    instance.preferences = sharedPreferences;
  }
}
