/*
 * Re-enables the before-delay field of the enclosing ConfirmMeetingPreference when its number
 * picker dialog closes, undoing the disable applied just before that dialog was shown.
 */
package com.almevel.meeting4display.ui;

import android.content.DialogInterface;
import android.util.Log;

class ConfirmMeetingPreference$2 implements DialogInterface.OnDismissListener {
    final ConfirmMeetingPreference this$0;

    ConfirmMeetingPreference$2(ConfirmMeetingPreference preference) {
        this.this$0 = preference;
    }

    public void onDismiss(DialogInterface dialog) {
        Log.d("ConfirmPreference", "ConfirmMeetingPreference::setOnClickListener NumberPickerDialog [CONFIRM]  dismiss");
        this.this$0.mEditTextConfirmBeforeValue.setEnabled(true);
    }
}
