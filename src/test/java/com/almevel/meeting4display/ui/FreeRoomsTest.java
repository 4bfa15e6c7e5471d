/*
 * Checks the display's search for free rooms in Robolectric against a local test backend. The
 * search button passes a PIN gate and starts the free-rooms screen, which the test builds from the
 * started intent and waits on until its list has loaded. Before each test the two other rooms are
 * cleared of meetings, and each test adds its own meetings relative to the current instant. Tests
 * read the rows of the list and tap one to book through a dialog. They also force a new fetch by
 * pausing and resuming, and hand a failure result back to the display by hand to check its
 * snackbar.
 */
package com.almevel.meeting4display.ui;

import static com.almevel.meeting4display.support.DisplayActions.clickActionButton;
import static com.almevel.meeting4display.support.DisplayActions.drawn;
import static com.almevel.meeting4display.support.DisplayActions.failingServer;
import static com.almevel.meeting4display.support.DisplayActions.pointAppAt;
import static com.almevel.meeting4display.support.DisplayActions.snackbarText;
import static com.almevel.meeting4display.support.DisplayActions.laidOut;
import static com.almevel.meeting4display.support.DisplayActions.nextStarted;
import static com.almevel.meeting4display.support.DisplayActions.passPinGate;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.almevel.meeting4display.R;
import com.almevel.meeting4display.support.TestBackend;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/** The display's search button lists the other rooms free now, and a row books one. */
@RunWith(RobolectricTestRunner.class)
public class FreeRoomsTest {
    /**
     * Backend identifiers of the two rooms other than the display's own, which is Everest.
     */
    private static final String MONT_BLANC = "montblanc@example.com";
    private static final String FOCUS = "focus@example.com";
    private TestBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new TestBackend();
        backend.meetingsFromNow();
        // The sample day's meetings of the other rooms would make the result depend on the hour.
        for (String room : new String[]{MONT_BLANC, FOCUS}) {
            backend.server.meetings(room).forEach(m -> backend.server.removeMeeting(m.id));
        }
    }

    @After
    public void stopBackend() {
        backend.server.stop();
    }

    /** The search button's request, through the PIN gate. */
    private static Intent searchRooms(MainActivity display) {
        // passPinGate runs right after the click because the search sits behind the PIN. The
        // started intent is checked and returned without being opened, so a test can switch
        // servers before building the screen.
        clickActionButton(display, R.id.imageButtonSearch);
        passPinGate();
        Intent started = nextStarted(display);
        assertEquals(RoomsAvailableActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Opens the free-rooms screen the search button asks for and waits for its list. */
    private static RoomsAvailableActivity openFreeRooms(Intent started) {
        RoomsAvailableActivity rooms = Robolectric.buildActivity(RoomsAvailableActivity.class, started).setup().get();
        // The list is ready once the progress bar is no longer visible; a failed fetch also ends
        // up here, with the result code already set.
        TestBackend.idleUntil(() -> rooms.binding.roomsAvailableProgressBar.getVisibility() != View.VISIBLE);
        return rooms;
    }

    /**
     * Reads a text view of a list row as a string; an id that is missing from the row or names a
     * view that is not a TextView makes it throw.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheRoomsFreeNowAndBooksOne() {
        Instant now = Instant.now();
        // Focus box started ten minutes ago and ends in fifty, so it is busy now; Mont Blanc's
        // only meeting starts in two hours, so it is free until then.
        backend.server.addMeeting(FOCUS, "One to one", now.minusSeconds(600), now.plusSeconds(3000));
        Instant next = now.plusSeconds(7200);
        backend.server.addMeeting(MONT_BLANC, "Board", next, next.plusSeconds(1800));
        MainActivity display = backend.startRoomDisplay().get();
        // Meeting creation is allowed before the screen opens, since the row tap below is expected
        // to open a booking dialog.
        display.preferences.edit().putBoolean("createMeetingAllowed", true).commit();

        RoomsAvailableActivity rooms = openFreeRooms(searchRooms(display));
        RecyclerView list = laidOut(rooms.binding.roomsAvailableListRecyclerView);

        // Only Mont Blanc: Focus box is in a meeting and Everest is this display's own room.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Mont Blanc", text(row, R.id.room_available_item_name_text_view));
        // The first equipment icon must be the projector drawable; with the second slot shown and
        // the third invisible, the row lists two pieces of equipment.
        assertEquals("12", text(row, R.id.room_available_item_capacity_text_view));
        // Free until its next meeting, or the end of the day when that is tomorrow.
        LocalTime until = LocalTime.ofInstant(next, ZoneId.systemDefault());
        // Worked case: at 23:00 a meeting two hours on starts at 01:00, which is earlier on the
        // clock than 23:00, so the row shows 23:59; at 10:00 it would show 12:00.
        String expected = until.isBefore(LocalTime.ofInstant(now, ZoneId.systemDefault())) ? "23:59" : until.format(DateTimeFormatter.ofPattern("HH:mm"));
        assertEquals(expected, text(row, R.id.room_available_item_end_text_view));
        ImageView firstIcon = row.findViewById(R.id.room_available_item_equipments_0_image_view);
        assertEquals(R.drawable.projector, shadowOf(firstIcon.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, row.findViewById(R.id.room_available_item_equipments_1_image_view).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.room_available_item_equipments_2_image_view).getVisibility());

        // The row tap opens the booking dialog; subject and organizer are filled and saved, then
        // the test waits until the new meeting is stored for Mont Blanc.
        row.performClick();
        Dialog booking = ShadowDialog.getLatestDialog();
        ((EditText) booking.findViewById(R.id.textInputSubject)).setText("Quick chat");
        ((EditText) booking.findViewById(R.id.textInputOrganizer)).setText("Alice");
        booking.findViewById(R.id.btn_save).performClick();
        TestBackend.idleUntil(() -> backend.server.meetings(MONT_BLANC).stream().anyMatch(m -> m.subject.equals("Quick chat")));
        // A successful booking closes the screen with result code 200.
        TestBackend.idleUntil(rooms::isFinishing);
        assertEquals(200, shadowOf(rooms).getResultCode());
    }

    @Test
    public void noRoomFreeShowsTheNoneText() {
        Instant now = Instant.now();
        // Both other rooms have a meeting running now, so no room is free and the none text takes
        // the place of the list.
        backend.server.addMeeting(MONT_BLANC, "Board", now.minusSeconds(600), now.plusSeconds(3000));
        backend.server.addMeeting(FOCUS, "One to one", now.minusSeconds(60), now.plusSeconds(600));
        MainActivity display = backend.startRoomDisplay().get();

        RoomsAvailableActivity rooms = openFreeRooms(searchRooms(display));

        assertEquals(View.VISIBLE, rooms.binding.roomsAvailableNoneTextView.getVisibility());
        assertEquals(View.INVISIBLE, rooms.binding.roomsAvailableListRecyclerView.getVisibility());
    }

    @Test
    public void aResumedScreenFetchesTheListAgain() {
        MainActivity display = backend.startRoomDisplay().get();
        RoomsAvailableActivity rooms = openFreeRooms(searchRooms(display));
        // The first fetch found Mont Blanc free; both meetings are added only after the screen is
        // drawn, so the none text can appear only through a new fetch.
        drawn(rooms);
        Instant now = Instant.now();
        backend.server.addMeeting(MONT_BLANC, "Board", now.minusSeconds(600), now.plusSeconds(3000));
        backend.server.addMeeting(FOCUS, "One to one", now.minusSeconds(60), now.plusSeconds(600));

        // Pause then resume, as when the screen is left and shown again; the wait below sees the
        // result of the fetch this triggers.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(rooms);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(rooms);

        TestBackend.idleUntil(() -> rooms.binding.roomsAvailableNoneTextView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFailedListIsReportedOnTheDisplay() throws Exception {
        MainActivity display = backend.startRoomDisplay().get();
        // The intent is obtained while the working backend answers; the screen is then built
        // against the failing server, so its first fetch fails with 503.
        Intent started = searchRooms(display);
        HttpServer failing = failingServer();
        try {
            pointAppAt(failing);
            RoomsAvailableActivity rooms = openFreeRooms(started);
            assertEquals(503, shadowOf(rooms).getResultCode());
            // The backend URL is restored before the display handles the result.
            pointAppAt(backend.server.baseUrl());
            // Robolectric does not return the screen's result to the display, so it is handed over
            // here with the screen's own result code.
            shadowOf(display).receiveResult(started, shadowOf(rooms).getResultCode(), null);
        } finally {
            failing.stop(0);
        }

        // For that code the display shows its generic server-error text, read from resources.
        String error = display.getString(R.string.dialog_meeting_server_error);
        TestBackend.idleUntil(() -> snackbarText(display).contains(error));
    }
}
