package unnamed;

import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.almevel.meeting4display.ui.MainActivity;
import com.almevel.meeting4display.ui.preference.ConfirmMeetingPreference;

/**
 * Callback merged for two callers: kind 5 receives the concierge screen's result, kind 7 the
 * confirmation delay before a meeting picked in the number picker.
 */
public final class ResultCallback implements ActivityResultCallback<ActivityResult>, NumberPickerDialog.OnNumberSelectedListener {
    public final int kind;
    public final Object target;

    public ResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The concierge screen answers with the HTTP code of its request. 200 and 0 (cancelled) are
     * ignored; any other code is reported to the main screen as an error.
     */
    @Override
    public final void onActivityResult(ActivityResult result) {
        ActionButtonsFragment fragment = (ActionButtonsFragment) this.target;
        int resultCode = result.getResultCode();
        Log.d("ActionButtonsFragment", "loginForConcierge result code = " + resultCode);
        if (resultCode != 200 && resultCode != 0) {
            MainActivity.actionBroadcast(resultCode, fragment.mainActivity, "com.almevel.meeting4display.MainActivity.ACTION_ERROR");
        }
    }

    @Override
    public final void onNumberSelected(int number) {
        ConfirmMeetingPreference preference = (ConfirmMeetingPreference) this.target;
        Log.d("ConfirmPreference", "ConfirmMeetingPreference::onNumberSetBeforeListener [CONFIRM] number=" + number);
        preference.sharedPreferences.edit().putInt("confirmMeetingDelayBefore", number).apply();
        preference.updateDelayBefore(number);
    }
}
