package unnamed;

import android.util.Log;

import androidx.lifecycle.Observer;

import com.almevel.meeting4display.ui.SettingsActivity;

/**
 * Badge ids read while the settings screen is shown: a badge tap counts as activity and restarts
 * the inactivity countdown. The settings fragment's own observer shows the sign-in result.
 */
public final class NfcActivityObserver implements Observer<String> {
    public final SettingsActivity activity;

    public NfcActivityObserver(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(String nfcId) {
        Log.d("SettingsActivity", "SettingsActivity NfcId observe : " + nfcId);
        if (nfcId != null && !nfcId.isEmpty()) {
            activity.touchEventHandler.resetTimer();
        }
    }
}
