/*
 * Re-enables a control when a dialog closes, choosing the case by actionId. Case 0 treats target
 * as a MeetingCreateDialog, re-enabling its end-date input and calling enableTimer on its event
 * bus with the dialog. Case 1 treats target as a View. Any other value treats it as a
 * ConfirmMeetingPreference and re-enables its delayAfterValue. The target must have the type its
 * actionId selects, or the cast throws ClassCastException on dismiss.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.almevel.meeting4display.ui.preference.ConfirmMeetingPreference;

import kotlin.jvm.internal.Intrinsics;

public final class DismissAction implements DialogInterface.OnDismissListener {

    public final int actionId;
    public final Object target;


    public DismissAction(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (actionId) {
            case 0:
                MeetingCreateDialog dialog = (MeetingCreateDialog) this.target;
                dialog.endDateInput.setEnabled(true);
                dialog.eventBus.enableTimer(dialog);
                break;
            case 1:
                // Action lorsqu'une boîte de dialogue est fermée (dismiss)
                Intrinsics.checkNotNullParameter(this.target, "$view");
                View view = (View) this.target;
                view.setEnabled(true);
                break;
            default:
                ConfirmMeetingPreference preference = (ConfirmMeetingPreference) this.target;
                // getClass() dereferences the target, so a null preference throws
                // NullPointerException here before anything is logged.
                preference.getClass();
                Log.d("ConfirmPreference", "ConfirmMeetingPreference::setOnClickListener NumberPickerDialog [CONFIRM] dismiss");
                // Action lorsqu'une boîte de confirmation de la réunion est fermée (dismiss)
                preference.delayAfterValue.setEnabled(true);
                break;
        }
    }
}
