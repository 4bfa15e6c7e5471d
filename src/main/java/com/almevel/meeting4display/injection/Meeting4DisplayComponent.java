package com.almevel.meeting4display.injection;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.data.remote.ErrorUtils;
import com.almevel.meeting4display.data.remote.RequestInterceptor;
import com.almevel.meeting4display.data.remote.TokenManager;
import com.almevel.meeting4display.kiosk.KioskHandler;
import com.almevel.meeting4display.nfc.Nfc;
import com.almevel.meeting4display.nfc.glorystar.NfcGloryStar;
import com.almevel.meeting4display.service.ScreenAlarmService;
import com.almevel.meeting4display.service.UpdateService;
import com.almevel.meeting4display.stepper.StepFragment;
import com.almevel.meeting4display.ui.CompanyIdentifierEditTextPreference;
import com.almevel.meeting4display.ui.ConciergeActivity;
import com.almevel.meeting4display.ui.ConciergeEmailDialog;
import com.almevel.meeting4display.ui.ConfirmMeetingPreference;
import com.almevel.meeting4display.ui.ConnectionPasswordEditTextPreference;
import com.almevel.meeting4display.ui.ConnectionTestPreference;
import com.almevel.meeting4display.ui.CreateMeetingDialog;
import com.almevel.meeting4display.ui.ExtendDialog;
import com.almevel.meeting4display.ui.Handler.ConfirmTimeoutHandler;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.ui.InformationDialog;
import com.almevel.meeting4display.ui.MainActivity;
import com.almevel.meeting4display.ui.PasswordDialog;
import com.almevel.meeting4display.ui.RoomDialogPreference;
import com.almevel.meeting4display.ui.RoomsAvailableActivity;
import com.almevel.meeting4display.ui.ScreenOnPreference;
import com.almevel.meeting4display.ui.SettingsActivity;
import com.almevel.meeting4display.ui.StepperActivity;
import com.almevel.meeting4display.ui.TouchEventActivity;
import com.almevel.meeting4display.ui.TouchEventDialog;
import com.almevel.meeting4display.ui.UrlEditTextPreference;
import com.almevel.meeting4display.ui.component.NfcDialog;
import com.almevel.meeting4display.ui.component.NumberPickerDialog;
import com.almevel.meeting4display.ui.component.PinDialog;
import com.almevel.meeting4display.ui.component.TimelineComponent;
import com.almevel.meeting4display.util.CloseAppAsyncTask;
import com.almevel.meeting4display.util.ConfigurationHelper;
import com.almevel.meeting4display.util.NetworkHelper;
import com.almevel.meeting4display.util.SharedPreferencesHelper;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = Meeting4DisplayModule.class)
public interface Meeting4DisplayComponent {
    void inject(Meeting4DisplayApp meeting4DisplayApp);
    void inject(ErrorUtils errorUtils);
    void inject(RequestInterceptor requestInterceptor);
    void inject(TokenManager tokenManager);
    void inject(KioskHandler kioskHandler);
    void inject(Nfc nfc);
    void inject(NfcGloryStar nfcGloryStar);
    void inject(ScreenAlarmService screenAlarmService);
    void inject(UpdateService updateService);
    void inject(StepFragment stepFragment);
    void inject(CompanyIdentifierEditTextPreference companyIdentifierEditTextPreference);
    void inject(ConciergeActivity conciergeActivity);
    void inject(ConciergeEmailDialog conciergeEmailDialog);
    void inject(ConfirmMeetingPreference confirmMeetingPreference);
    void inject(ConnectionPasswordEditTextPreference connectionPasswordEditTextPreference);
    void inject(ConnectionTestPreference connectionTestPreference);
    void inject(CreateMeetingDialog createMeetingDialog);
    void inject(ExtendDialog extendDialog);
    void inject(ConfirmTimeoutHandler confirmTimeoutHandler);
    void inject(TouchEventHandler touchEventHandler);
    void inject(InformationDialog informationDialog);
    void inject(MainActivity mainActivity);
    void inject(PasswordDialog passwordDialog);
    void inject(RoomDialogPreference roomDialogPreference);
    void inject(RoomsAvailableActivity roomsAvailableActivity);
    void inject(ScreenOnPreference screenOnPreference);
    /**
     * Nested types need their own overload, because injection matches the exact declared parameter
     * type and not a supertype.
     */
    void inject(SettingsActivity.GeneralPreferenceFragment generalPreferenceFragment);
    void inject(SettingsActivity settingsActivity);
    void inject(StepperActivity stepperActivity);
    void inject(TouchEventActivity touchEventActivity);
    void inject(TouchEventDialog touchEventDialog);
    void inject(UrlEditTextPreference urlEditTextPreference);
    void inject(NfcDialog nfcDialog);
    void inject(NumberPickerDialog numberPickerDialog);
    void inject(PinDialog pinDialog);
    void inject(TimelineComponent.DatePickerFragment datePickerFragment);
    void inject(CloseAppAsyncTask closeAppAsyncTask);
    void inject(ConfigurationHelper configurationHelper);
    void inject(NetworkHelper networkHelper);
    void inject(SharedPreferencesHelper sharedPreferencesHelper);

    /**
     * Holds the factory method only; the private constructor blocks instantiation.
     */
    final class Initializer {

        private Initializer() {}

        /**
         * Builds a new graph on every call, so a second call yields a separate set of singletons,
         * including a second database instance.
         */
        public static Meeting4DisplayComponent init(Meeting4DisplayApp app) {
            // The module receives the app so it can supply Application and the application
            // Context.
            return DaggerMeeting4DisplayComponent.builder()
                    .meeting4DisplayModule(new Meeting4DisplayModule(app))
                    .build();
        }
    }
}
