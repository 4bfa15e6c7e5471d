/*
 * Single click listener whose behaviour is picked by the kind code given at construction. The
 * target is cast to the type that kind expects, so a mismatched pair fails with ClassCastException
 * only when the view is clicked. The branches start a login before searching available rooms,
 * close the available-rooms screen, toggle the meeting-confirmation preference, start a connection
 * test, confirm a room-name dialog, or open an end-time picker.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;

import com.almevel.meeting4display.ui.MainActivity;
import com.almevel.meeting4display.ui.RoomsAvailableActivity;
import com.almevel.meeting4display.ui.preference.ConfirmMeetingPreference;
import com.almevel.meeting4display.ui.preference.ConnectionTestPreference;
import com.almevel.meeting4display.ui.preference.ConnectionTestThread;
import com.almevel.meeting4display.ui.preference.CustomRoomNameEditTextPreference;
import com.almevel.meeting4display.ui.preference.ScreenOnPreference;
import com.almevel.meeting4display.ui.preference.TouchTimePickerDialogAlt;

import kotlin.jvm.internal.Intrinsics;

public final class DispatchingClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 2, 3, 6, 7 or 8, with any other value falling through to the
     * end-time picker.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // Proceeds only when the fragment reports actions available; the login request then
            // carries an IndexedCallback built with code 13 and the fragment. An unset
            // mainActivity throws an uninitialized-property error.
            case 2:
                ActionButtonsFragment fragment = (ActionButtonsFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Log.d("ActionButtonsFragment", "loginForSearchRoomsAvailable");
                if (fragment.isActionsAvailable()) {
                    Log.d("ActionButtonsFragment", "loginForSearchRoomsAvailable call RoomsAvailableActivity");
                    MainActivity mainActivity = fragment.mainActivity;
                    if (mainActivity != null) {
                        mainActivity.wakeLockManager.requestLogin(mainActivity, mainActivity.meetingRepository, null, new IndexedCallback(13, fragment));
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mainActivity");
                        throw null;
                    }
                }
                break;
            case 3:
                RoomsAvailableActivity activity = (RoomsAvailableActivity) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                break;
            case 6:
                ConfirmMeetingPreference confirmMeetingPreference = (ConfirmMeetingPreference) this.target;
                // Reads confirmMeeting (default false) once and sets the switch, the field
                // visibility and the stored value all to its negation, so a stored true becomes
                // false in all three places.
                boolean z = confirmMeetingPreference.sharedPreferences.getBoolean("confirmMeeting", false);
                confirmMeetingPreference.confirmSwitch.setChecked(!z);
                confirmMeetingPreference.setFieldsVisible(!z);
                SharedPreferences.Editor editor = confirmMeetingPreference.sharedPreferences.edit();
                editor.putBoolean("confirmMeeting", !z);
                editor.apply();
                break;
            case 7:
                ConnectionTestPreference connectionTestPreference = (ConnectionTestPreference) this.target;
                // The button shows its progress animation. The connection test always starts on its
                // own thread.
                connectionTestPreference.progressButton.startAnimation();
                new ConnectionTestThread(connectionTestPreference).start();
                break;
            case 8:
                CustomRoomNameEditTextPreference roomNamePreference = (CustomRoomNameEditTextPreference) this.target;
                Intrinsics.checkNotNullParameter(roomNamePreference, "this$0");
                // Handles the click as the dialog's positive button (-1 is the platform's
                // positive-button constant), then dismisses the dialog.
                roomNamePreference.onClick(roomNamePreference.getDialog(), -1);
                roomNamePreference.getDialog().dismiss();
                break;
            default:
                // Any kind not listed opens a time picker seeded with the current end time and the
                // device's 24-hour setting. The end-time input is disabled before the dialog
                // shows, and a DismissListener with code 4 is attached for when it closes.
                ScreenOnPreference screenOnPreference = (ScreenOnPreference) this.target;
                screenOnPreference.getClass();
                TouchTimePickerDialogAlt dialog = new TouchTimePickerDialogAlt(
                        screenOnPreference,
                        screenOnPreference.getContext(),
                        new TimeSetListener(1, screenOnPreference),
                        screenOnPreference.endTime.getHourOfDay(),
                        screenOnPreference.endTime.getMinuteOfHour(),
                        DateFormat.is24HourFormat(screenOnPreference.getContext()));
                dialog.setOnDismissListener(new DismissListener(4, screenOnPreference));
                screenOnPreference.endTimeInput.setEnabled(false);
                dialog.show();
                break;
        }
    }

    public DispatchingClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
