/*
 * Counts down 120000 ms, two minutes, in 100 ms ticks, with no per-tick work. When it finishes, it
 * re-arms the preference's user activity timer with the stored "timeout" value, 30 if unset, and
 * cancels the shared activity timer thread.
 */
package unnamed;

import android.os.CountDownTimer;

import com.almevel.meeting4display.ui.preference.RoomDialogPreference;

public final class RoomTimeoutTimer extends CountDownTimer {
    public final RoomDialogPreference preference;

    public RoomTimeoutTimer(RoomDialogPreference preference) {
        super(120000L, 100L);
        this.preference = preference;
    }

    @Override
    public final void onFinish() {
        RoomDialogPreference preference = this.preference;
        preference.userActivityTimer.initTimeout(preference.sharedPreferences.getInt("timeout", 30));
        preference.userActivityTimer.resetTimer();
        RoomDialogPreference.activityTimerThread.cancel();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
