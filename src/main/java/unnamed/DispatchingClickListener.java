package unnamed;

import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.almevel.meeting4display.R;
import com.almevel.meeting4display.ui.MainActivity;
import com.almevel.meeting4display.ui.RoomsAvailableActivity;
import com.almevel.meeting4display.ui.preference.ConfirmMeetingPreference;
import com.almevel.meeting4display.ui.preference.ConnectionTestPreference;
import com.almevel.meeting4display.ui.preference.ConnectionTestThread;
import com.almevel.meeting4display.ui.preference.CustomRoomNameEditTextPreference;
import com.almevel.meeting4display.ui.preference.ScreenOnPreference;
import com.almevel.meeting4display.ui.preference.ScreenOnPreference.TouchTimePickerDialogAlt;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.format.DateTimeFormatter;

/**
 * One listener class serves many views. kind picks the branch, and target must be the type that
 * branch casts to, or the click throws ClassCastException.
 */
public final class DispatchingClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((ClickTarget) this.target).handleClick();
                break;
            case 1:
                PasswordToggleDelegate delegate = (PasswordToggleDelegate) this.target;
                TextView textView = delegate.textView;
                if (textView != null) {
                    // The caret position is saved before the transformation method is swapped and
                    // is restored only if the view reported one.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = delegate.textView;
                    boolean isPassword = textView2 != null && (textView2.getTransformationMethod() instanceof PasswordTransformationMethod);
                    // Toggles between masked and plain text.
                    delegate.textView.setTransformationMethod(isPassword ? null : PasswordTransformationMethod.getInstance());
                    if (selectionEnd >= 0) {
                        delegate.textView.setSelection(selectionEnd);
                    }
                    delegate.refreshState();
                    break;
                }
                break;
            case 2:
                ActionButtonsFragment fragment = (ActionButtonsFragment) this.target;
                int fragmentIndex = ActionButtonsFragment.INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Log.d("ActionButtonsFragment", "loginForSearchRoomsAvailable");
                // Login is requested only when actions are available. The callback receives the
                // fragment.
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
                int activityIndex = RoomsAvailableActivity.INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                break;
            case 4:
                RoomsAdapter.ViewHolder holder = (RoomsAdapter.ViewHolder) this.target;
                int holderIndex = ((RoomsAdapter.ViewHolder) null).INDEX;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullExpressionValue(view, "it");
                holder.listener.onItemClick(view, holder.getAdapterPosition(), null);
                break;
            case 5:
                TimelineComponent timelineComponent = (TimelineComponent) this.target;
                HorizontalScrollView horizontalScrollView = (HorizontalScrollView) timelineComponent.activity.findViewById(R.id.scrollView_time_line);
                try {
                    // Posting with zero delay runs the scroll work on a later turn of the UI
                    // thread's message queue, not inline. Any exception is only printed.
                    horizontalScrollView.postDelayed(new IndexedRunnable(
                            timelineComponent,
                            6,
                            horizontalScrollView), 0L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                ConfirmMeetingPreference confirmMeetingPreference = (ConfirmMeetingPreference) this.target;
                // The stored flag decides the new state. The switch, the field visibility and the
                // stored value all flip to its inverse, and apply writes asynchronously.
                boolean z = confirmMeetingPreference.sharedPreferences.getBoolean("confirmMeeting", false);
                confirmMeetingPreference.confirmSwitch.setChecked(!z);
                confirmMeetingPreference.setFieldsVisible(!z);
                SharedPreferences.Editor editor = confirmMeetingPreference.sharedPreferences.edit();
                editor.putBoolean("confirmMeeting", !z);
                editor.apply();
                break;
            case 7:
                ConnectionTestPreference connectionTestPreference = (ConnectionTestPreference) this.target;
                ProgressController controller = connectionTestPreference.progressButton.controller;
                // A button not yet drawn is marked as waiting, and an idle one starts its
                // animation. The connection test always starts on its own thread.
                if (controller.state == ProgressButtonState.BEFORE_DRAW) {
                    controller.state = ProgressButtonState.WAITING_PROGRESS;
                } else if (controller.state == ProgressButtonState.IDLE) {
                    controller.animation.start();
                }
                new ConnectionTestThread(connectionTestPreference).start();
                break;
            case 8:
                CustomRoomNameEditTextPreference roomNamePreference = (CustomRoomNameEditTextPreference) this.target;
                int preferenceIndex = CustomRoomNameEditTextPreference.INDEX;
                Intrinsics.checkNotNullParameter(roomNamePreference, "this$0");
                // Handles the click as the dialog's positive button (-1 is
                // DialogInterface.BUTTON_POSITIVE), then dismisses the dialog.
                roomNamePreference.onClick(roomNamePreference.getDialog(), -1);
                roomNamePreference.getDialog().dismiss();
                break;
            default:
                ScreenOnPreference screenOnPreference = (ScreenOnPreference) this.target;
                DateTimeFormatter formatter = ScreenOnPreference.timeFormatter;
                screenOnPreference.getClass();
                // The picker starts at the current end time and follows the device's 24-hour
                // setting.
                TouchTimePickerDialogAlt dialog = new TouchTimePickerDialogAlt(
                        screenOnPreference,
                        screenOnPreference.getContext(),
                        new TimeSetListener(1, screenOnPreference),
                        screenOnPreference.endTime.getHourOfDay(),
                        screenOnPreference.endTime.getMinuteOfHour(),
                        DateFormat.is24HourFormat(screenOnPreference.getContext()));
                dialog.setOnDismissListener(new DismissListener(4, screenOnPreference));
                // The end time input is disabled before the dialog shows. The dismiss listener is
                // given the preference.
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
