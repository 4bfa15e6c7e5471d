package unnamed;

import android.util.Log;

import com.almevel.meeting4display.ui.MainActivity;

import kotlin.Unit;

import org.jetbrains.anko.AsyncKt;

/**
 * Work of the main screen, chosen by kind; the target is the MainActivity. kind 10 brings the
 * screen back to now after inactivity (timeline scrolled to the current time, texts scrolled back,
 * selection cleared, UI refreshed). kind 14 renews the token off the main thread, then records
 * whether the display is authenticated and refreshes the UI.
 */
public final class ActivityRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActivityRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        MainActivity activity = (MainActivity) this.target;
        switch (this.kind) {
            case 10:
                Log.d("MainActivity", "resetToCurrentTime");
                activity.timelineHelper.scrollToCurrentTime();
                activity.resetScrollPositions();
                activity.timelineHelper.clearSelection();
                activity.updateUI();
                break;
            case 14:
                AsyncKt.doAsync(activity, null, asyncContext -> {
                    boolean refreshed = activity.tokenManager.refreshToken();
                    // refreshToken makes no call while a token is stored, so a stored token counts.
                    boolean authenticated = refreshed || activity.tokenManager.hasToken();
                    Log.d("MainActivity", "refreshToken refreshed = " + refreshed + ", authenticated = " + authenticated);
                    AsyncKt.uiThread(asyncContext, mainActivity -> {
                        mainActivity.authError = !authenticated;
                        mainActivity.updateUI();
                        return Unit.INSTANCE;
                    });
                    return Unit.INSTANCE;
                });
                break;
        }
    }
}
