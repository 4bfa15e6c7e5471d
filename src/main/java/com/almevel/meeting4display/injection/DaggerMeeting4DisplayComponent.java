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
import com.almevel.meeting4display.data.Meeting4DisplayRepository_MembersInjector;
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
import com.almevel.meeting4display.kiosk.KioskUtil;
import com.almevel.meeting4display.nfc.Nfc;
import com.almevel.meeting4display.nfc.glorystar.NfcGloryStar;
import com.almevel.meeting4display.nfc.glorystar.NfcGloryStar_MembersInjector;
import com.almevel.meeting4display.service.ScreenAlarmService;
import com.almevel.meeting4display.service.ScreenAlarmService_MembersInjector;
import com.almevel.meeting4display.service.UpdateService;
import com.almevel.meeting4display.service.UpdateService_MembersInjector;
import com.almevel.meeting4display.stepper.StepFragment;
import com.almevel.meeting4display.stepper.StepFragment_MembersInjector;
import com.almevel.meeting4display.ui.CompanyIdentifierEditTextPreference;
import com.almevel.meeting4display.ui.CompanyIdentifierEditTextPreference_MembersInjector;
import com.almevel.meeting4display.ui.ConciergeActivity;
import com.almevel.meeting4display.ui.ConciergeActivity_MembersInjector;
import com.almevel.meeting4display.ui.ConciergeEmailDialog;
import com.almevel.meeting4display.ui.ConciergeEmailDialog_MembersInjector;
import com.almevel.meeting4display.ui.ConfirmMeetingPreference;
import com.almevel.meeting4display.ui.ConfirmMeetingPreference_MembersInjector;
import com.almevel.meeting4display.ui.ConnectionPasswordEditTextPreference;
import com.almevel.meeting4display.ui.ConnectionPasswordEditTextPreference_MembersInjector;
import com.almevel.meeting4display.ui.ConnectionTestPreference;
import com.almevel.meeting4display.ui.ConnectionTestPreference_MembersInjector;
import com.almevel.meeting4display.ui.CreateMeetingDialog;
import com.almevel.meeting4display.ui.CreateMeetingDialog_MembersInjector;
import com.almevel.meeting4display.ui.ExtendDialog;
import com.almevel.meeting4display.ui.ExtendDialog_MembersInjector;
import com.almevel.meeting4display.ui.Handler.ConfirmTimeoutHandler;
import com.almevel.meeting4display.ui.Handler.ConfirmTimeoutHandler_MembersInjector;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler_MembersInjector;
import com.almevel.meeting4display.ui.InformationDialog;
import com.almevel.meeting4display.ui.InformationDialog_MembersInjector;
import com.almevel.meeting4display.ui.MainActivity;
import com.almevel.meeting4display.ui.MainActivity_MembersInjector;
import com.almevel.meeting4display.ui.PasswordDialog;
import com.almevel.meeting4display.ui.PasswordDialog_MembersInjector;
import com.almevel.meeting4display.ui.RoomDialogPreference;
import com.almevel.meeting4display.ui.RoomDialogPreference_MembersInjector;
import com.almevel.meeting4display.ui.RoomsAvailableActivity;
import com.almevel.meeting4display.ui.RoomsAvailableActivity_MembersInjector;
import com.almevel.meeting4display.ui.ScreenOnPreference;
import com.almevel.meeting4display.ui.ScreenOnPreference_MembersInjector;
import com.almevel.meeting4display.ui.SettingsActivity;
import com.almevel.meeting4display.ui.SettingsActivity_GeneralPreferenceFragment_MembersInjector;
import com.almevel.meeting4display.ui.SettingsActivity_MembersInjector;
import com.almevel.meeting4display.ui.StepperActivity;
import com.almevel.meeting4display.ui.StepperActivity_MembersInjector;
import com.almevel.meeting4display.ui.TouchEventActivity;
import com.almevel.meeting4display.ui.TouchEventActivity_MembersInjector;
import com.almevel.meeting4display.ui.TouchEventDialog;
import com.almevel.meeting4display.ui.TouchEventDialog_MembersInjector;
import com.almevel.meeting4display.ui.UrlEditTextPreference;
import com.almevel.meeting4display.ui.UrlEditTextPreference_MembersInjector;
import com.almevel.meeting4display.ui.component.NfcDialog;
import com.almevel.meeting4display.ui.component.NfcDialog_MembersInjector;
import com.almevel.meeting4display.ui.component.NumberPickerDialog;
import com.almevel.meeting4display.ui.component.NumberPickerDialog_MembersInjector;
import com.almevel.meeting4display.ui.component.PinDialog;
import com.almevel.meeting4display.ui.component.PinDialog_MembersInjector;
import com.almevel.meeting4display.ui.component.TimelineComponent;
import com.almevel.meeting4display.ui.component.TimelineComponent_DatePickerFragment_MembersInjector;
import com.almevel.meeting4display.ui.viewmodel.CurrentMeetingViewModel_Factory;
import com.almevel.meeting4display.ui.viewmodel.MeetingListByDayViewModel;
import com.almevel.meeting4display.ui.viewmodel.MeetingListByDayViewModel_Factory;
import com.almevel.meeting4display.ui.viewmodel.NextMeetingViewModel_Factory;
import com.almevel.meeting4display.ui.viewmodel.RoomListViewModel;
import com.almevel.meeting4display.ui.viewmodel.RoomListViewModel_Factory;
import com.almevel.meeting4display.ui.viewmodel.RoomViewModel_Factory;
import com.almevel.meeting4display.ui.viewmodel.SecurityViewModel_Factory;
import com.almevel.meeting4display.ui.viewmodel.ViewModelFactory_Factory;
import com.almevel.meeting4display.util.CloseAppAsyncTask;
import com.almevel.meeting4display.util.CloseAppAsyncTask_MembersInjector;
import com.almevel.meeting4display.util.ConfigurationHelper;
import com.almevel.meeting4display.util.ConfigurationHelper_MembersInjector;
import com.almevel.meeting4display.util.IdHelper;
import com.almevel.meeting4display.util.IdHelper_Factory;
import com.almevel.meeting4display.util.IdHelper_MembersInjector;
import com.almevel.meeting4display.util.NetworkHelper;
import com.almevel.meeting4display.util.NetworkHelper_MembersInjector;
import com.almevel.meeting4display.util.Session;
import com.almevel.meeting4display.util.SharedPreferencesHelper;
import com.almevel.meeting4display.util.SharedPreferencesHelper_MembersInjector;
import com.almevel.meeting4display.util.Trace;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Component backed by one Provider per binding. Bindings wrapped in DoubleCheck give one instance
 * for the life of this component. Bare factories (IdHelper, the repository and most view models)
 * build a new object on every get(). A second component built through builder() gets its own set
 * of single instances, not shared with the first. Create it only through builder() with a
 * Meeting4DisplayModule.
 */
public final class DaggerMeeting4DisplayComponent implements Meeting4DisplayComponent {
  /**
   * All provider fields are assigned once, inside initialize(), and are null before it runs. Every
   * inject method reads them, so none may run before the constructor returns.
   */
  private Provider<Application> providesApplicationProvider;

  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  private Provider<MeetingDatabase> provideMeetingDatabaseProvider;

  private Provider<MeetingDao> provideMeetingDaoProvider;

  private Provider<RoomDao> provideRoomDaoProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<MeetingWebService> provideMeetingWebServiceProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() returns a new IdHelper built from the cached
   * SharedPreferences.
   */
  private IdHelper_Factory idHelperProvider;

  private Provider<Session> providesSessionProvider;

  private Provider<Nfc> providesNfcProvider;

  private Provider<Context> provideContextProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() returns a new repository. Only the view model
   * factories below use this provider. Direct injection goes through
   * getMeeting4DisplayRepository() instead.
   */
  private Meeting4DisplayRepository_Factory meeting4DisplayRepositoryProvider;

  private CurrentMeetingViewModel_Factory currentMeetingViewModelProvider;

  private NextMeetingViewModel_Factory nextMeetingViewModelProvider;

  /**
   * The only view model provider wrapped in DoubleCheck. Every request through the ViewModel
   * factory gets the same MeetingListByDayViewModel, while the other five view models are built
   * anew per get().
   */
  private Provider<MeetingListByDayViewModel> meetingListByDayViewModelProvider;

  private RoomListViewModel_Factory roomListViewModelProvider;

  private RoomViewModel_Factory roomViewModelProvider;

  private SecurityViewModel_Factory securityViewModelProvider;

  private ViewModelFactory_Factory viewModelFactoryProvider;

  private Provider<ViewModelProvider.Factory> provideViewModelFactoryProvider;

  private Provider<SharedPreferencesHelper> providesSharedPreferencesHelperProvider;

  private Provider<Trace> providesTraceProvider;

  private Provider<KioskUtil> providesKioskUtilProvider;

  private Provider<TouchEventHandler> providesTouchEventHandlerProvider;

  private Provider<CurrentMeeting> providesCurrentMeetingProvider;

  private Provider<TokenManager> providesTokenManagerProvider;

  /**
   * Reached only from Builder.build(), after the module has been checked for null.
   */
  private DaggerMeeting4DisplayComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new IdHelper on every call. SharedPreferences is set after construction, so the
   * IdHelper constructor cannot use it.
   */
  private IdHelper getIdHelper() {
    return injectIdHelper(IdHelper_Factory.newIdHelper());
  }

  /**
   * Builds a new repository on every call. The database, both DAOs and the web service go to the
   * constructor; IdHelper, preferences, Session, Nfc and Context are set afterwards as fields.
   * Each injected class therefore holds its own repository, and state kept in repository fields is
   * not shared between them. The objects inside it (database, DAOs, web service, Session, Nfc,
   * Context) are the cached single instances.
   */
  private Meeting4DisplayRepository getMeeting4DisplayRepository() {
    return injectMeeting4DisplayRepository(Meeting4DisplayRepository_Factory.newMeeting4DisplayRepository(
        provideMeetingDatabaseProvider.get(), provideMeetingDaoProvider.get(), provideRoomDaoProvider.get(), provideMeetingWebServiceProvider.get()));
  }

  /**
   * New view model with its own new repository on each call. This is a different instance from any
   * RoomListViewModel handed out by the ViewModel factory through roomListViewModelProvider.
   */
  private RoomListViewModel getRoomListViewModel() {
    return new RoomListViewModel(getMeeting4DisplayRepository());
  }

  /**
   * Wires every provider. Each create() keeps the provider object it receives at that moment, so a
   * provider must be assigned before any line that passes it on. Moving a line above one of its
   * dependencies hands over a null field, which fails on first get(). For example, shared
   * preferences, at the next line down, need providesApplicationProvider, assigned just above
   * them. DoubleCheck builds nothing here: the value is made on the first get(), under a lock, and
   * that same value is returned after.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Comes first because shared preferences and the database both depend on the Application.
    this.providesApplicationProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvidesApplicationFactory.create(builder.meeting4DisplayModule));
    this.providesSharedPreferencesProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvidesSharedPreferencesFactory.create(builder.meeting4DisplayModule, providesApplicationProvider));
    this.provideMeetingDatabaseProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvideMeetingDatabaseFactory.create(builder.meeting4DisplayModule, providesApplicationProvider));
    this.provideMeetingDaoProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvideMeetingDaoFactory.create(builder.meeting4DisplayModule, provideMeetingDatabaseProvider));
    this.provideRoomDaoProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvideRoomDaoFactory.create(builder.meeting4DisplayModule, provideMeetingDatabaseProvider));
    // Depends only on the module. It must precede Retrofit, which needs both this client and
    // shared preferences.
    this.provideOkHttpClientProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvideOkHttpClientFactory.create(builder.meeting4DisplayModule));
    // Cached after the first get(). A later change to shared preferences does not rebuild this
    // Retrofit, nor the web service built from it.
    this.provideRetrofitProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvideRetrofitFactory.create(builder.meeting4DisplayModule, providesSharedPreferencesProvider, provideOkHttpClientProvider));
    this.provideMeetingWebServiceProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvideMeetingWebServiceFactory.create(builder.meeting4DisplayModule, provideRetrofitProvider));
    // Needs providesSharedPreferencesProvider, assigned above. Stays a bare factory, so each use
    // creates a new IdHelper.
    this.idHelperProvider = IdHelper_Factory.create(providesSharedPreferencesProvider);
    this.providesSessionProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvidesSessionFactory.create(builder.meeting4DisplayModule, providesSharedPreferencesProvider));
    this.providesNfcProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvidesNfcFactory.create(builder.meeting4DisplayModule));
    this.provideContextProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvideContextFactory.create(builder.meeting4DisplayModule));
    // Takes nine providers, all of which must already be assigned above. Its argument order
    // matches the repository's four constructor arguments followed by its five injected fields.
    this.meeting4DisplayRepositoryProvider = Meeting4DisplayRepository_Factory.create(provideMeetingDatabaseProvider, provideMeetingDaoProvider, provideRoomDaoProvider, provideMeetingWebServiceProvider, idHelperProvider, providesSharedPreferencesProvider, providesSessionProvider, providesNfcProvider, provideContextProvider);
    this.currentMeetingViewModelProvider = CurrentMeetingViewModel_Factory.create(providesSharedPreferencesProvider, meeting4DisplayRepositoryProvider);
    this.nextMeetingViewModelProvider = NextMeetingViewModel_Factory.create(providesSharedPreferencesProvider, meeting4DisplayRepositoryProvider);
    // Wrapped in DoubleCheck, unlike its neighbours, so this view model lives as long as the
    // component rather than per request.
    this.meetingListByDayViewModelProvider = DoubleCheck.provider(MeetingListByDayViewModel_Factory.create(providesSharedPreferencesProvider, meeting4DisplayRepositoryProvider));
    this.roomListViewModelProvider = RoomListViewModel_Factory.create(meeting4DisplayRepositoryProvider);
    this.roomViewModelProvider = RoomViewModel_Factory.create(providesSharedPreferencesProvider, meeting4DisplayRepositoryProvider);
    this.securityViewModelProvider = SecurityViewModel_Factory.create(providesSharedPreferencesProvider, meeting4DisplayRepositoryProvider);
    // Needs all six view model providers, so it must stay after the last of them. Only the
    // ViewModel factory wrapped around it is cached; the view models it hands out follow their own
    // providers.
    this.viewModelFactoryProvider = ViewModelFactory_Factory.create(currentMeetingViewModelProvider, nextMeetingViewModelProvider, meetingListByDayViewModelProvider, roomListViewModelProvider, roomViewModelProvider, securityViewModelProvider);
    // A single ViewModelProvider.Factory instance. MainActivity and PinDialog receive the same
    // object.
    this.provideViewModelFactoryProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvideViewModelFactoryFactory.create(builder.meeting4DisplayModule, viewModelFactoryProvider));
    this.providesSharedPreferencesHelperProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvidesSharedPreferencesHelperFactory.create(builder.meeting4DisplayModule));
    this.providesTraceProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvidesTraceFactory.create(builder.meeting4DisplayModule, providesSharedPreferencesProvider));
    this.providesKioskUtilProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvidesKioskUtilFactory.create(builder.meeting4DisplayModule));
    this.providesTouchEventHandlerProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvidesTouchEventHandlerFactory.create(builder.meeting4DisplayModule));
    // Needs provideContextProvider, assigned earlier. The one CurrentMeeting is shared by
    // MainActivity and UpdateService.
    this.providesCurrentMeetingProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvidesCurrentMeetingFactory.create(builder.meeting4DisplayModule, provideContextProvider));
    // Built from the module alone. The shared TokenManager only gets its preferences and web
    // service if inject(TokenManager) is called on it.
    this.providesTokenManagerProvider = DoubleCheck.provider(Meeting4DisplayModule_ProvidesTokenManagerFactory.create(builder.meeting4DisplayModule));
  }

  @Override
  public void inject(Meeting4DisplayApp meeting4DisplayApp) {
    injectMeeting4DisplayApp(meeting4DisplayApp);
  }

  /**
   * Sets nothing on the Nfc passed in. The Nfc used elsewhere comes from providesNfcProvider.
   */
  @Override
  public void inject(Nfc nfc) {
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(RoomDialogPreference roomDialogPreference) {
    injectRoomDialogPreference(roomDialogPreference);
  }

  @Override
  public void inject(UrlEditTextPreference urlEditTextPreference) {
    injectUrlEditTextPreference(urlEditTextPreference);
  }

  @Override
  public void inject(SettingsActivity settingsActivity) {
    injectSettingsActivity(settingsActivity);
  }

  @Override
  public void inject(SharedPreferencesHelper sharedPreferencesHelper) {
    injectSharedPreferencesHelper(sharedPreferencesHelper);
  }

  @Override
  public void inject(ScreenOnPreference screenOnPreference) {
    injectScreenOnPreference(screenOnPreference);
  }

  @Override
  public void inject(ScreenAlarmService screenAlarmService) {
    injectScreenAlarmService(screenAlarmService);
  }

  @Override
  public void inject(KioskHandler kioskHandler) {
    injectKioskHandler(kioskHandler);
  }

  @Override
  public void inject(CreateMeetingDialog createMeetingDialog) {
    injectCreateMeetingDialog(createMeetingDialog);
  }

  @Override
  public void inject(PasswordDialog passwordDialog) {
    injectPasswordDialog(passwordDialog);
  }

  @Override
  public void inject(TimelineComponent.DatePickerFragment datePickerFragment) {
    injectDatePickerFragment(datePickerFragment);
  }

  @Override
  public void inject(RequestInterceptor requestInterceptor) {
    injectRequestInterceptor(requestInterceptor);
  }

  @Override
  public void inject(ErrorUtils errorUtils) {
    injectErrorUtils(errorUtils);
  }

  @Override
  public void inject(ExtendDialog extendDialog) {
    injectExtendDialog(extendDialog);
  }

  @Override
  public void inject(ConfirmMeetingPreference confirmMeetingPreference) {
    injectConfirmMeetingPreference(confirmMeetingPreference);
  }

  @Override
  public void inject(NumberPickerDialog numberPickerDialog) {
    injectNumberPickerDialog(numberPickerDialog);
  }

  @Override
  public void inject(ConfirmTimeoutHandler confirmTimeoutHandler) {
    injectConfirmTimeoutHandler(confirmTimeoutHandler);
  }

  @Override
  public void inject(PinDialog pinDialog) {
    injectPinDialog(pinDialog);
  }

  @Override
  public void inject(TouchEventHandler touchEventHandler) {
    injectTouchEventHandler(touchEventHandler);
  }

  @Override
  public void inject(SettingsActivity.GeneralPreferenceFragment generalPreferenceFragment) {
    injectGeneralPreferenceFragment(generalPreferenceFragment);
  }

  @Override
  public void inject(NfcGloryStar nfcGloryStar) {
    injectNfcGloryStar(nfcGloryStar);
  }

  @Override
  public void inject(NfcDialog nfcDialog) {
    injectNfcDialog(nfcDialog);
  }

  @Override
  public void inject(StepFragment stepFragment) {
    injectStepFragment(stepFragment);
  }

  @Override
  public void inject(TokenManager tokenManager) {
    injectTokenManager(tokenManager);
  }

  @Override
  public void inject(StepperActivity stepperActivity) {
    injectStepperActivity(stepperActivity);
  }

  @Override
  public void inject(CompanyIdentifierEditTextPreference companyIdentifierEditTextPreference) {
    injectCompanyIdentifierEditTextPreference(companyIdentifierEditTextPreference);
  }

  @Override
  public void inject(ConnectionPasswordEditTextPreference connectionPasswordEditTextPreference) {
    injectConnectionPasswordEditTextPreference(connectionPasswordEditTextPreference);
  }

  @Override
  public void inject(ConnectionTestPreference connectionTestPreference) {
    injectConnectionTestPreference(connectionTestPreference);
  }

  @Override
  public void inject(NetworkHelper networkHelper) {
    injectNetworkHelper(networkHelper);
  }

  @Override
  public void inject(RoomsAvailableActivity roomsAvailableActivity) {
    injectRoomsAvailableActivity(roomsAvailableActivity);
  }

  @Override
  public void inject(UpdateService updateService) {
    injectUpdateService(updateService);
  }

  @Override
  public void inject(ConciergeActivity conciergeActivity) {
    injectConciergeActivity(conciergeActivity);
  }

  @Override
  public void inject(ConciergeEmailDialog conciergeEmailDialog) {
    injectConciergeEmailDialog(conciergeEmailDialog);
  }

  @Override
  public void inject(TouchEventDialog touchEventDialog) {
    injectTouchEventDialog(touchEventDialog);
  }

  @Override
  public void inject(TouchEventActivity touchEventActivity) {
    injectTouchEventActivity(touchEventActivity);
  }

  @Override
  public void inject(InformationDialog informationDialog) {
    injectInformationDialog(informationDialog);
  }

  @Override
  public void inject(CloseAppAsyncTask closeAppAsyncTask) {
    injectCloseAppAsyncTask(closeAppAsyncTask);
  }

  @Override
  public void inject(ConfigurationHelper configurationHelper) {
    injectConfigurationHelper(configurationHelper);
  }

  /**
   * Each inject helper sets fields on an already constructed object and returns the same object.
   * Those fields stay null until the matching inject(...) has been called.
   */
  private Meeting4DisplayApp injectMeeting4DisplayApp(Meeting4DisplayApp instance) {
    Meeting4DisplayApp_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  private IdHelper injectIdHelper(IdHelper instance) {
    IdHelper_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Each repository gets a new IdHelper rather than a shared one.
   */
  private Meeting4DisplayRepository injectMeeting4DisplayRepository(Meeting4DisplayRepository instance) {
    Meeting4DisplayRepository_MembersInjector.injectIdHelper(instance, getIdHelper());
    Meeting4DisplayRepository_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    Meeting4DisplayRepository_MembersInjector.injectSession(instance, providesSessionProvider.get());
    Meeting4DisplayRepository_MembersInjector.injectNfc(instance, providesNfcProvider.get());
    Meeting4DisplayRepository_MembersInjector.injectContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Also receives its own repository, separate from the repositories inside view models made by
   * the ViewModel factory.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectMViewModelFactory(instance, provideViewModelFactoryProvider.get());
    MainActivity_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    MainActivity_MembersInjector.injectSharedPreferencesHelper(instance, providesSharedPreferencesHelperProvider.get());
    MainActivity_MembersInjector.injectMeeting4DisplayRepository(instance, getMeeting4DisplayRepository());
    MainActivity_MembersInjector.injectTrace(instance, providesTraceProvider.get());
    MainActivity_MembersInjector.injectKioskUtil(instance, providesKioskUtilProvider.get());
    MainActivity_MembersInjector.injectTouchEventHandler(instance, providesTouchEventHandlerProvider.get());
    MainActivity_MembersInjector.injectSession(instance, providesSessionProvider.get());
    MainActivity_MembersInjector.injectNfc(instance, providesNfcProvider.get());
    MainActivity_MembersInjector.injectCurrentMeeting(instance, providesCurrentMeetingProvider.get());
    MainActivity_MembersInjector.injectTokenManager(instance, providesTokenManagerProvider.get());
    return instance;
  }

  /**
   * The view model here is built directly, not obtained through the ViewModelProvider factory, so
   * it is not retained across configuration changes by that mechanism.
   */
  private RoomDialogPreference injectRoomDialogPreference(RoomDialogPreference instance) {
    RoomDialogPreference_MembersInjector.injectRoomListViewModel(instance, getRoomListViewModel());
    RoomDialogPreference_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    RoomDialogPreference_MembersInjector.injectTouchEventHandler(instance, providesTouchEventHandlerProvider.get());
    return instance;
  }

  private UrlEditTextPreference injectUrlEditTextPreference(UrlEditTextPreference instance) {
    UrlEditTextPreference_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    UrlEditTextPreference_MembersInjector.injectTouchEventHandler(instance, providesTouchEventHandlerProvider.get());
    UrlEditTextPreference_MembersInjector.injectMeeting4DisplayRepository(instance, getMeeting4DisplayRepository());
    return instance;
  }

  private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
    SettingsActivity_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    SettingsActivity_MembersInjector.injectTrace(instance, providesTraceProvider.get());
    SettingsActivity_MembersInjector.injectKioskUtil(instance, providesKioskUtilProvider.get());
    SettingsActivity_MembersInjector.injectSharedPreferencesHelper(instance, providesSharedPreferencesHelperProvider.get());
    SettingsActivity_MembersInjector.injectTouchEventHandler(instance, providesTouchEventHandlerProvider.get());
    SettingsActivity_MembersInjector.injectNfc(instance, providesNfcProvider.get());
    return instance;
  }

  private SharedPreferencesHelper injectSharedPreferencesHelper(SharedPreferencesHelper instance) {
    SharedPreferencesHelper_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    SharedPreferencesHelper_MembersInjector.injectContext(instance, provideContextProvider.get());
    SharedPreferencesHelper_MembersInjector.injectTrace(instance, providesTraceProvider.get());
    return instance;
  }

  private ScreenOnPreference injectScreenOnPreference(ScreenOnPreference instance) {
    ScreenOnPreference_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    ScreenOnPreference_MembersInjector.injectTouchEventHandler(instance, providesTouchEventHandlerProvider.get());
    return instance;
  }

  private ScreenAlarmService injectScreenAlarmService(ScreenAlarmService instance) {
    ScreenAlarmService_MembersInjector.injectTrace(instance, providesTraceProvider.get());
    ScreenAlarmService_MembersInjector.injectKioskUtil(instance, providesKioskUtilProvider.get());
    return instance;
  }

  private KioskHandler injectKioskHandler(KioskHandler instance) {
    KioskHandler_MembersInjector.injectKioskUtil(instance, providesKioskUtilProvider.get());
    return instance;
  }

  private CreateMeetingDialog injectCreateMeetingDialog(CreateMeetingDialog instance) {
    CreateMeetingDialog_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    CreateMeetingDialog_MembersInjector.injectMeeting4DisplayRepository(instance, getMeeting4DisplayRepository());
    CreateMeetingDialog_MembersInjector.injectTouchEventHandler(instance, providesTouchEventHandlerProvider.get());
    CreateMeetingDialog_MembersInjector.injectSession(instance, providesSessionProvider.get());
    return instance;
  }

  private PasswordDialog injectPasswordDialog(PasswordDialog instance) {
    PasswordDialog_MembersInjector.injectTrace(instance, providesTraceProvider.get());
    PasswordDialog_MembersInjector.injectTouchEventHandler(instance, providesTouchEventHandlerProvider.get());
    PasswordDialog_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  private TimelineComponent.DatePickerFragment injectDatePickerFragment(TimelineComponent.DatePickerFragment instance) {
    TimelineComponent_DatePickerFragment_MembersInjector.injectTouchEventHandler(instance, providesTouchEventHandlerProvider.get());
    return instance;
  }

  private RequestInterceptor injectRequestInterceptor(RequestInterceptor instance) {
    RequestInterceptor_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    RequestInterceptor_MembersInjector.injectIdHelper(instance, getIdHelper());
    RequestInterceptor_MembersInjector.injectTokenManager(instance, providesTokenManagerProvider.get());
    return instance;
  }

  private ErrorUtils injectErrorUtils(ErrorUtils instance) {
    ErrorUtils_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  private ExtendDialog injectExtendDialog(ExtendDialog instance) {
    ExtendDialog_MembersInjector.injectMeeting4DisplayRepository(instance, getMeeting4DisplayRepository());
    ExtendDialog_MembersInjector.injectTouchEventHandler(instance, providesTouchEventHandlerProvider.get());
    return instance;
  }

  private ConfirmMeetingPreference injectConfirmMeetingPreference(ConfirmMeetingPreference instance) {
    ConfirmMeetingPreference_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  private NumberPickerDialog injectNumberPickerDialog(NumberPickerDialog instance) {
    NumberPickerDialog_MembersInjector.injectTouchEventHandler(instance, providesTouchEventHandlerProvider.get());
    return instance;
  }

  private ConfirmTimeoutHandler injectConfirmTimeoutHandler(ConfirmTimeoutHandler instance) {
    ConfirmTimeoutHandler_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    ConfirmTimeoutHandler_MembersInjector.injectMeeting4DisplayRepository(instance, getMeeting4DisplayRepository());
    ConfirmTimeoutHandler_MembersInjector.injectSession(instance, providesSessionProvider.get());
    return instance;
  }

  private PinDialog injectPinDialog(PinDialog instance) {
    PinDialog_MembersInjector.injectTouchEventHandler(instance, providesTouchEventHandlerProvider.get());
    PinDialog_MembersInjector.injectSession(instance, providesSessionProvider.get());
    PinDialog_MembersInjector.injectMViewModelFactory(instance, provideViewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Sets Session and Nfc on whichever handler is passed. The handler cached by
   * providesTouchEventHandlerProvider only gets them if it is passed here.
   */
  private TouchEventHandler injectTouchEventHandler(TouchEventHandler instance) {
    TouchEventHandler_MembersInjector.injectSession(instance, providesSessionProvider.get());
    TouchEventHandler_MembersInjector.injectNfc(instance, providesNfcProvider.get());
    return instance;
  }

  private SettingsActivity.GeneralPreferenceFragment injectGeneralPreferenceFragment(SettingsActivity.GeneralPreferenceFragment instance) {
    SettingsActivity_GeneralPreferenceFragment_MembersInjector.injectNfc(instance, providesNfcProvider.get());
    SettingsActivity_GeneralPreferenceFragment_MembersInjector.injectSession(instance, providesSessionProvider.get());
    SettingsActivity_GeneralPreferenceFragment_MembersInjector.injectMeeting4DisplayRepository(instance, getMeeting4DisplayRepository());
    return instance;
  }

  private NfcGloryStar injectNfcGloryStar(NfcGloryStar instance) {
    NfcGloryStar_MembersInjector.injectNfc(instance, providesNfcProvider.get());
    return instance;
  }

  private NfcDialog injectNfcDialog(NfcDialog instance) {
    NfcDialog_MembersInjector.injectTouchEventHandler(instance, providesTouchEventHandlerProvider.get());
    NfcDialog_MembersInjector.injectSession(instance, providesSessionProvider.get());
    return instance;
  }

  /**
   * Receives two separate repositories: one directly and one inside its RoomListViewModel.
   */
  private StepFragment injectStepFragment(StepFragment instance) {
    StepFragment_MembersInjector.injectMeeting4DisplayRepository(instance, getMeeting4DisplayRepository());
    StepFragment_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    StepFragment_MembersInjector.injectSharedPreferencesHelper(instance, providesSharedPreferencesHelperProvider.get());
    StepFragment_MembersInjector.injectRoomListViewModel(instance, getRoomListViewModel());
    return instance;
  }

  /**
   * The web service is wrapped in a Lazy. Nothing from the Retrofit chain is built when
   * TokenManager is injected; it is built on the first get() and is then the same cached instance
   * everyone else receives.
   */
  private TokenManager injectTokenManager(TokenManager instance) {
    TokenManager_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    TokenManager_MembersInjector.injectMeetingWebService(instance, DoubleCheck.lazy(provideMeetingWebServiceProvider));
    return instance;
  }

  private StepperActivity injectStepperActivity(StepperActivity instance) {
    StepperActivity_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    StepperActivity_MembersInjector.injectSharedPreferencesHelper(instance, providesSharedPreferencesHelperProvider.get());
    return instance;
  }

  private CompanyIdentifierEditTextPreference injectCompanyIdentifierEditTextPreference(CompanyIdentifierEditTextPreference instance) {
    CompanyIdentifierEditTextPreference_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    CompanyIdentifierEditTextPreference_MembersInjector.injectTouchEventHandler(instance, providesTouchEventHandlerProvider.get());
    CompanyIdentifierEditTextPreference_MembersInjector.injectMeeting4DisplayRepository(instance, getMeeting4DisplayRepository());
    return instance;
  }

  private ConnectionPasswordEditTextPreference injectConnectionPasswordEditTextPreference(ConnectionPasswordEditTextPreference instance) {
    ConnectionPasswordEditTextPreference_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    ConnectionPasswordEditTextPreference_MembersInjector.injectTouchEventHandler(instance, providesTouchEventHandlerProvider.get());
    ConnectionPasswordEditTextPreference_MembersInjector.injectTokenManager(instance, providesTokenManagerProvider.get());
    ConnectionPasswordEditTextPreference_MembersInjector.injectMeeting4DisplayRepository(instance, getMeeting4DisplayRepository());
    return instance;
  }

  private ConnectionTestPreference injectConnectionTestPreference(ConnectionTestPreference instance) {
    ConnectionTestPreference_MembersInjector.injectTouchEventHandler(instance, providesTouchEventHandlerProvider.get());
    return instance;
  }

  private NetworkHelper injectNetworkHelper(NetworkHelper instance) {
    NetworkHelper_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    NetworkHelper_MembersInjector.injectMeeting4DisplayRepository(instance, getMeeting4DisplayRepository());
    NetworkHelper_MembersInjector.injectTokenManager(instance, providesTokenManagerProvider.get());
    return instance;
  }

  /**
   * Receives the web service directly, bypassing the repository and its local database.
   */
  private RoomsAvailableActivity injectRoomsAvailableActivity(RoomsAvailableActivity instance) {
    RoomsAvailableActivity_MembersInjector.injectTouchEventHandler(instance, providesTouchEventHandlerProvider.get());
    RoomsAvailableActivity_MembersInjector.injectMeetingWebService(instance, provideMeetingWebServiceProvider.get());
    return instance;
  }

  private UpdateService injectUpdateService(UpdateService instance) {
    UpdateService_MembersInjector.injectMeeting4DisplayRepository(instance, getMeeting4DisplayRepository());
    UpdateService_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    UpdateService_MembersInjector.injectCurrentMeeting(instance, providesCurrentMeetingProvider.get());
    return instance;
  }

  /**
   * ConciergeActivity is accepted by TouchEventActivity's injector, so the inherited touch handler
   * field is set before its own web service field.
   */
  private ConciergeActivity injectConciergeActivity(ConciergeActivity instance) {
    TouchEventActivity_MembersInjector.injectTouchEventHandler(instance, providesTouchEventHandlerProvider.get());
    ConciergeActivity_MembersInjector.injectMeetingWebService(instance, provideMeetingWebServiceProvider.get());
    return instance;
  }

  /**
   * The inherited TouchEventDialog field is set first, then this dialog's own fields.
   */
  private ConciergeEmailDialog injectConciergeEmailDialog(ConciergeEmailDialog instance) {
    TouchEventDialog_MembersInjector.injectTouchEventHandler(instance, providesTouchEventHandlerProvider.get());
    ConciergeEmailDialog_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    ConciergeEmailDialog_MembersInjector.injectMeetingWebService(instance, provideMeetingWebServiceProvider.get());
    return instance;
  }

  private TouchEventDialog injectTouchEventDialog(TouchEventDialog instance) {
    TouchEventDialog_MembersInjector.injectTouchEventHandler(instance, providesTouchEventHandlerProvider.get());
    return instance;
  }

  private TouchEventActivity injectTouchEventActivity(TouchEventActivity instance) {
    TouchEventActivity_MembersInjector.injectTouchEventHandler(instance, providesTouchEventHandlerProvider.get());
    return instance;
  }

  /**
   * Same order as the concierge dialog: inherited touch handler first, then the web service.
   */
  private InformationDialog injectInformationDialog(InformationDialog instance) {
    TouchEventDialog_MembersInjector.injectTouchEventHandler(instance, providesTouchEventHandlerProvider.get());
    InformationDialog_MembersInjector.injectMeetingWebService(instance, provideMeetingWebServiceProvider.get());
    return instance;
  }

  private CloseAppAsyncTask injectCloseAppAsyncTask(CloseAppAsyncTask instance) {
    CloseAppAsyncTask_MembersInjector.injectSharedPreferencesHelper(instance, providesSharedPreferencesHelperProvider.get());
    CloseAppAsyncTask_MembersInjector.injectKioskUtil(instance, providesKioskUtilProvider.get());
    return instance;
  }

  private ConfigurationHelper injectConfigurationHelper(ConfigurationHelper instance) {
    ConfigurationHelper_MembersInjector.injectSharedPreferencesHelper(instance, providesSharedPreferencesHelperProvider.get());
    ConfigurationHelper_MembersInjector.injectMeetingWebService(instance, provideMeetingWebServiceProvider.get());
    return instance;
  }

  /**
   * The only input the component needs is the module. Every binding in initialize() reads from
   * that same module instance.
   */
  public static final class Builder {
    private Meeting4DisplayModule meeting4DisplayModule;

    private Builder() {
    }

    public Builder meeting4DisplayModule(Meeting4DisplayModule meeting4DisplayModule) {
      // Preconditions.checkNotNull throws NullPointerException on null, so a null module can never
      // be stored here.
      this.meeting4DisplayModule = Preconditions.checkNotNull(meeting4DisplayModule);
      return this;
    }

    public Meeting4DisplayComponent build() {
      // Covers a builder where the module setter was never called. build() throws
      // IllegalStateException, naming the module class, instead of producing a component whose
      // providers would fail later.
      if (meeting4DisplayModule == null) {
        throw new IllegalStateException(Meeting4DisplayModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerMeeting4DisplayComponent(this);
    }
  }
}
