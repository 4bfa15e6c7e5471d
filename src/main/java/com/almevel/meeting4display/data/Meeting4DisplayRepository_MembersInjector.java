package com.almevel.meeting4display.data;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.IdHelper;
import unnamed.NfcTagReader;
import unnamed.Session;
import unnamed.ec0;
import unnamed.gk0;

/**
 * Sets the five field-injected members of an existing Meeting4DisplayRepository and leaves the
 * constructor-injected ones untouched.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class Meeting4DisplayRepository_MembersInjector implements ec0<Meeting4DisplayRepository> {
  private final gk0<IdHelper> idHelperProvider;

  private final gk0<SharedPreferences> sharedPreferencesProvider;

  private final gk0<Session> sessionProvider;

  private final gk0<NfcTagReader> nfcProvider;

  private final gk0<Context> contextProvider;

  // Only the providers are kept. They are queried again on each injectMembers call, so each call
  // can assign new values.
  public Meeting4DisplayRepository_MembersInjector(gk0<IdHelper> idHelperProvider,
      gk0<SharedPreferences> sharedPreferencesProvider,
      gk0<Session> sessionProvider, gk0<NfcTagReader> nfcProvider,
      gk0<Context> contextProvider) {
    this.idHelperProvider = idHelperProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.sessionProvider = sessionProvider;
    this.nfcProvider = nfcProvider;
    this.contextProvider = contextProvider;
  }

  public static ec0<Meeting4DisplayRepository> create(
      gk0<IdHelper> idHelperProvider, gk0<SharedPreferences> sharedPreferencesProvider,
      gk0<Session> sessionProvider, gk0<NfcTagReader> nfcProvider,
      gk0<Context> contextProvider) {
    return new Meeting4DisplayRepository_MembersInjector(idHelperProvider, sharedPreferencesProvider, sessionProvider, nfcProvider, contextProvider);
  }

  @Override
  public void injectMembers(Meeting4DisplayRepository instance) {
    injectIdHelper(instance, idHelperProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSession(instance, sessionProvider.get());
    injectNfc(instance, nfcProvider.get());
    injectContext(instance, contextProvider.get());
  }

  // These static setters are also called directly by Meeting4DisplayRepository_Factory.get(). The
  // target fields must therefore be reachable from this package.
  public static void injectIdHelper(Meeting4DisplayRepository instance, IdHelper idHelper) {
    instance.idHelper = idHelper;
  }

  public static void injectSharedPreferences(Meeting4DisplayRepository instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectSession(Meeting4DisplayRepository instance, Session session) {
    instance.session = session;
  }

  public static void injectNfc(Meeting4DisplayRepository instance, NfcTagReader nfc) {
    instance.nfc = nfc;
  }

  public static void injectContext(Meeting4DisplayRepository instance, Context context) {
    instance.context = context;
  }
}
