/*
 * Dialog button listener that ignores which dialog and button fired. It calls confirmMeeting on
 * its handler with the activity captured at construction, and it holds both references for as long
 * as it exists.
 */
package unnamed;

import android.content.DialogInterface;

import com.almevel.meeting4display.ui.MainActivity;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final ConfirmTimeoutHandler owner;
    public final MainActivity activity;

    public DismissClickListener(ConfirmTimeoutHandler confirmTimeoutHandler, MainActivity mainActivity) {
        this.owner = confirmTimeoutHandler;
        this.activity = mainActivity;
    }

    @Override 
    public final void onClick(DialogInterface dialogInterface, int i) {
        owner.confirmMeeting(activity);
    }
}
