package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import com.almevel.meeting4display.ui.preference.IntermediateColorPreference;

/**
 * Intermediate colour switch: stores the flag and shows the delay fields only while it is on.
 */
public final class ColorCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final IntermediateColorPreference preference;

    public ColorCheckedChangeListener(IntermediateColorPreference preference) {
        this.preference = preference;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = preference.sharedPreferences.edit();
        editor.putBoolean("displayIntermediateColor", isChecked);
        editor.apply();
        // INVISIBLE rather than GONE keeps the fields' space, so the row does not shift.
        int visibility = isChecked ? View.VISIBLE : View.INVISIBLE;
        preference.colorLabel.setVisibility(visibility);
        preference.delayValue.setVisibility(visibility);
    }
}
