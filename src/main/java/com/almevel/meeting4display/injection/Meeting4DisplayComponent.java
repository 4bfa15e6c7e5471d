/*
 * Declares the app-wide singleton Dagger component, built from Meeting4DisplayModule. It has one
 * inject method for each class whose fields it fills. Each listed class creates itself, then
 * passes itself to the matching inject to receive its dependencies from the shared graph.
 * Initializer.init is the entry point that builds the component and hands the module the
 * application object.
 */
package com.almevel.meeting4display.injection;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.data.remote.ErrorUtils;
import com.almevel.meeting4display.data.remote.RequestInterceptor;
import com.almevel.meeting4display.data.remote.TokenManager;
import com.almevel.meeting4display.kiosk.KioskHandler;
import com.almevel.meeting4display.nfc.glorystar.NfcGloryStar;
import com.almevel.meeting4display.ui.ExtendDialog;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.ui.InformationDialog;
import com.almevel.meeting4display.ui.TouchEventDialog;
import com.almevel.meeting4display.ui.component.NfcDialog;
import com.almevel.meeting4display.ui.component.PinDialog;
import com.almevel.meeting4display.ui.preference.UrlEditTextPreference;
import com.almevel.meeting4display.util.ConfigurationHelper;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = Meeting4DisplayModule.class)
public interface Meeting4DisplayComponent {
    /**
     * Each overload takes an object that already exists and sets its injected fields. Dagger picks
     * the overload by the argument's static type, so a class missing from this list cannot be
     * injected.
     */
    void inject(Meeting4DisplayApp meeting4DisplayApp);
    void inject(ErrorUtils errorUtils);
    void inject(RequestInterceptor requestInterceptor);
    void inject(TokenManager tokenManager);
    void inject(KioskHandler kioskHandler);
    void inject(NfcGloryStar nfcGloryStar);
    void inject(ExtendDialog extendDialog);
    void inject(TouchEventHandler touchEventHandler);
    void inject(InformationDialog informationDialog);
    void inject(TouchEventDialog touchEventDialog);
    void inject(NfcDialog nfcDialog);
    void inject(PinDialog pinDialog);
    void inject(ConfigurationHelper configurationHelper);
    void inject(UrlEditTextPreference urlEditTextPreference);

    /**
     * The private constructor means this holder is never instantiated; it only carries the static
     * init.
     */
    final class Initializer {

        private Initializer() {}

        /**
         * Every call builds a new component, and singletons are shared only within one component.
         * Callers should therefore build it once and keep the result.
         */
        public static Meeting4DisplayComponent init(Meeting4DisplayApp app) {
            return DaggerMeeting4DisplayComponent.builder()
                    .meeting4DisplayModule(new Meeting4DisplayModule(app))
                    .build();
        }
    }
}
