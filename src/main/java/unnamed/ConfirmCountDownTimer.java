package unnamed;

import android.os.CountDownTimer;
import android.util.Log;

import com.almevel.meeting4display.ui.Handler.ConfirmTimeoutCurrentHandler;

/**
 * Confirmation delay of the current meeting. The interval equals the duration, so only onFinish
 * matters: the meeting still unconfirmed at expiry is cancelled.
 */
public final class ConfirmCountDownTimer extends CountDownTimer {
    public final ConfirmTimeoutCurrentHandler handler;

    public ConfirmCountDownTimer(ConfirmTimeoutCurrentHandler handler, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.handler = handler;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        Log.d("ConfirmTimeoutCrtHdlr", "ConfirmTimeoutCrtHdlr::::onFinish   mButtonNextConfirm isWebservicesConfirmationInProgress = false");
        handler.confirmInProgress = false;
        // Clearing pendingMeeting lets the next startTimer register a meeting again.
        handler.cancelMeeting(handler.mContext, handler.pendingMeeting);
        handler.pendingMeeting = null;
    }
}
