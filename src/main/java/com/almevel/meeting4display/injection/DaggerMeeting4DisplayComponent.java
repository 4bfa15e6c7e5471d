/*
 * Builds the app's object graph from one Meeting4DisplayModule and fills the fields of objects
 * handed to it. Control runs builder() to meeting4DisplayModule(module) to build(), whose
 * constructor calls initialize to link providers in dependency order, with no object made until a
 * provider's get() is first called. Each inject method then reads values from those providers and
 * sets them on the object passed in, through the MembersInjector helpers or by direct field
 * assignment. The provider fields are the state shared by every injected object, so objects
 * injected from the same component get the same cached repository, session, token manager and
 * touch handler.
 */
package com.almevel.meeting4display.injection;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModelProvider;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.Meeting4DisplayApp_MembersInjector;
import com.almevel.meeting4display.data.CurrentMeeting;
import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.data.Meeting4DisplayRepository_Factory;
import com.almevel.meeting4display.data.NextMeeting;
import com.almevel.meeting4display.data.local.MeetingDatabase;
import com.almevel.meeting4display.data.local.dao.MeetingDao;
import com.almevel.meeting4display.data.local.dao.RoomDao;
import com.almevel.meeting4display.data.remote.ErrorUtils;
import com.almevel.meeting4display.data.remote.ErrorUtils_MembersInjector;
import com.almevel.meeting4display.data.remote.MeetingWebService;
import com.almevel.meeting4display.data.remote.RequestInterceptor;
import com.almevel.meeting4display.data.remote.RequestInterceptor_MembersInjector;
import com.almevel.meeting4display.data.remote.TokenManager;
import com.almevel.meeting4display.data.remote.TokenManager_MembersInjector;
import com.almevel.meeting4display.kiosk.KioskHandler;
import com.almevel.meeting4display.kiosk.KioskHandler_MembersInjector;
import com.almevel.meeting4display.nfc.glorystar.NfcGloryStar;
import com.almevel.meeting4display.nfc.glorystar.NfcGloryStar_MembersInjector;
import com.almevel.meeting4display.ui.ExtendDialog;
import com.almevel.meeting4display.ui.ExtendDialog_MembersInjector;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler_MembersInjector;
import com.almevel.meeting4display.ui.InformationDialog;
import com.almevel.meeting4display.ui.InformationDialog_MembersInjector;
import com.almevel.meeting4display.ui.TouchEventDialog;
import com.almevel.meeting4display.ui.TouchEventDialog_MembersInjector;
import com.almevel.meeting4display.ui.component.NfcDialog;
import com.almevel.meeting4display.ui.component.NfcDialog_MembersInjector;
import com.almevel.meeting4display.ui.component.PinDialog;
import com.almevel.meeting4display.ui.component.PinDialog_MembersInjector;
import com.almevel.meeting4display.ui.preference.CompanyIdentifierEditTextPreference;
import com.almevel.meeting4display.ui.preference.ConnectionPasswordEditTextPreference;
import com.almevel.meeting4display.ui.preference.UrlEditTextPreference;
import com.almevel.meeting4display.ui.viewmodel.CurrentMeetingViewModel_Factory;
import com.almevel.meeting4display.ui.viewmodel.MeetingListByDayViewModel;
import com.almevel.meeting4display.ui.viewmodel.MeetingListByDayViewModel_Factory;
import com.almevel.meeting4display.ui.viewmodel.NextMeetingViewModel_Factory;
import com.almevel.meeting4display.ui.viewmodel.RoomListViewModel_Factory;
import com.almevel.meeting4display.ui.viewmodel.RoomViewModel_Factory;
import com.almevel.meeting4display.ui.viewmodel.SecurityViewModel_Factory;
import com.almevel.meeting4display.ui.viewmodel.ViewModelFactory_Factory;
import com.almevel.meeting4display.util.ConfigurationHelper;
import com.almevel.meeting4display.util.ConfigurationHelper_MembersInjector;
import com.almevel.meeting4display.util.IdHelper;
import com.almevel.meeting4display.util.IdHelper_Factory;
import com.almevel.meeting4display.util.IdHelper_MembersInjector;
import com.almevel.meeting4display.util.Session;
import com.almevel.meeting4display.util.Trace;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import unnamed.KioskUtil;
import unnamed.LedScreenHelper;
import unnamed.NfcTagReader;
import unnamed.PreferencesHelper;

/**
 * The app's graph (what the display, the settings and the services read as their component).
 * Component backed by one Provider per binding. Bindings wrapped in DoubleCheck give one instance
 * for the life of this component. Bare factories (IdHelper and most view models) build a new
 * object on every get(). A second component built through builder() gets its own set of single
 * instances, not shared with the first. Create it only through builder() with a
 * Meeting4DisplayModule. The public providers are read directly by the classes the platform
 * creates.
 */
public final class DaggerMeeting4DisplayComponent implements Meeting4DisplayComponent {
  /**
   * Runs module.providesApplication on first use and caches it; both the preferences and the
   * database are built from this one Application.
   */
  private Provider<Application> applicationProvider;

  /**
   * Read by almost every binding below, so the first get() of most other providers also builds the
   * preferences.
   */
  public Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Both DAO providers read this one cached database, so every DAO they return comes from the same
   * database object.
   */
  private Provider<MeetingDatabase> provideMeetingDatabaseProvider;

  private Provider<MeetingDao> provideMeetingDaoProvider;

  private Provider<RoomDao> provideRoomDaoProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  /**
   * Built once from the preferences and the OkHttp client; later get() calls return that first
   * Retrofit, even to ErrorUtils, which reads it directly.
   */
  public Provider<Retrofit> retrofitProvider;

  public Provider<MeetingWebService> meetingWebServiceProvider;

  /**
   * Kept as the bare factory type rather than a cached provider, and passed only to the
   * repository.
   */
  private IdHelper_Factory idHelperProvider;

  public Provider<Session> sessionProvider;

  public Provider<NfcTagReader> nfcTagReaderProvider;

  private Provider<Context> contextProvider;

  /**
   * The one repository: the view models, the screens and the services share it, and with it the
   * name of the last badge signed in.
   */
  public Provider<Meeting4DisplayRepository> repositoryProvider;

  /**
   * The bare view model factories below make a new view model on each get(), so two requests for
   * the same type return two objects.
   */
  private CurrentMeetingViewModel_Factory currentMeetingViewModelProvider;

  private NextMeetingViewModel_Factory nextMeetingViewModelProvider;

  /**
   * The only view model wrapped in DoubleCheck, so one MeetingListByDayViewModel is shared for the
   * life of the component.
   */
  private Provider<MeetingListByDayViewModel> meetingListByDayViewModelProvider;

  private RoomListViewModel_Factory roomListViewModelProvider;

  private RoomViewModel_Factory roomViewModelProvider;

  private SecurityViewModel_Factory securityViewModelProvider;

  /**
   * Holds the six view model providers, not view models; the cached factory in
   * viewModelFactoryProvider asks them for instances later.
   */
  private ViewModelFactory_Factory viewModelFactoryImplProvider;

  public Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public Provider<PreferencesHelper> preferencesHelperProvider;

  public Provider<Trace> traceConfigProvider;

  public Provider<KioskUtil> kioskUtilProvider;

  public Provider<TouchEventHandler> touchEventHandlerProvider;

  public Provider<CurrentMeeting> currentMeetingProvider;

  public Provider<NextMeeting> nextMeetingProvider;

  public Provider<TokenManager> tokenManagerProvider;

  public Provider<LedScreenHelper> ledScreenHelperProvider;

  /**
   * Private, so a component only exists after Builder.build() has checked that the module was set.
   */
  private DaggerMeeting4DisplayComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Makes an IdHelper directly instead of going through idHelperProvider, then sets its
   * preferences, so each caller of this method gets a new, separate instance.
   */
  private IdHelper getIdHelper() {
    return injectIdHelper(IdHelper_Factory.newIdHelper());
  }

  /**
   * Wires every provider. Each create() keeps the provider object it receives at that moment, so a
   * provider must be assigned before any line that passes it on. Moving a line above one of its
   * dependencies hands over a null field, which fails on first get(). DoubleCheck builds nothing
   * here: the value is made on the first get(), under a lock, and that same value is returned
   * after.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Every module-backed provider below captures this same module object, so all of them read
    // from the module passed to the builder.
    final Meeting4DisplayModule module = builder.meeting4DisplayModule;
    // A method reference, so module.providesApplication is not called here but on the first get().
    this.applicationProvider = DoubleCheck.provider(module::providesApplication);
    this.sharedPreferencesProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvidesSharedPreferencesFactory.create(module, applicationProvider));
    this.provideMeetingDatabaseProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvideMeetingDatabaseFactory.create(module, applicationProvider));
    this.provideMeetingDaoProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvideMeetingDaoFactory.create(module, provideMeetingDatabaseProvider));
    this.provideRoomDaoProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvideRoomDaoFactory.create(module, provideMeetingDatabaseProvider));
    this.provideOkHttpClientProvider = DoubleCheck.provider(module::provideOkHttpClient);
    // Needs the preferences and client providers assigned above it; moving it up would pass null
    // fields into the factory.
    this.retrofitProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvideRetrofitFactory.create(module, sharedPreferencesProvider, provideOkHttpClientProvider));
    this.meetingWebServiceProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvideMeetingWebServiceFactory.create(module, retrofitProvider));
    // Stays a bare factory, so each use creates a new IdHelper.
    this.idHelperProvider = IdHelper_Factory.create(sharedPreferencesProvider);
    this.sessionProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvidesSessionFactory.create(module, sharedPreferencesProvider));
    this.nfcTagReaderProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvidesNfcFactory.create(module));
    this.contextProvider = DoubleCheck.provider(module::provideContext);
    // Its argument order matches the repository's four constructor arguments followed by its
    // five injected fields.
    this.repositoryProvider = DoubleCheck.provider(Meeting4DisplayRepository_Factory.create(provideMeetingDatabaseProvider, provideMeetingDaoProvider, provideRoomDaoProvider, meetingWebServiceProvider, idHelperProvider, sharedPreferencesProvider, sessionProvider, nfcTagReaderProvider, contextProvider));
    // Both depend on repositoryProvider, so they must stay below it; each get() on this factory
    // hands back a fresh view model bound to the one shared repository.
    this.currentMeetingViewModelProvider = CurrentMeetingViewModel_Factory.create(sharedPreferencesProvider, repositoryProvider);
    this.nextMeetingViewModelProvider = NextMeetingViewModel_Factory.create(sharedPreferencesProvider, repositoryProvider);
    this.meetingListByDayViewModelProvider = DoubleCheck.provider(MeetingListByDayViewModel_Factory.create(sharedPreferencesProvider, repositoryProvider));
    this.roomListViewModelProvider = RoomListViewModel_Factory.create(repositoryProvider);
    this.roomViewModelProvider = RoomViewModel_Factory.create(sharedPreferencesProvider, repositoryProvider);
    this.securityViewModelProvider = SecurityViewModel_Factory.create(sharedPreferencesProvider, repositoryProvider);
    // Needs all six view model providers, so it must stay after the last of them.
    this.viewModelFactoryImplProvider = ViewModelFactory_Factory.create(currentMeetingViewModelProvider, nextMeetingViewModelProvider, meetingListByDayViewModelProvider, roomListViewModelProvider, roomViewModelProvider, securityViewModelProvider);
    // Wraps the factory in DoubleCheck, so the ViewModelProvider.Factory given to PinDialog and
    // other readers is one object.
    this.viewModelFactoryProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvideViewModelFactoryFactory.create(module, viewModelFactoryImplProvider));
    this.preferencesHelperProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvidesSharedPreferencesHelperFactory.create(module));
    this.traceConfigProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvidesTraceFactory.create(module, sharedPreferencesProvider));
    this.kioskUtilProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvidesKioskUtilFactory.create(module));
    this.touchEventHandlerProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvidesTouchEventHandlerFactory.create(module));
    // The one CurrentMeeting is shared by MainActivity and UpdateService.
    this.currentMeetingProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvidesCurrentMeetingFactory.create(module, contextProvider));
    // Method reference to the module; the NextMeeting is made on first get() and kept, like the
    // LED helper on the last line.
    this.nextMeetingProvider = DoubleCheck.provider(module::providesNextMeeting);
    this.tokenManagerProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvidesTokenManagerFactory.create(module));
    this.ledScreenHelperProvider = DoubleCheck.provider(module::provideLedController);
  }

  @Override
  public void inject(Meeting4DisplayApp meeting4DisplayApp) {
    injectMeeting4DisplayApp(meeting4DisplayApp);
  }

  @Override
  public void inject(ErrorUtils errorUtils) {
    // The first call to retrofitProvider.get() builds the preferences, the Application and the
    // OkHttp client in turn if they are not cached yet.
    ErrorUtils_MembersInjector.injectRetrofit(errorUtils, retrofitProvider.get());
  }

  @Override
  public void inject(RequestInterceptor requestInterceptor) {
    RequestInterceptor_MembersInjector.injectSharedPreferences(requestInterceptor, sharedPreferencesProvider.get());
    // Unlike the other fields set here, this one is a new IdHelper on every call to
    // inject(RequestInterceptor).
    RequestInterceptor_MembersInjector.injectIdHelper(requestInterceptor, getIdHelper());
    RequestInterceptor_MembersInjector.injectTokenManager(requestInterceptor, tokenManagerProvider.get());
  }

  @Override
  public void inject(TokenManager tokenManager) {
    TokenManager_MembersInjector.injectSharedPreferences(tokenManager, sharedPreferencesProvider.get());
    // Passes a Lazy rather than the service itself: the web service (and with it Retrofit) is only
    // built when the token manager first calls get() on it, and the Lazy then returns the
    // component's single instance each time.
    TokenManager_MembersInjector.injectMeetingWebService(tokenManager, DoubleCheck.lazy(meetingWebServiceProvider));
  }

  @Override
  public void inject(KioskHandler kioskHandler) {
    KioskHandler_MembersInjector.injectKioskUtil(kioskHandler, kioskUtilProvider.get());
  }

  @Override
  public void inject(NfcGloryStar nfcGloryStar) {
    NfcGloryStar_MembersInjector.injectNfc(nfcGloryStar, nfcTagReaderProvider.get());
  }

  @Override
  public void inject(ExtendDialog extendDialog) {
    // The repository handed over is the component's single one, so changes the dialog makes
    // through it are seen by every other holder.
    ExtendDialog_MembersInjector.injectMeeting4DisplayRepository(extendDialog, repositoryProvider.get());
    ExtendDialog_MembersInjector.injectTouchEventHandler(extendDialog, touchEventHandlerProvider.get());
  }

  /**
   * Sets Session and Nfc on whichever handler is passed. The handler cached by
   * touchEventHandlerProvider only gets them if it is passed here.
   */
  @Override
  public void inject(TouchEventHandler touchEventHandler) {
    // Both values come from cached providers, so every handler passed here gets the same Session
    // and the same NFC reader.
    TouchEventHandler_MembersInjector.injectSession(touchEventHandler, sessionProvider.get());
    TouchEventHandler_MembersInjector.injectNfc(touchEventHandler, nfcTagReaderProvider.get());
  }

  /**
   * Inherited touch handler first, then the web service.
   */
  @Override
  public void inject(InformationDialog informationDialog) {
    TouchEventDialog_MembersInjector.injectTouchEventHandler(informationDialog, touchEventHandlerProvider.get());
    InformationDialog_MembersInjector.injectMeetingWebService(informationDialog, meetingWebServiceProvider.get());
  }

  @Override
  public void inject(TouchEventDialog touchEventDialog) {
    // Only the touch handler is set; subtypes that need more fields have their own inject
    // overloads that set this field too.
    TouchEventDialog_MembersInjector.injectTouchEventHandler(touchEventDialog, touchEventHandlerProvider.get());
  }

  @Override
  public void inject(NfcDialog nfcDialog) {
    NfcDialog_MembersInjector.injectTouchEventHandler(nfcDialog, touchEventHandlerProvider.get());
    // Shares the cached Session with PinDialog and the touch handler, so a sign-in through one is
    // held in the same object the others read.
    NfcDialog_MembersInjector.injectSession(nfcDialog, sessionProvider.get());
  }

  @Override
  public void inject(PinDialog pinDialog) {
    PinDialog_MembersInjector.injectTouchEventHandler(pinDialog, touchEventHandlerProvider.get());
    PinDialog_MembersInjector.injectSession(pinDialog, sessionProvider.get());
    // Hands over the cached factory now; the dialog's view models are created later, one per
    // request, through that factory.
    PinDialog_MembersInjector.injectMViewModelFactory(pinDialog, viewModelFactoryProvider.get());
  }

  @Override
  public void inject(ConfigurationHelper configurationHelper) {
    // Uses the cached PreferencesHelper, which the module builds with no inputs from this graph,
    // unlike the SharedPreferences bound above.
    ConfigurationHelper_MembersInjector.injectSharedPreferencesHelper(configurationHelper, preferencesHelperProvider.get());
    ConfigurationHelper_MembersInjector.injectMeetingWebService(configurationHelper, meetingWebServiceProvider.get());
  }

  @Override
  public void inject(UrlEditTextPreference urlEditTextPreference) {
    // Assigned straight onto the preference's fields from another package, so these fields must
    // stay public; the touch handler goes into the field named idleTimer.
    urlEditTextPreference.idleTimer = touchEventHandlerProvider.get();
    urlEditTextPreference.sharedPreferences = sharedPreferencesProvider.get();
    urlEditTextPreference.tokenManager = tokenManagerProvider.get();
    urlEditTextPreference.repository = repositoryProvider.get();
  }

  /**
   * Sets the same four values as inject(UrlEditTextPreference), but the touch handler goes into a
   * field named dialogValidator.
   */
  public void injectCompanyIdentifierPreference(CompanyIdentifierEditTextPreference preference) {
    preference.dialogValidator = touchEventHandlerProvider.get();
    preference.sharedPreferences = sharedPreferencesProvider.get();
    preference.tokenManager = tokenManagerProvider.get();
    preference.repository = repositoryProvider.get();
  }

  /**
   * Same four assignments as the company identifier preference; both share the one token manager
   * and repository with the URL preference.
   */
  public void injectConnectionPasswordPreference(ConnectionPasswordEditTextPreference preference) {
    preference.dialogValidator = touchEventHandlerProvider.get();
    preference.sharedPreferences = sharedPreferencesProvider.get();
    preference.tokenManager = tokenManagerProvider.get();
    preference.repository = repositoryProvider.get();
  }

  /**
   * Only inject(Meeting4DisplayApp) calls this, and it ignores the returned instance.
   */
  private Meeting4DisplayApp injectMeeting4DisplayApp(Meeting4DisplayApp instance) {
    Meeting4DisplayApp_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Used only by getIdHelper; idHelperProvider sets preferences on its own instances through its
   * factory.
   */
  private IdHelper injectIdHelper(IdHelper instance) {
    IdHelper_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Holds the module until build(); the module is the only input the component takes.
   */
  public static final class Builder {
    private Meeting4DisplayModule meeting4DisplayModule;

    private Builder() {
    }

    public Builder meeting4DisplayModule(Meeting4DisplayModule meeting4DisplayModule) {
      // A null module fails here with NullPointerException; calling this again replaces the module
      // set before.
      this.meeting4DisplayModule = Preconditions.checkNotNull(meeting4DisplayModule);
      return this;
    }

    public DaggerMeeting4DisplayComponent build() {
      // Calling build() without setting a module fails with IllegalStateException naming the
      // module class.
      if (meeting4DisplayModule == null) {
        throw new IllegalStateException(Meeting4DisplayModule.class.getCanonicalName() + " must be set");
      }
      // Each build() gives a new component with its own cached instances, so objects injected from
      // two components do not share singletons.
      return new DaggerMeeting4DisplayComponent(this);
    }
  }
}
