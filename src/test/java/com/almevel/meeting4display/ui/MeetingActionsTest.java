/*
 * Exercises the room display's meeting actions in Robolectric against a local test backend:
 * extending, ending, booking, confirming and cancelling meetings, most of them after a PIN or
 * badge sign-in. start seeds the room with meetings given as a subject plus start and end in
 * minutes from now, opens the display and waits for its status. clickAndEnterPin taps a button,
 * types the PIN on the keypad dialog it opens and presses OK. Each test then answers the dialogs
 * that follow, waits for the display's snackbar and reads the stored meeting back from the backend
 * by subject. Some tests advance the main looper's clock to reach timeouts, and the shared display
 * field lets teardown sign out any session a test left open.
 */
package com.almevel.meeting4display.ui;

import static com.almevel.meeting4display.support.DisplayActions.failingServer;
import static com.almevel.meeting4display.support.DisplayActions.passPinGate;
import static com.almevel.meeting4display.support.DisplayActions.pointAppAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import backend.Store;

import com.almevel.meeting4display.R;
import com.almevel.meeting4display.services.UpdateService;
import com.almevel.meeting4display.support.TestBackend;
import com.almevel.meeting4display.ui.component.NfcDialog;
import com.almevel.meeting4display.ui.component.PinDialog;
import com.google.android.material.textfield.TextInputLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.MeetingCreateDialog;

import java.time.Duration;
import java.time.Instant;
import java.util.List;

/** The room display's meeting actions, each behind the PIN, against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class MeetingActionsTest {
    /**
     * A new backend is created for each test; display stays null until start is called, which
     * stopBackend checks for.
     */
    private TestBackend backend;
    private MainActivity display;

    @Before
    public void startBackend() throws Exception {
        backend = new TestBackend();
    }

    @After
    public void stopBackend() {
        // Signs out any session the test left open before the server stops.
        if (display != null) display.wakeLockManager.logout();
        backend.server.stop();
    }

    /**
     * Each meeting is an Object[] of subject, start and end in minutes from now: {"Quarterly
     * review", -10, 20} runs from ten minutes ago to twenty minutes ahead. The display counts as
     * loaded once the status name is not empty.
     */
    private MainActivity start(Object[]... meetings) {
        backend.meetingsFromNow(meetings);
        display = backend.startRoomDisplay().get();
        TestBackend.idleUntil(() -> !text(R.id.textViewStatusName).isEmpty());
        return display;
    }

    private String text(int id) {
        return TestBackend.text(display, id);
    }

    /** Clicks the button and signs in with this PIN on the dialog it opens. */
    private PinDialog clickAndEnterPin(int buttonId, String pin) {
        display.findViewById(buttonId).performClick();
        // Waits until the latest dialog is a PinDialog and is showing before typing on it.
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PinDialog && ShadowDialog.getLatestDialog().isShowing());
        PinDialog pinDialog = (PinDialog) ShadowDialog.getLatestDialog();
        // Each PIN character is typed by clicking the keypad key whose label matches it; the
        // dialog is returned so a test can check its error after a wrong PIN.
        for (char digit : pin.toCharArray()) {
            keyWithText(pinDialog.getWindow().getDecorView(), String.valueOf(digit)).performClick();
        }
        pinDialog.findViewById(R.id.buttonKeyOk).performClick();
        // Idled so that the sign-in, and whatever the button does after it, have run before the
        // caller goes on.
        TestBackend.idle();
        return pinDialog;
    }

    /**
     * Depth-first search of the view tree for a view tagged number_button whose text equals the
     * label. It returns the first match, or null when there is none, in which case the caller's
     * click throws.
     */
    private static View keyWithText(View view, String label) {
        if ("number_button".equals(view.getTag()) && ((TextView) view).getText().toString().equals(label)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = keyWithText(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    private AlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's string form is the failure message, so a failure shows which dialog was on
        // top instead.
        assertTrue(String.valueOf(dialog), dialog instanceof AlertDialog && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private String snackbar() {
        // First snackbar text on the display, or null when none is shown, so callers compare with
        // equals or check for null before startsWith.
        List<String> texts = TestBackend.snackbarTexts(display);
        return texts.isEmpty() ? null : texts.get(0);
    }


    /**
     * Looks up a meeting of the display's room by subject and returns null when it is absent,
     * which tests use to detect a deleted meeting.
     */
    private Store.Meeting meeting(String subject) {
        for (Store.Meeting m : backend.server.meetings(TestBackend.ROOM)) {
            if (m.subject.equals(subject)) return m;
        }
        return null;
    }

    @Test
    public void extendsTheCurrentMeetingByAChosenDurationWithinTheFreeTime() {
        // The current meeting ends in 20 minutes and the next one starts at 60, leaving 40 free
        // minutes after it.
        start(new Object[]{"Quarterly review", -10, 20}, new Object[]{"Design sync", 60, 90});
        long endBefore = meeting("Quarterly review").end.getEpochSecond();
        clickAndEnterPin(R.id.floatingActionButtonExtend, "1234");

        AlertDialog dialog = latestAlert();
        ListView list = dialog.getListView();
        // 40 free minutes: 15 and 30 offered, 45 and more disabled
        assertTrue(list.getAdapter().getView(1, null, list).findViewById(R.id.radioButton_extend_checked).isEnabled());
        assertFalse(list.getAdapter().getView(2, null, list).findViewById(R.id.radioButton_extend_checked).isEnabled());
        // Item 1 is the 30-minute choice; the positive button sends the extension.
        list.performItemClick(list.getChildAt(1), 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the stub counts whole minutes from its millisecond end: 29 or 30
        TestBackend.idleUntil(() -> snackbar() != null && snackbar().startsWith("Meeting extended by"));

        // Checked in the backend: the end moves by exactly 30 times 60 = 1800 seconds, whatever
        // minute count the snackbar shows.
        assertEquals(endBefore + 30 * 60, meeting("Quarterly review").end.getEpochSecond());
    }

    @Test
    public void endsTheCurrentMeetingNowAfterConfirmation() {
        start(new Object[]{"Quarterly review", -10, 50});
        clickAndEnterPin(R.id.floatingActionButtonFinish, "1234");
        // Ending asks for confirmation in an alert after the PIN.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.idleUntil(() -> "Meeting Quarterly review ended, the room is free".equals(snackbar()));

        Store.Meeting ended = meeting("Quarterly review");
        // Either outcome passes: the meeting removed, or its end moved to now or earlier.
        assertTrue(ended == null || !ended.end.isAfter(Instant.now()));
    }

    @Test
    public void booksTheFreeRoomForThirtyMinutes() {
        start(new Object[]{"Design sync", 120, 180});
        clickAndEnterPin(R.id.imageButtonNew, "1234");
        MeetingCreateDialog form = (MeetingCreateDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        form.organizerInput.setText("Jane Doe");
        // Picks a 30-minute duration from the proposed start.
        form.button30.performClick();

        // no subject: refused on the field, nothing sent
        form.saveButton.performClick();
        assertEquals(display.getString(R.string.dialog_meeting_error_subject), String.valueOf(form.subjectInput.getError()));

        form.subjectInput.setText("Ad hoc");
        form.saveButton.performClick();
        TestBackend.idleUntil(() -> display.getString(R.string.dialog_meeting_success).equals(snackbar()));

        Store.Meeting booked = meeting("Ad hoc");
        // The stored meeting spans 1800 seconds, and the form has closed after the success.
        assertEquals(30 * 60, booked.end.getEpochSecond() - booked.start.getEpochSecond());
        assertFalse(form.isShowing());
    }

    @Test
    public void bookingABusySlotShowsTheServersRefusal() {
        start(new Object[]{"Design sync", 120, 180});
        clickAndEnterPin(R.id.imageButtonNew, "1234");
        MeetingCreateDialog form = (MeetingCreateDialog) ShadowDialog.getLatestDialog();
        form.subjectInput.setText("Ad hoc");
        form.organizerInput.setText("Jane Doe");
        // someone else takes the room meanwhile
        backend.server.addMeeting(TestBackend.ROOM, "Walk-in", Instant.now(), Instant.now().plusSeconds(3600));
        // The form still proposes a slot that now overlaps the walk-in, so the server refuses it.
        form.saveButton.performClick();
        TestBackend.idleUntil(() -> display.getString(R.string.dialog_meeting_error_slot_busy).equals(snackbar()));

        // After the refusal the form stays open with save enabled, so the user can change the slot
        // and try again.
        assertTrue(form.isShowing());
        assertTrue(form.saveButton.isEnabled());
    }

    @Test
    public void theProposedSlotStartsWhenTheCurrentMeetingEndsAndStopsAtTheNext() {
        // The current meeting ends at 20 minutes and the next one starts at 50.
        start(new Object[]{"Quarterly review", -10, 20}, new Object[]{"Design sync", 50, 90});
        clickAndEnterPin(R.id.imageButtonNew, "1234");
        MeetingCreateDialog form = (MeetingCreateDialog) ShadowDialog.getLatestDialog();

        // The form's start equals the current meeting's end to the second; both are compared in
        // epoch seconds.
        assertEquals(meeting("Quarterly review").end.getEpochSecond(), form.startCalendar.getTimeInMillis() / 1000);
        // 30 free minutes before the next meeting: 15 and 30 offered, not 60
        assertTrue(form.button30.isEnabled());
        assertFalse(form.button60.isEnabled());
    }

    @Test
    public void anEndBeforeTheStartIsRefused() {
        start(new Object[]{"Design sync", 120, 180});
        clickAndEnterPin(R.id.imageButtonNew, "1234");
        MeetingCreateDialog form = (MeetingCreateDialog) ShadowDialog.getLatestDialog();
        // The custom choice makes the end time editable; tapping it opens a time picker, which is
        // the latest dialog afterwards.
        form.customButton.performClick();
        form.endTimeInput.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // midnight of the start's day: never after the start
        picker.updateTime(0, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The picker accepts the earlier time; it is the save that refuses it, with an error on
        // the end field and no meeting stored.
        assertFalse(form.endCalendar.after(form.startCalendar));
        form.subjectInput.setText("Backwards");
        form.organizerInput.setText("Jane Doe");
        form.saveButton.performClick();
        // Idled so that any request the save might send has reached the backend before the lookup.
        TestBackend.idle();
        assertEquals(null, meeting("Backwards"));
        assertEquals(display.getString(R.string.dialog_meeting_error_time_end), String.valueOf(form.endTimeLayout.getError()));
    }

    @Test
    public void confirmsTheNextMeetingWithinItsWindow() {
        // The meeting starts in 5 minutes, inside the confirm window, so the confirm icon is
        // shown.
        start(new Object[]{"Design sync", 5, 60});
        TestBackend.idleUntil(() -> text(R.id.textViewNextLineFirst).contains("Design sync"));
        assertEquals(View.VISIBLE, display.findViewById(R.id.image_view_next_confirm).getVisibility());
        clickAndEnterPin(R.id.image_view_next_confirm, "1234");
        // After the PIN an alert asks for confirmation; its positive button sends it.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.idleUntil(() -> display.getString(R.string.text_view_status_confirm_success).equals(snackbar()));

        assertTrue(meeting("Design sync").isConfirmed);
    }

    @Test
    public void aRefusedConfirmationCanBeSentAgainAtTheNextMinute() throws Exception {
        start(new Object[]{"Design sync", 5, 60});
        TestBackend.idleUntil(() -> text(R.id.textViewNextLineFirst).contains("Design sync"));
        clickAndEnterPin(R.id.image_view_next_confirm, "1234");
        // Only the first confirmation goes to the failing server, inside try; finally restores the
        // backend URL and stops the failing server.
        HttpServer failing = failingServer();
        try {
            pointAppAt(failing);
            latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestBackend.idleUntil(() -> display.getString(R.string.dialog_meeting_server_error).equals(snackbar()));
        } finally {
            pointAppAt(backend.server.baseUrl());
            failing.stop(0);
        }
        // the display's minute tick
        display.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // The retry waits until the tick has set the confirm timer.
        TestBackend.idleUntil(() -> display.confirmTimeoutHandler.confirmTimer != null);

        // Second attempt: a plain click instead of clickAndEnterPin, with passPinGate handling the
        // PIN step.
        display.findViewById(R.id.image_view_next_confirm).performClick();
        TestBackend.idle();
        passPinGate();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.idleUntil(() -> display.getString(R.string.text_view_status_confirm_success).equals(snackbar()));
        assertTrue(meeting("Design sync").isConfirmed);
    }

    @Test
    public void theNextMeetingCannotBeConfirmedBeforeItsWindow() {
        // A meeting 30 minutes ahead is outside the window, unlike the 5 minutes in the tests
        // above, so the icon is GONE rather than merely hidden.
        start(new Object[]{"Design sync", 30, 60});
        TestBackend.idleUntil(() -> text(R.id.textViewNextLineFirst).contains("Design sync"));
        assertEquals(View.GONE, display.findViewById(R.id.image_view_next_confirm).getVisibility());
    }

    @Test
    public void confirmsTheCurrentMeetingWhileItsDelayRuns() {
        // Started two minutes ago and unconfirmed, so the confirm button shows while the delay
        // runs; here the PIN alone confirms, with no alert.
        start(new Object[]{"Quarterly review", -2, 50});
        TestBackend.idleUntil(() -> display.findViewById(R.id.buttonStatusConfirm).getVisibility() == View.VISIBLE);
        clickAndEnterPin(R.id.buttonStatusConfirm, "1234");
        TestBackend.idleUntil(() -> display.getString(R.string.text_view_status_confirm_success).equals(snackbar()));

        assertTrue(meeting("Quarterly review").isConfirmed);
    }

    @Test
    public void anUnconfirmedMeetingIsCancelledWhenItsDelayRunsOutThoughTheDisplayRefreshes() {
        start(new Object[]{"Quarterly review", -2, 50});
        TestBackend.idleUntil(() -> display.findViewById(R.id.buttonStatusConfirm).getVisibility() == View.VISIBLE);
        // Six minutes pass, then a refresh, then five more: eleven minutes after the meeting was
        // first shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        // The refresh alarm's broadcast: the delay keeps running from the meeting's first showing.
        UpdateService.Companion.sendAnUpdate(display);
        TestBackend.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // The cancellation deletes the meeting from the backend, so the lookup returns null.
        TestBackend.idleUntil(() -> meeting("Quarterly review") == null
                && display.getString(R.string.text_view_status_confirm_cancel_success).equals(snackbar()));
    }

    @Test
    public void cancelsTheNextMeeting() {
        start(new Object[]{"Design sync", 30, 60});
        // Cancelling the next meeting needs only the PIN, with no alert after it.
        clickAndEnterPin(R.id.image_view_next_cancel, "1234");
        TestBackend.idleUntil(() -> display.getString(R.string.text_view_status_confirm_cancel_success).equals(snackbar()));

        assertEquals(null, meeting("Design sync"));
    }

    @Test
    public void aWrongPinIsRefusedAndNothingHappens() {
        start(new Object[]{"Design sync", 30, 60});
        // 9999 differs from the PIN 1234 that the other tests use.
        PinDialog pin = clickAndEnterPin(R.id.image_view_next_cancel, "9999");

        // The PIN dialog stays open with the wrong-PIN error, no session starts and the meeting is
        // left in place.
        assertTrue(pin.isShowing());
        assertEquals(display.getString(R.string.dialog_pin_wrong_pin_code),
                String.valueOf(((TextInputLayout) pin.findViewById(R.id.textInputLayoutPassword)).getError()));
        assertFalse(display.wakeLockManager.isLogin());
        assertTrue(meeting("Design sync") != null);
    }

    @Test
    public void aGrantedBadgeSignsInForTheAction() {
        // With badge sign-in turned on, the action opens an NfcDialog instead of the PIN keypad.
        backend.server.setSignInActivated(true);
        start(new Object[]{"Design sync", 30, 60});
        display.findViewById(R.id.image_view_next_cancel).performClick();
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NfcDialog && ShadowDialog.getLatestDialog().isShowing());
        // the ProDVX reader's broadcast
        display.sendBroadcast(new Intent("action.TAG_DISCOVERED").putExtra("UID", "04A1B2C3D4E5F6"));
        // Once the badge is accepted the session starts and the badge dialog closes.
        TestBackend.idleUntil(() -> display.wakeLockManager.isLogin());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the reading closes the badge dialog; signed in, the next tap acts at once
        display.findViewById(R.id.image_view_next_cancel).performClick();
        TestBackend.idleUntil(() -> meeting("Design sync") == null);
    }

    @Test
    public void inactivityEndsTheSessionAndClosesTheDialogs() {
        // Same meetings as the extend test, so that signing in leaves the extend alert open.
        start(new Object[]{"Quarterly review", -10, 20}, new Object[]{"Design sync", 60, 90});
        clickAndEnterPin(R.id.floatingActionButtonExtend, "1234");
        AlertDialog extend = latestAlert();
        assertTrue(display.wakeLockManager.isLogin());
        // The visible progress bar marks the signed-in session.
        assertEquals(View.VISIBLE, display.findViewById(R.id.progressBarStatusLogged).getVisibility());

        // Advances the main looper's clock 31 seconds with no input, beyond the session's
        // inactivity limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        // Ending the session also dismissed the open alert and hid the session bar.
        assertFalse(display.wakeLockManager.isLogin());
        assertFalse(extend.isShowing());
        assertEquals(View.INVISIBLE, display.findViewById(R.id.progressBarStatusLogged).getVisibility());
    }
}
