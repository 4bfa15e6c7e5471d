/*
 * Drives the room display's concierge flow in Robolectric against a local test backend. The
 * display's button starts the concierge screen, and the test then builds that screen from the
 * started intent, because Robolectric records started activities instead of launching them. Tests
 * read the categories and their resources through nested recycler views and tap a resource to get
 * the request dialog. They then check what the backend recorded and what the display's snackbar
 * says. Failure cases switch the app to a failing or unreachable server inside try/finally and
 * switch it back afterwards, so the working backend URL is restored even when a wait or an
 * assertion fails.
 */
package com.almevel.meeting4display.ui;

import static com.almevel.meeting4display.support.DisplayActions.clickActionButton;
import static com.almevel.meeting4display.support.DisplayActions.drawn;
import static com.almevel.meeting4display.support.DisplayActions.failingServer;
import static com.almevel.meeting4display.support.DisplayActions.pointAppAt;
import static com.almevel.meeting4display.support.DisplayActions.laidOut;
import static com.almevel.meeting4display.support.DisplayActions.nextStarted;
import static com.almevel.meeting4display.support.DisplayActions.snackbarText;
import static com.almevel.meeting4display.support.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.almevel.meeting4display.R;
import com.almevel.meeting4display.support.TestBackend;

import backend.Store;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ConciergeEmailDialog;

/** The display's concierge button lists the service categories and sends a request e-mail. */
@RunWith(RobolectricTestRunner.class)
public class ConciergeTest {
    /**
     * A new backend is created in startBackend before each test and stopped in stopBackend after
     * it, so each test starts from its own server.
     */
    private TestBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new TestBackend();
        backend.meetingsFromNow();
    }

    @After
    public void stopBackend() {
        backend.server.stop();
    }

    /**
     * Waits until the header shows the room name Everest, taken as the sign that the display has
     * loaded its room from the backend before any button is used.
     */
    private static void waitForRoomName(MainActivity display) {
        TestBackend.idleUntil(() -> text(display, R.id.textViewHeaderRoomName).equals("Everest"));
    }

    /** Opens the concierge screen from the display's button and waits for its categories. */
    private static ConciergeActivity openConcierge(MainActivity display) {
        waitForRoomName(display);
        clickActionButton(display, R.id.imageButtonConcierge);
        // Robolectric only records the intent the click started, so the concierge screen is built
        // here from that intent after checking that it targets ConciergeActivity.
        Intent started = nextStarted(display);
        assertEquals(ConciergeActivity.class.getName(), started.getComponent().getClassName());
        ConciergeActivity concierge = Robolectric.buildActivity(ConciergeActivity.class, started).setup().get();
        // The categories have loaded once the progress bar is no longer visible; after a failed
        // load this also returns, with the screen already finishing, which the last test relies
        // on.
        TestBackend.idleUntil(() -> concierge.binding.conciergeProgressBar.getVisibility() != View.VISIBLE);
        return concierge;
    }

    /** Taps a resource of a category: the request dialog it opens. */
    private static ConciergeEmailDialog tapResource(ConciergeActivity concierge, int category, int resource) {
        // The parent list is laid out first so its view holders exist; each category row holds its
        // own child recycler of resources, and category and resource are adapter positions counted
        // from 0.
        RecyclerView categories = laidOut(concierge.findViewById(R.id.rv_parent_list_recycler_view));
        RecyclerView resources = categories.findViewHolderForAdapterPosition(category).itemView.findViewById(R.id.rv_child_list_recycler_view);
        resources.findViewHolderForAdapterPosition(resource).itemView.findViewById(R.id.resource_item).performClick();
        // The tap opens the request dialog, taken as the latest dialog; any other kind of dialog
        // on top would fail this cast.
        return (ConciergeEmailDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsTheServicesAndSendsARequestToTheCategory() {
        MainActivity display = backend.startRoomDisplay().get();
        ConciergeActivity concierge = openConcierge(display);

        RecyclerView categories = laidOut(concierge.findViewById(R.id.rv_parent_list_recycler_view));
        // Three categories: the first is Catering, with three resources, and the first of those is
        // Coffee; tapResource(concierge, 0, 0) below taps that same row.
        assertEquals(3, categories.getAdapter().getItemCount());
        View catering = categories.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Catering", ((TextView) catering.findViewById(R.id.category_label)).getText().toString());
        RecyclerView resources = catering.findViewById(R.id.rv_child_list_recycler_view);
        assertEquals(3, resources.getAdapter().getItemCount());
        View coffee = resources.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Coffee", ((TextView) coffee.findViewById(R.id.resource_label)).getText().toString());

        ConciergeEmailDialog dialog = tapResource(concierge, 0, 0);
        // The dialog comes pre-filled with the category's recipient and the resource name as
        // subject, so only the body is typed.
        assertEquals("catering@example.com", dialog.binding.textViewToContent.getText().toString());
        assertEquals("Coffee", dialog.binding.textViewSubjectContent.getText().toString());
        dialog.binding.textInputBodyContent.setText("Coffee for eight, please");
        dialog.binding.sendMail.performClick();
        // Sending runs in the background, so the test waits until the backend has recorded a
        // message before reading it.
        TestBackend.idleUntil(() -> !backend.server.sentEmails().isEmpty());

        Store.SentEmail sent = backend.server.sentEmails().get(0);
        assertEquals("catering@example.com", sent.recipient());
        assertEquals("Coffee", sent.subject());
        assertEquals("Coffee for eight, please", sent.body());
        // Besides the three typed or pre-filled fields, the request carries the address and the
        // name of the display's room.
        assertEquals(TestBackend.ROOM, sent.roomAddress());
        assertEquals("Everest", sent.roomName());
        // After a successful send the concierge screen finishes and the dialog closes, and only
        // then is the confirmation snackbar on the display checked.
        TestBackend.idleUntil(() -> concierge.isFinishing() && !dialog.isShowing());
        TestBackend.idleUntil(() -> snackbarText(display).contains("Request sent"));
    }

    @Test
    public void aFailedSendIsReportedOnTheDisplay() throws Exception {
        MainActivity display = backend.startRoomDisplay().get();
        ConciergeActivity concierge = openConcierge(display);
        // Category 1, resource 1 lies in a different category, whose own recipient is filled in.
        ConciergeEmailDialog dialog = tapResource(concierge, 1, 1);
        assertEquals("it-support@example.com", dialog.binding.textViewToContent.getText().toString());
        dialog.binding.textInputBodyContent.setText("A laptop for the demo");
        // The failing server stands in for the backend only around the send; finally restores the
        // backend URL and stops the failing server even if the wait fails.
        HttpServer failing = failingServer();
        try {
            pointAppAt(failing);
            dialog.binding.sendMail.performClick();
            // A failed send still finishes the screen and closes the dialog; the failure shows up
            // on the display instead.
            TestBackend.idleUntil(() -> concierge.isFinishing() && !dialog.isShowing());
        } finally {
            pointAppAt(backend.server.baseUrl());
            failing.stop(0);
        }

        TestBackend.idleUntil(() -> snackbarText(display).contains("The request could not be sent"));
        // The request never reached the working backend, so it recorded no message.
        assertTrue(backend.server.sentEmails().isEmpty());
    }

    @Test
    public void aSendThatReachesNoServerIsReportedOnTheDisplay() throws Exception {
        MainActivity display = backend.startRoomDisplay().get();
        ConciergeActivity concierge = openConcierge(display);
        ConciergeEmailDialog dialog = tapResource(concierge, 1, 1);
        dialog.binding.textInputBodyContent.setText("A laptop for the demo");
        // This server is started only to obtain a port and is then stopped at once, giving a URL
        // that gets no answer at all.
        HttpServer stopped = failingServer();
        String url = "http://127.0.0.1:" + stopped.getAddress().getPort() + "/";
        stopped.stop(0);
        try {
            // nothing listens on that port any more: the send fails without an answer
            pointAppAt(url);
            dialog.binding.sendMail.performClick();
            TestBackend.idleUntil(() -> concierge.isFinishing() && !dialog.isShowing());
        } finally {
            pointAppAt(backend.server.baseUrl());
        }

        TestBackend.idleUntil(() -> snackbarText(display).contains("The request could not be sent"));
    }

    @Test
    public void aResumedScreenFetchesTheServicesAgain() throws Exception {
        MainActivity display = backend.startRoomDisplay().get();
        ConciergeActivity concierge = openConcierge(display);
        // The screen is drawn first so that pausing and resuming act on a fully shown screen.
        drawn(concierge);
        HttpServer failing = failingServer();
        try {
            // the answer of the new fetch closes the screen
            pointAppAt(failing);
            // Pause then resume stands for leaving the screen and coming back; the fetch started
            // on resume is the one that reaches the failing server.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(concierge);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(concierge);
            TestBackend.idleUntil(concierge::isFinishing);
        } finally {
            pointAppAt(backend.server.baseUrl());
            failing.stop(0);
        }
        // 503 is the result code the screen sets when its service list fails, the same code the
        // last test checks for a failed first fetch.
        assertEquals(503, shadowOf(concierge).getResultCode());
    }

    @Test
    public void aFailedServiceListClosesTheScreenAndIsReportedOnTheDisplay() throws Exception {
        MainActivity display = backend.startRoomDisplay().get();
        // The room name is loaded while the working backend still answers, before the switch to
        // the failing server.
        waitForRoomName(display);
        HttpServer failing = failingServer();
        ConciergeActivity concierge;
        try {
            pointAppAt(failing);
            concierge = openConcierge(display);
        } finally {
            pointAppAt(backend.server.baseUrl());
            failing.stop(0);
        }

        assertTrue(concierge.isFinishing());
        assertEquals(503, shadowOf(concierge).getResultCode());
        // Robolectric does not pass the finished screen's result back to the display, so it is
        // delivered here by hand with the same 503 code.
        shadowOf(display).receiveResult(concierge.getIntent(), 503, null);
        // The display turns that code into its generic server-error text, which is read from
        // resources here rather than written out.
        String error = display.getString(R.string.dialog_meeting_server_error);
        TestBackend.idleUntil(() -> snackbarText(display).contains(error));
    }
}
