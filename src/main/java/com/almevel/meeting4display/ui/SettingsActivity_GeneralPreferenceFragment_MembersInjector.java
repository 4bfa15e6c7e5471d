/*
 * Supplies a SettingsActivity.GeneralPreferenceFragment with its Nfc, Session and
 * Meeting4DisplayRepository, taking one value from each provider per injectMembers call. Each
 * value is written directly to the fragment's field of the same name, so those fields must be
 * reachable from this package. The instance must already exist, because the injector creates
 * nothing itself.
 */
package com.almevel.meeting4display.ui;

import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.nfc.Nfc;
import com.almevel.meeting4display.util.Session;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_GeneralPreferenceFragment_MembersInjector implements MembersInjector<SettingsActivity.GeneralPreferenceFragment> {
  private final Provider<Nfc> nfcProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider;

  public SettingsActivity_GeneralPreferenceFragment_MembersInjector(Provider<Nfc> nfcProvider,
      Provider<Session> sessionProvider,
      Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider) {
    this.nfcProvider = nfcProvider;
    this.sessionProvider = sessionProvider;
    this.meeting4DisplayRepositoryProvider = meeting4DisplayRepositoryProvider;
  }

  public static MembersInjector<SettingsActivity.GeneralPreferenceFragment> create(
      Provider<Nfc> nfcProvider, Provider<Session> sessionProvider,
      Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider) {
    return new SettingsActivity_GeneralPreferenceFragment_MembersInjector(nfcProvider, sessionProvider, meeting4DisplayRepositoryProvider);
  }

  @Override
  public void injectMembers(SettingsActivity.GeneralPreferenceFragment instance) {
    // The order is fixed: nfc, then session, then the repository. If a provider's get() throws,
    // the fields after it stay unset.
    injectNfc(instance, nfcProvider.get());
    injectSession(instance, sessionProvider.get());
    injectMeeting4DisplayRepository(instance, meeting4DisplayRepositoryProvider.get());
  }

  public static void injectNfc(SettingsActivity.GeneralPreferenceFragment instance, Nfc nfc) {
    instance.nfc = nfc;
  }

  public static void injectSession(SettingsActivity.GeneralPreferenceFragment instance,
      Session session) {
    instance.session = session;
  }

  public static void injectMeeting4DisplayRepository(
      SettingsActivity.GeneralPreferenceFragment instance,
      Meeting4DisplayRepository meeting4DisplayRepository) {
    instance.meeting4DisplayRepository = meeting4DisplayRepository;
  }
}
