/*
 * A Dagger members injector for CreateMeetingDialog that stores four providers and, on
 * injectMembers, copies one value from each into the dialog's package-visible fields. The order is
 * shared preferences, repository, touch event handler, then session, and each value is fetched
 * from its provider at injection time. The static inject methods each set a single field and can
 * be used on their own.
 */
package com.almevel.meeting4display.ui;

import android.content.SharedPreferences;

import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.util.Session;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateMeetingDialog_MembersInjector implements MembersInjector<CreateMeetingDialog> {
    private final Provider<SharedPreferences> sharedPreferencesProvider;
    private final Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider;
    private final Provider<TouchEventHandler> touchEventHandlerProvider;
    private final Provider<Session> sessionProvider;

    /**
     * Providers are matched by position: provider through provider4 map to preferences,
     * repository, touch handler and session, and create passes them on in that order.
     */
    public CreateMeetingDialog_MembersInjector(Provider<SharedPreferences> provider, Provider<Meeting4DisplayRepository> provider2, Provider<TouchEventHandler> provider3, Provider<Session> provider4) {
        this.sharedPreferencesProvider = provider;
        this.meeting4DisplayRepositoryProvider = provider2;
        this.touchEventHandlerProvider = provider3;
        this.sessionProvider = provider4;
    }

    public static MembersInjector<CreateMeetingDialog> create(Provider<SharedPreferences> provider, Provider<Meeting4DisplayRepository> provider2, Provider<TouchEventHandler> provider3, Provider<Session> provider4) {
        return new CreateMeetingDialog_MembersInjector(provider, provider2, provider3, provider4);
    }

    public void injectMembers(CreateMeetingDialog createMeetingDialog) {
        injectSharedPreferences(createMeetingDialog, this.sharedPreferencesProvider.get());
        injectMeeting4DisplayRepository(createMeetingDialog, this.meeting4DisplayRepositoryProvider.get());
        injectTouchEventHandler(createMeetingDialog, this.touchEventHandlerProvider.get());
        injectSession(createMeetingDialog, this.sessionProvider.get());
    }

    /**
     * Each setter assigns the field with no checks, so a null argument is stored as is.
     */
    public static void injectSharedPreferences(CreateMeetingDialog createMeetingDialog, SharedPreferences sharedPreferences) {
        createMeetingDialog.sharedPreferences = sharedPreferences;
    }

    public static void injectMeeting4DisplayRepository(CreateMeetingDialog createMeetingDialog, Meeting4DisplayRepository meeting4DisplayRepository) {
        createMeetingDialog.meeting4DisplayRepository = meeting4DisplayRepository;
    }

    public static void injectTouchEventHandler(CreateMeetingDialog createMeetingDialog, TouchEventHandler touchEventHandler) {
        createMeetingDialog.touchEventHandler = touchEventHandler;
    }

    public static void injectSession(CreateMeetingDialog createMeetingDialog, Session session) {
        createMeetingDialog.session = session;
    }
}
