package unnamed;

import android.view.View;

/**
 * Web services URL field of the wizard: its format is checked when the field loses the focus.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final StepFragment fragment;

    public FocusChangeListener(StepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            fragment.validateAddress();
        }
    }
}
