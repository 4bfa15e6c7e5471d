/*
 * Click handler that reads the picker's m0 and calls c0 with the other mode, flipping 2 to 1 and 1
 * to 2; any other mode is left unchanged.
 */
package unnamed;

import android.view.View;

public final class InputModeToggleListener implements View.OnClickListener {
    public final com.google.android.material.datepicker.c picker;

    public InputModeToggleListener(com.google.android.material.datepicker.c picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        com.google.android.material.datepicker.c picker = this.picker;
        int mode = picker.m0;
        if (mode == 2) {
            picker.c0(1);
        } else if (mode == 1) {
            picker.c0(2);
        }
    }
}
