/*
 * Tests the Meeting4DisplayRepository taken from the app's component graph, against a TestBackend
 * configured before each test and stopped after it. Asynchronous results are awaited by idling
 * until a check passes. Resources coming through LiveData use await and awaitData. Listener-based
 * actions use Recorder and Answer, which store what they are handed. Tests seed meetings on the
 * server, call the repository, then compare the answer with the server's Store state. The rule
 * tests cover the encrypted stored password, token renewal after a 401, and error codes from the
 * server.
 */
package com.almevel.meeting4display.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;

import androidx.lifecycle.LiveData;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.data.local.entity.MeetingEntity;
import com.almevel.meeting4display.data.local.entity.RoomEntity;
import com.almevel.meeting4display.data.local.entity.SecurityEntity;
import com.almevel.meeting4display.data.remote.dto.ApiResponseDto;
import com.almevel.meeting4display.support.TestBackend;
import com.almevel.meeting4display.util.EncryptionHelper;

import backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import unnamed.MeetingCreateDialog;
import unnamed.TimeSetListener;

/** The repository as the app's graph builds it, against the replacement backend on loopback. */
@RunWith(RobolectricTestRunner.class)
public class Meeting4DisplayRepositoryTest {
    private static final String ROOM = TestBackend.ROOM;
    private TestBackend backend;
    private Application app;
    private SharedPreferences prefs;
    private Meeting4DisplayRepository repository;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        app = RuntimeEnvironment.getApplication();
        backend.configure(app);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Fetched after configure, so the backend's settings are already in place when the
        // repository is taken from the graph.
        repository = Meeting4DisplayApp.getComponentGraph().repositoryProvider.get();
    }

    @After
    public void tearDown() {
        backend.server.stop();
    }

    /** Observes the resource until a value passes the check, and returns it. */
    private static <T> Resource<T> await(LiveData<Resource<T>> live, Predicate<Resource<T>> done) {
        // Holds the latest emission; the observer is not removed, so every later value keeps
        // overwriting it.
        AtomicReference<Resource<T>> last = new AtomicReference<>();
        live.observeForever(last::set);
        // Loading or other intermediate values are overwritten, and the wait ends on the first
        // latest value that passes the check.
        TestBackend.idleUntil(() -> last.get() != null && done.test(last.get()));
        return last.get();
    }

    private static <T> T awaitData(LiveData<Resource<T>> live, Predicate<T> done) {
        // Only SUCCESS with non-null data counts, and the data alone is returned.
        return await(live, r -> r.status == Status.SUCCESS && r.data != null && done.test(r.data)).data;
    }

    /**
     * First meeting on the server with that subject, or null when there is none, which is how
     * removal is checked.
     */
    private Store.Meeting meeting(String subject) {
        for (Store.Meeting m : backend.server.meetings(ROOM)) {
            if (m.subject.equals(subject)) return m;
        }
        return null;
    }

    /**
     * Same epoch milliseconds in a Calendar of the default time zone, as the repository's update
     * and cancel calls take.
     */
    private static Calendar calendar(Instant instant) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(instant.toEpochMilli());
        return c;
    }

    /** Records what a meeting action hands to its listener: the answer, or "error <code>". */
    private static final class Recorder extends OnMeetingApiResponseListener {
        /**
         * One entry per callback, in order, so the size tells how many answers have arrived.
         */
        final List<String> results = new ArrayList<>();

        Recorder() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onSuccessResult(ApiResponseDto responseDto) {
            results.add(responseDto.getSuccessDescription());
        }

        @Override
        public void onErrorResult(int code) {
            results.add("error " + code);
        }
    }

    /** Records which branch of a granted/denied/error answer was taken. */
    private static final class Answer implements Meeting4DisplayRepository.OnSignInResponse,
            Meeting4DisplayRepository.OnTestResponse, Meeting4DisplayRepository.OnSignInActivatedResponse {
        /**
         * Null until a callback runs; await waits for the first one.
         */
        String value;

        @Override public void onGranted() { value = "granted"; }
        @Override public void onDenied() { value = "denied"; }
        @Override public void onError() { value = "error"; }
        @Override public void onActivated() { value = "activated"; }
        @Override public void onDeactivated() { value = "deactivated"; }

        String await() {
            TestBackend.idleUntil(() -> value != null);
            return value;
        }
    }

    // ---- jobs -----------------------------------------------------------------------------------

    @Test
    public void currentAndNextMeetingAreSavedAndReadBack() {
        // Offsets are relative to now: the first meeting spans the present and the second lies
        // ahead, so each becomes the current and the next meeting respectively.
        backend.meetingsFromNow(new Object[]{"Quarterly review", -10, 50}, new Object[]{"Design sync", 120, 180});

        // m -> true accepts any successful value that is not null.
        assertEquals("Quarterly review", awaitData(repository.getCurrentMeeting(ROOM), m -> true).getSubject());
        assertEquals("Design sync", awaitData(repository.getNextMeeting(ROOM), m -> true).getSubject());
    }

    @Test
    public void meetingsOfADayAndOfTheNextOne() {
        backend.meetingsFromNow();
        // Only hour and minute are set, so seconds carry over from now; that does not matter for a
        // one-hour meeting at noon.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        backend.server.addMeeting(ROOM, "Today", noon.toInstant(), noon.toInstant().plusSeconds(3600));
        // Tomorrow starts 86400 s after Today's start and lasts 3600 s (90000 - 86400).
        backend.server.addMeeting(ROOM, "Tomorrow", noon.toInstant().plusSeconds(86400), noon.toInstant().plusSeconds(90000));
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        // Cloned so end stays on the same day, 23:59.
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);

        // Today runs 12:00 to 13:00, inside the 00:00 to 23:59 window; Tomorrow starts the next
        // day at noon and falls outside, so exactly one meeting comes back.
        List<MeetingEntity> today = awaitData(repository.loadMeetingsByDay(ROOM, start, end), l -> !l.isEmpty());
        assertEquals(1, today.size());
        assertEquals("Today", today.get(0).getSubject());

        // A start time picked in the booking form asks for that day and the next one.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MeetingCreateDialog dialog = new MeetingCreateDialog(activity, new Pair<>(null, null), ROOM, "Everest");
        dialog.show();
        // Kind 0 with 08:00, and no picker view is needed for the call.
        new TimeSetListener(0, dialog).onTimeSet(null, 8, 0);
        // The dialog's list fills asynchronously; two entries means both days were loaded, with
        // Tomorrow second.
        TestBackend.idleUntil(() -> dialog.meetings.size() == 2);
        assertEquals("Tomorrow", dialog.meetings.get(1).getSubject());
    }

    @Test
    public void allRoomsAndOneRoom() {
        List<RoomEntity> rooms = awaitData(repository.loadRooms(), l -> !l.isEmpty());
        // Three rooms come from the backend's sample data.
        assertEquals(3, rooms.size());
        assertEquals("Mont Blanc", awaitData(repository.loadRoom("montblanc@example.com"), r -> true).getName());
    }

    @Test
    public void extendsAMeetingAndEndsIt() {
        backend.meetingsFromNow(new Object[]{"Review", -10, 20});
        Store.Meeting review = meeting("Review");
        Recorder updated = new Recorder();
        repository.setOnMeetingUpdatedListener(updated);

        // 15 * 60 = 900 s added to the current end.
        Instant extendedEnd = review.end.plusSeconds(15 * 60);
        // The new start and end come before the original start and end.
        repository.updateMeeting(review.id, ROOM, "Review", "", "", "", calendar(review.start), calendar(extendedEnd),
                calendar(review.start), calendar(review.end), false);
        TestBackend.idleUntil(() -> updated.results.size() == 1);
        assertEquals("Meeting updated", updated.results.get(0));
        // Compared in whole seconds because Instant keeps sub-millisecond precision that a
        // Calendar does not.
        assertEquals(extendedEnd.getEpochSecond(), meeting("Review").end.getEpochSecond());

        // Ending now: the new end is the current time, and the original end passed is the extended
        // one from the first update.
        Instant now = Instant.now();
        repository.updateMeeting(review.id, ROOM, "Review", "", "", "", calendar(review.start), calendar(now),
                calendar(review.start), calendar(extendedEnd), false);
        TestBackend.idleUntil(() -> updated.results.size() == 2);
        assertEquals("Meeting updated", updated.results.get(1));
        assertEquals(now.getEpochSecond(), meeting("Review").end.getEpochSecond());
    }

    @Test
    public void confirmsAMeetingAndCancelsOne() {
        backend.meetingsFromNow(new Object[]{"Review", -2, 30}, new Object[]{"Later", 60, 90});
        Recorder updated = new Recorder();
        Recorder cancelled = new Recorder();
        repository.setOnMeetingUpdatedListener(updated);
        repository.setOnMeetingCancelListener(cancelled);

        repository.confirmMeeting(meeting("Review").id);
        TestBackend.idleUntil(() -> !updated.results.isEmpty());
        assertEquals("Meeting confirmed", updated.results.get(0));
        // The server's Store records the confirmation.
        assertTrue(meeting("Review").isConfirmed);

        Store.Meeting later = meeting("Later");
        repository.cancelMeeting(later.id, ROOM, "Later", "", calendar(later.start), calendar(later.end), false);
        TestBackend.idleUntil(() -> !cancelled.results.isEmpty());
        assertEquals("Meeting cancelled", cancelled.results.get(0));
        // The cancelled meeting is gone from the server, so the lookup gives null.
        assertEquals(null, meeting("Later"));
    }

    @Test
    public void aGrantedBadgeSignsInAndARefusedOneIsDenied() {
        Answer granted = new Answer();
        // Badge ids from the sample data: the first is granted with a known holder name, the
        // second is refused.
        repository.signIn("04A1B2C3D4E5F6", granted);
        assertEquals("granted", granted.await());
        assertEquals("Jane Doe", repository.nfcName);
        // A granted sign-in also marks the session as logged in.
        assertEquals(Boolean.TRUE, Meeting4DisplayApp.getComponentGraph().sessionProvider.get().isLogin());

        Answer refused = new Answer();
        repository.signIn("04112233445566", refused);
        assertEquals("denied", refused.await());
    }

    @Test
    public void signInActivatedFollowsTheServer() {
        // Sign-in is off on the backend until setSignInActivated(true) turns it on.
        Answer off = new Answer();
        repository.signInActivated(off);
        assertEquals("deactivated", off.await());

        backend.server.setSignInActivated(true);
        Answer on = new Answer();
        repository.signInActivated(on);
        assertEquals("activated", on.await());
    }

    @Test
    public void adminPasswordAndPinHashesAreKeptInThePreferences() {
        // Only the status is awaited; the test checks the stored preferences afterwards, not the
        // returned data.
        await(repository.loadAdminPasswordHash(prefs), r -> r.status == Status.SUCCESS);
        await(repository.loadPinCodeHash(prefs), r -> r.status == Status.SUCCESS);

        // "$2a$" is the bcrypt hash prefix, so both values are stored as hashes.
        assertTrue(prefs.getString(SecurityEntity.PREF_ADMIN_HASH, "").startsWith("$2a$"));
        assertTrue(prefs.getString(SecurityEntity.PREF_PIN_HASH, "").startsWith("$2a$"));
        // The admin password and the PIN give different hashes.
        assertNotEquals(prefs.getString(SecurityEntity.PREF_ADMIN_HASH, ""), prefs.getString(SecurityEntity.PREF_PIN_HASH, ""));
    }

    // ---- rules ----------------------------------------------------------------------------------

    /** The stored password is the encrypted one; the connection test gets a token with it, not with another. */
    @Test
    public void connectionTestWithTheStoredEncryptedPasswordAndAWrongOne() throws Exception {
        String stored = prefs.getString("connectionPassword", "");
        assertEquals("secret", EncryptionHelper.DecryptStringFromBase64(stored));
        // Encrypting the same text again gives the same stored string, so the encryption is
        // deterministic.
        assertEquals(stored, EncryptionHelper.EncryptStringToBase64("secret"));

        Answer good = new Answer();
        repository.test(good);
        assertEquals("granted", good.await());

        // Removing the token and its renewal time forces a fresh token request; commit is
        // synchronous, so the change is written before the next call.
        prefs.edit().remove("token").remove("lastTokenRenewTime")
                .putString("connectionPassword", EncryptionHelper.EncryptStringToBase64("wrong")).commit();
        Answer wrong = new Answer();
        repository.test(wrong);
        // No token can be had: the refused call reaches the caller.
        assertEquals("denied", wrong.await());
        // The refused request leaves no token stored.
        assertTrue(prefs.getString("token", "").isEmpty());
    }

    /** An expired token answers 401: the authenticator renews it and replays the call once. */
    @Test
    public void anExpiredTokenIsRenewedAndTheCallReplayed() {
        Answer first = new Answer();
        repository.test(first);
        assertEquals("granted", first.await());
        // The first successful test stores a token in the preferences.
        String token = prefs.getString("token", "");
        assertNotEquals("", token);

        // After this the server answers the old token with 401.
        backend.server.expireTokens();
        // The renewal window (calendarCallFrequency, 60 s) since the last renewal has passed.
        prefs.edit().putLong("lastTokenRenewTime", System.currentTimeMillis() - 120_000).commit();
        Answer replayed = new Answer();
        repository.test(replayed);
        assertEquals("granted", replayed.await());
        // The replayed call succeeded with a newly issued token.
        assertNotEquals(token, prefs.getString("token", ""));
    }

    /** A server error reaches the listener's error path with the server's code, and a resource's error state. */
    @Test
    public void serverErrorsReachTheErrorPaths() {
        // Review's end moves 30 minutes later, past the start of Next, and the server refuses the
        // update.
        backend.meetingsFromNow(new Object[]{"Review", -10, 20}, new Object[]{"Next", 30, 60});
        Store.Meeting review = meeting("Review");
        Recorder updated = new Recorder();
        repository.setOnMeetingUpdatedListener(updated);

        repository.updateMeeting(review.id, ROOM, "Review", "", "", "", calendar(review.start),
                calendar(review.end.plusSeconds(30 * 60)), calendar(review.start), calendar(review.end), false);
        TestBackend.idleUntil(() -> !updated.results.isEmpty());
        // The Recorder gets the server's code through onErrorResult.
        assertEquals("error 40901", updated.results.get(0));

        Resource<RoomEntity> unknown = await(repository.loadRoom("nowhere@example.com"), r -> r.status == Status.ERROR);
        // The message is also the assertion text, so a failure shows what was returned.
        assertTrue(unknown.message, unknown.message.contains("nowhere@example.com"));
    }
}
