/*
 * Robolectric tests of the room information dialog, which the display's information button opens.
 * openInformation taps the button, takes the newest dialog and waits until its progress bar is no
 * longer visible. Only then are the capacity text and the equipment list read. The second test
 * switches the stored room address after the display has started, so the dialog loads another
 * room, one with no equipment.
 */
package com.almevel.meeting4display.ui;

import static com.almevel.meeting4display.support.DisplayActions.clickActionButton;
import static com.almevel.meeting4display.support.DisplayActions.laidOut;
import static com.almevel.meeting4display.support.DisplayActions.texts;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almevel.meeting4display.R;
import com.almevel.meeting4display.support.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The display's information button shows the room's capacity and equipment. */
@RunWith(RobolectricTestRunner.class)
public class RoomInformationTest {
    private TestBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new TestBackend();
        // An empty meeting list for both tests; only the room's own data matters here.
        backend.meetingsFromNow();
    }

    @After
    public void stopBackend() {
        backend.server.stop();
    }

    private static Dialog openInformation(MainActivity display) {
        clickActionButton(display, R.id.imageButtonInformation);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "Not VISIBLE" accepts both GONE and INVISIBLE as the sign that loading ended.
        TestBackend.idleUntil(() -> dialog.findViewById(R.id.information_progress_bar).getVisibility() != View.VISIBLE);
        return dialog;
    }

    private static String capacity(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.information_capacity_text_view)).getText().toString();
    }

    @Test
    public void showsTheRoomsCapacityAndEquipment() {
        MainActivity display = backend.startRoomDisplay().get();
        Dialog dialog = openInformation(display);

        assertEquals("Capacity: 8 people", capacity(dialog));
        // laidOut is applied to the list before its rows are read.
        RecyclerView equipment = laidOut(dialog.findViewById(R.id.rv_parent_list_recycler_view));
        // Three items, in this order, for the default room.
        assertEquals("Screen|Video conference|Whiteboard|", texts(equipment));
        // With equipment listed, the none text is hidden as INVISIBLE; the test below expects
        // VISIBLE.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.information_none_text_view).getVisibility());
    }

    @Test
    public void aRoomWithoutEquipmentShowsTheNoneText() {
        MainActivity display = backend.startRoomDisplay().get();
        // The address is changed only after the display has started and before the dialog opens,
        // so the dialog loads this room: capacity 2 and no equipment.
        display.preferences.edit().putString("roomAddress", "focus@example.com").commit();
        Dialog dialog = openInformation(display);

        assertEquals("Capacity: 2 people", capacity(dialog));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.information_none_text_view).getVisibility());
    }
}
