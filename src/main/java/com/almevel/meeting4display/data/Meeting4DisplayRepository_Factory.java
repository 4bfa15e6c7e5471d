/*
 * Builds a Meeting4DisplayRepository from nine injected providers. get() passes four of them to
 * the constructor through newInstance and then sets the remaining five as fields through the
 * static helpers of Meeting4DisplayRepository_MembersInjector, in a fixed order. Each get() call
 * pulls a value from every provider and returns a new repository. create() only wraps the
 * providers, so nothing is resolved until get() runs.
 */
package com.almevel.meeting4display.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.almevel.meeting4display.data.local.MeetingDatabase;
import com.almevel.meeting4display.data.local.dao.MeetingDao;
import com.almevel.meeting4display.data.local.dao.RoomDao;
import com.almevel.meeting4display.data.remote.MeetingWebService;

import com.almevel.meeting4display.util.IdHelper;
import unnamed.NfcTagReader;
import com.almevel.meeting4display.util.Session;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class Meeting4DisplayRepository_Factory implements Provider {
  // The first four providers feed the constructor, and the last five feed field injection after
  // construction.
  private final Provider<MeetingDatabase> meetingDatabaseProvider;

  private final Provider<MeetingDao> meetingDaoProvider;

  private final Provider<RoomDao> roomDaoProvider;

  private final Provider<MeetingWebService> meetingWebServiceProvider;

  private final Provider<IdHelper> idHelperProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<NfcTagReader> nfcProvider;

  private final Provider<Context> contextProvider;

  public Meeting4DisplayRepository_Factory(Provider<MeetingDatabase> meetingDatabaseProvider,
      Provider<MeetingDao> meetingDaoProvider, Provider<RoomDao> roomDaoProvider,
      Provider<MeetingWebService> meetingWebServiceProvider, Provider<IdHelper> idHelperProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Session> sessionProvider,
      Provider<NfcTagReader> nfcProvider, Provider<Context> contextProvider) {
    this.meetingDatabaseProvider = meetingDatabaseProvider;
    this.meetingDaoProvider = meetingDaoProvider;
    this.roomDaoProvider = roomDaoProvider;
    this.meetingWebServiceProvider = meetingWebServiceProvider;
    this.idHelperProvider = idHelperProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.sessionProvider = sessionProvider;
    this.nfcProvider = nfcProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public Meeting4DisplayRepository get() {
    Meeting4DisplayRepository instance = newInstance(meetingDatabaseProvider.get(), meetingDaoProvider.get(), roomDaoProvider.get(), meetingWebServiceProvider.get());
    // The fields are assigned after the constructor returns, so the constructor cannot see
    // idHelper, sharedPreferences, session, nfc or context. The order is idHelper,
    // sharedPreferences, session, nfc, context.
    Meeting4DisplayRepository_MembersInjector.injectIdHelper(instance, idHelperProvider.get());
    Meeting4DisplayRepository_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    Meeting4DisplayRepository_MembersInjector.injectSession(instance, sessionProvider.get());
    Meeting4DisplayRepository_MembersInjector.injectNfc(instance, nfcProvider.get());
    Meeting4DisplayRepository_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  // Stores the providers without calling any of them.
  public static Meeting4DisplayRepository_Factory create(
      Provider<MeetingDatabase> meetingDatabaseProvider, Provider<MeetingDao> meetingDaoProvider,
      Provider<RoomDao> roomDaoProvider, Provider<MeetingWebService> meetingWebServiceProvider,
      Provider<IdHelper> idHelperProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Session> sessionProvider, Provider<NfcTagReader> nfcProvider,
      Provider<Context> contextProvider) {
    return new Meeting4DisplayRepository_Factory(meetingDatabaseProvider, meetingDaoProvider, roomDaoProvider, meetingWebServiceProvider, idHelperProvider, sharedPreferencesProvider, sessionProvider, nfcProvider, contextProvider);
  }

  // Runs only the constructor, so the five injected fields stay unset on the returned object.
  public static Meeting4DisplayRepository newInstance(MeetingDatabase meetingDatabase,
      MeetingDao meetingDao, RoomDao roomDao, MeetingWebService meetingWebService) {
    return new Meeting4DisplayRepository(meetingDatabase, meetingDao, roomDao, meetingWebService);
  }
}
