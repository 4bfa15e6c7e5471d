/*
 * Sets eleven MainActivity fields from eleven Dagger providers. injectMembers calls get on each
 * provider in declaration order and hands the result to a matching static setter. Several setters
 * write to fields whose names differ from the dependency type or setter name. For example,
 * PreferencesHelper lands in sessionManager, Trace in logger, TouchEventHandler in
 * inactivityManager, Session in wakeLockManager and NfcTagReader in intentHandler. Anyone reading
 * MainActivity has to follow the setter bodies, not the provider names, to see which field holds
 * what.
 */
package com.almevel.meeting4display.ui;

import android.content.SharedPreferences;

import androidx.lifecycle.ViewModelProvider;

import com.almevel.meeting4display.data.CurrentMeeting;
import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.data.remote.TokenManager;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.util.Session;
import com.almevel.meeting4display.util.Trace;

import dagger.MembersInjector;

import javax.inject.Provider;

import unnamed.KioskUtil;
import unnamed.NfcTagReader;
import unnamed.PreferencesHelper;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Each provider field below supplies exactly one MainActivity field and is read once per
   * injectMembers call.
   */
  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<PreferencesHelper> sharedPreferencesHelperProvider;

  private final Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider;

  private final Provider<Trace> traceProvider;

  private final Provider<KioskUtil> kioskUtilProvider;

  private final Provider<TouchEventHandler> touchEventHandlerProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<NfcTagReader> nfcProvider;

  private final Provider<CurrentMeeting> currentMeetingProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  /**
   * The constructor stores the eleven providers unchanged, in the same order as its parameters.
   */
  public MainActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<PreferencesHelper> sharedPreferencesHelperProvider,
      Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider,
      Provider<Trace> traceProvider, Provider<KioskUtil> kioskUtilProvider,
      Provider<TouchEventHandler> touchEventHandlerProvider, Provider<Session> sessionProvider,
      Provider<NfcTagReader> nfcProvider, Provider<CurrentMeeting> currentMeetingProvider,
      Provider<TokenManager> tokenManagerProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.meeting4DisplayRepositoryProvider = meeting4DisplayRepositoryProvider;
    this.traceProvider = traceProvider;
    this.kioskUtilProvider = kioskUtilProvider;
    this.touchEventHandlerProvider = touchEventHandlerProvider;
    this.sessionProvider = sessionProvider;
    this.nfcProvider = nfcProvider;
    this.currentMeetingProvider = currentMeetingProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor; swapping two providers of the
   * same type would go unnoticed by the compiler.
   */
  public static MembersInjector<MainActivity> create(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<PreferencesHelper> sharedPreferencesHelperProvider,
      Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider,
      Provider<Trace> traceProvider, Provider<KioskUtil> kioskUtilProvider,
      Provider<TouchEventHandler> touchEventHandlerProvider, Provider<Session> sessionProvider,
      Provider<NfcTagReader> nfcProvider, Provider<CurrentMeeting> currentMeetingProvider,
      Provider<TokenManager> tokenManagerProvider) {
    return new MainActivity_MembersInjector(mViewModelFactoryProvider, sharedPreferencesProvider, sharedPreferencesHelperProvider, meeting4DisplayRepositoryProvider, traceProvider, kioskUtilProvider, touchEventHandlerProvider, sessionProvider, nfcProvider, currentMeetingProvider, tokenManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Fields are set in the order of the provider fields, so a provider's get runs after every
    // earlier field is already assigned.
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferencesHelper(instance, sharedPreferencesHelperProvider.get());
    injectMeeting4DisplayRepository(instance, meeting4DisplayRepositoryProvider.get());
    injectTrace(instance, traceProvider.get());
    injectKioskUtil(instance, kioskUtilProvider.get());
    injectTouchEventHandler(instance, touchEventHandlerProvider.get());
    injectSession(instance, sessionProvider.get());
    injectNfc(instance, nfcProvider.get());
    injectCurrentMeeting(instance, currentMeetingProvider.get());
    injectTokenManager(instance, tokenManagerProvider.get());
  }

  public static void injectMViewModelFactory(MainActivity instance,
      ViewModelProvider.Factory mViewModelFactory) {
    // The factory lands in viewModelFactory, without the m prefix the provider uses.
    instance.viewModelFactory = mViewModelFactory;
  }

  public static void injectSharedPreferences(MainActivity instance,
      SharedPreferences sharedPreferences) {
    // SharedPreferences is stored in the field named preferences.
    instance.preferences = sharedPreferences;
  }

  public static void injectSharedPreferencesHelper(MainActivity instance,
      PreferencesHelper sharedPreferencesHelper) {
    // The PreferencesHelper goes into sessionManager, not a field named after the helper.
    instance.sessionManager = sharedPreferencesHelper;
  }

  public static void injectMeeting4DisplayRepository(MainActivity instance,
      Meeting4DisplayRepository meeting4DisplayRepository) {
    // The repository is stored as meetingRepository.
    instance.meetingRepository = meeting4DisplayRepository;
  }

  public static void injectTrace(MainActivity instance, Trace trace) {
    // The Trace object is stored in logger.
    instance.logger = trace;
  }

  public static void injectKioskUtil(MainActivity instance, KioskUtil kioskUtil) {
    // The KioskUtil object is stored in a field of the same name.
    instance.kioskUtil = kioskUtil;
  }

  public static void injectTouchEventHandler(MainActivity instance,
      TouchEventHandler touchEventHandler) {
    // The touch event handler is stored as inactivityManager.
    instance.inactivityManager = touchEventHandler;
  }

  public static void injectSession(MainActivity instance, Session session) {
    // The Session object is stored as wakeLockManager.
    instance.wakeLockManager = session;
  }

  public static void injectNfc(MainActivity instance, NfcTagReader nfc) {
    // The NfcTagReader is stored as intentHandler.
    instance.intentHandler = nfc;
  }

  public static void injectCurrentMeeting(MainActivity instance, CurrentMeeting currentMeeting) {
    // The CurrentMeeting object is stored under the same name.
    instance.currentMeeting = currentMeeting;
  }

  public static void injectTokenManager(MainActivity instance, TokenManager tokenManager) {
    // Last assignment in injectMembers, so every other field is set by the time this provider is
    // read.
    instance.tokenManager = tokenManager;
  }
}
