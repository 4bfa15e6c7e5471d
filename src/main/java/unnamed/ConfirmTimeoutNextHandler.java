/*
 * Decides whether the confirmation countdown for the next meeting should start now, and builds the
 * timer that later clears the confirmation-in-progress flag. Both methods read the same
 * "confirmMeetingDelayBefore" preference, default 10 minutes, as the window length. They also
 * share the confirmInProgress flag: needToStartCountDownNow refuses while it is set, and the
 * timer's finish resets it.
 */
package unnamed;

import android.os.CountDownTimer;
import android.util.Log;

import com.almevel.meeting4display.data.local.entity.MeetingEntity;

import java.util.Calendar;

public final class ConfirmTimeoutNextHandler extends ConfirmTimeoutHandler {

    public final boolean needToStartCountDownNow(MeetingEntity nextMeet) {
        Log.d("ConfirmTimeoutNxtHdlr", "ConfirmTimeoutNxtHdlr::needToStartCountDownNow mButtonNextConfirm isWebservicesConfirmationInProgress=" + confirmInProgress);
        // The null test comes first so the later calls on nextMeet cannot hit null; a confirmed
        // meeting, a confirmation in progress or button state 3 each mean no countdown.
        if (Boolean.TRUE.equals((nextMeet == null) || nextMeet.isConfirmed() || confirmInProgress || buttonState == 3)) {
            return false;
        }
        int minutesBeforeNow = preferences.getInt("confirmMeetingDelayBefore", 10);
        Calendar nowInc = Calendar.getInstance();
        boolean nowIsAfterTheStartOfMeet = nextMeet.getStart().before(nowInc.getTime());
        nowInc.add(Calendar.MINUTE, minutesBeforeNow);
        boolean startOfMeetIsAfterNowInc = nextMeet.getStart().after(nowInc.getTime());
        // True only when the start lies between now and now plus the delay, both ends included;
        // with delay 10 at 9:00, a start of 9:05 gives true, while 9:15 or 8:55 gives false.
        return !nowIsAfterTheStartOfMeet && !startOfMeetIsAfterNowInc;
    }

    public final void initTimeout() {
        Log.d("ConfirmTimeoutNxtHdlr", "ConfirmTimeoutNxtHdlr::initTimeout timeout = " + preferences.getInt("confirmMeetingDelayBefore", 10));
        boolean withLocalConfirmForNext = preferences.getBoolean("confirmMeeting", false);
        if (!withLocalConfirmForNext) {
            if (confirmTimer != null) {
                confirmTimer.cancel();
                confirmTimer = null;
                Log.d("ConfirmTimeoutNxtHdlr", "ConfirmTimeoutNxtHdlr::initTimeout mButtonNextConfirm isWebservicesConfirmationInProgress = false");
                confirmInProgress = Boolean.FALSE;
            }
        } else {
            Integer minutesBeforeNow = preferences.getInt("confirmMeetingDelayBefore", 10);
            // The interval equals the total length, so only onFinish does any work; 10 minutes
            // gives 600000 ms. The timer is only built here, not started.
            confirmTimer = new CountDownTimer(minutesBeforeNow * 1000 * 60, minutesBeforeNow * 1000 * 60) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    Log.d("ConfirmTimeoutNxtHdlr", "ConfirmTimeoutNxtHdlr::initTimeout onFinish mButtonNextConfirm isWebservicesConfirmationInProgress = false");
                    confirmInProgress = Boolean.FALSE;
                }
            };
        }
    }
}
