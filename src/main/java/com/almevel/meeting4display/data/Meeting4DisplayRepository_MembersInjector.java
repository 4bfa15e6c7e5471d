/*
 * Fills five fields of an already constructed Meeting4DisplayRepository. injectMembers takes one
 * value from each provider and hands it to a static setter, and the repository factory also calls
 * those setters directly after construction. Because the setters assign package-visible fields
 * with no checks, a null from a provider is stored as is.
 */
package com.almevel.meeting4display.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.almevel.meeting4display.util.IdHelper;
import unnamed.NfcTagReader;
import com.almevel.meeting4display.util.Session;
import dagger.MembersInjector;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class Meeting4DisplayRepository_MembersInjector implements MembersInjector<Meeting4DisplayRepository> {
  // Each provider matches one repository field of the same name.
  private final Provider<IdHelper> idHelperProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<NfcTagReader> nfcProvider;

  private final Provider<Context> contextProvider;

  public Meeting4DisplayRepository_MembersInjector(Provider<IdHelper> idHelperProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Session> sessionProvider, Provider<NfcTagReader> nfcProvider,
      Provider<Context> contextProvider) {
    this.idHelperProvider = idHelperProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.sessionProvider = sessionProvider;
    this.nfcProvider = nfcProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<Meeting4DisplayRepository> create(
      Provider<IdHelper> idHelperProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Session> sessionProvider, Provider<NfcTagReader> nfcProvider,
      Provider<Context> contextProvider) {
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

  // These setters are static so that code holding only the values, such as the factory, can inject
  // without building a MembersInjector.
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
