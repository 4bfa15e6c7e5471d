package unnamed;

import android.content.Context;

import com.almevel.meeting4display.R;

/**
 * Labels for the setup stepper's seven steps, in the order they appear.
 */
public final class SetupStepperAdapter extends StepperAdapterBase {
    public SetupStepperAdapter(StepperHost stepperHost, Context context) {
        super(stepperHost, context);
    }

    @Override
    public final StepInfo createStepItem(int position) {
        // Positions 0 to 6 map to admin, runtime permission, stats, overlay, connection, room and
        // kiosk.
        switch (position) {
            case 0:
                String string = this.context.getString(R.string.text_view_stepper_label_title_admin);
                // Every step is built with null as its second value.
                return new StepInfo(string, null);
            case 1:
                String string2 = this.context.getString(R.string.text_view_stepper_label_title_runtime_permission);
                return new StepInfo(string2, null);
            case 2:
                String string3 = this.context.getString(R.string.text_view_stepper_label_title_stats);
                return new StepInfo(string3, null);
            case 3:
                String string4 = this.context.getString(R.string.text_view_stepper_label_title_manage_overlay);
                return new StepInfo(string4, null);
            case 4:
                String string5 = this.context.getString(R.string.text_view_stepper_label_title_connection);
                return new StepInfo(string5, null);
            case 5:
                String string6 = this.context.getString(R.string.text_view_stepper_label_title_room);
                return new StepInfo(string6, null);
            case 6:
                String string7 = this.context.getString(R.string.text_view_stepper_label_title_kiosk);
                return new StepInfo(string7, null);
            // Any other position, negative ones included, falls back to the admin label.
            default:
                String string8 = this.context.getString(R.string.text_view_stepper_label_title_admin);
                return new StepInfo(string8, null);
        }
    }

    @Override
    public final void getCount() {
    }
}
