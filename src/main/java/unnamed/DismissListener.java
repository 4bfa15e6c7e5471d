/*
 * Reacts to a dialog being dismissed by undoing what opening the dialog disabled or paused, with
 * kind choosing which class target is cast to. Kinds 0, 2 and 3, and any other value, re-enable an
 * input field on the target; kind 1 resets the main activity's inactivity timer. Kind 3 also
 * finishes the room preference's shared activity timer thread.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.almevel.meeting4display.ui.MainActivity;
import com.almevel.meeting4display.ui.preference.IntermediateColorPreference;
import com.almevel.meeting4display.ui.preference.RoomDialogPreference;
import com.almevel.meeting4display.ui.preference.ScreenOnPreference;

public final class DismissListener implements DialogInterface.OnDismissListener {
    /**
     * Selects the branch in onDismiss and therefore the class target must have; a mismatch fails
     * with ClassCastException.
     */
    public final int kind;
    public final Object target;


    public DismissListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

        switch (kind){
            case 1:
                MainActivity mainActivity = (MainActivity) target;
                Log.d("MainActivity", "createFinishDialog setOnDismissListener");
                mainActivity.inactivityManager.resetTimer();
                return;
            case 2:
                IntermediateColorPreference intermediateColorPreference = (IntermediateColorPreference) target;
                Log.d("IntermediateColorPref", "initIntermediateColorBefore setOnClickListener NumberPickerDialog dismiss");
                intermediateColorPreference.delayValue.setEnabled(true);
                return;
            case 3:
                RoomDialogPreference roomDialogPreference = (RoomDialogPreference) target;

                roomDialogPreference.roomAddressInput.setEnabled(true);
                RoomDialogPreference.activityTimerThread.onFinish();
                return;
            // The step fragment's input may be null, in which case nothing is re-enabled.
            case 0:
                StepFragment stepFragment = (StepFragment) target;

                View view = stepFragment.roomAddressInput;
                if (view != null) {
                    view.setEnabled(true);
                    return;
                }
                return;
            // Any kind outside 0 to 3 is treated as the screen-on preference.
            default:
                ScreenOnPreference screenOnPreference = (ScreenOnPreference) target;
                screenOnPreference.endTimeInput.setEnabled(true);
        }
    }
}
