/*
 * Builds a single-choice alert dialog that offers durations for pushing a meeting's end time
 * later, and sends the chosen extension to the repository. The constructor reads parallel arrays
 * of labels and minute values. It enables only the options that fit within the given remaining
 * time. If even the first option does not fit, it shows a warning snack bar and sets up no list or
 * buttons. Picking a row stores its index in mItemChecked, and the positive button adds that many
 * minutes to the meeting's end before calling updateMeeting with a listener that reports the
 * outcome. showDialog is the only place the dialog is created; it also arms the injected touch
 * timer and disarms it on dismissal.
 */
package com.almevel.meeting4display.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import androidx.appcompat.app.AlertDialog;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.data.OnMeetingApiResponseListener;
import com.almevel.meeting4display.data.local.entity.MeetingEntity;
import com.almevel.meeting4display.data.remote.dto.ApiResponseDto;
import com.almevel.meeting4display.services.UpdateService;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.util.MeetingCustomSnackBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * As a builder subclass, the constructor only configures builder state, and nothing is on screen
 * until showDialog calls create and show.
 */
public class ExtendDialog extends AlertDialog.Builder {
    private static final String TAG = "ExtendDialog";

    /**
     * Holds one row's label and flags; mIsChecked is rewritten by the selection handler, while
     * mIsEnabled is fixed when the row is built.
     */
    public class MenuItem {
        String mTitle;
        Boolean mIsChecked;
        Boolean mIsEnabled;

        MenuItem(String title, Boolean isChecked, Boolean isEnabled) {
            this.mTitle = title;
            this.mIsChecked = isChecked;
            this.mIsEnabled = isEnabled;
        }
    }

    /**
     * Draws each MenuItem into a CheckedTextView from the choice layout; the one-argument
     * constructor starts with an empty list.
     */
    public class CustomListAdapter extends ArrayAdapter<MenuItem> {
        public CustomListAdapter(Context context) {
            super(context, R.layout.dialog_extend_menu_item_choice);
        }

        public CustomListAdapter(Context context, List<MenuItem> menuItemList) {
            super(context, R.layout.dialog_extend_menu_item_choice, menuItemList);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // getItem can yield null, so both the log line and the binding below are guarded.
            MenuItem menuItem = getItem(position);
            if (menuItem != null) {
                Log.d(TAG, "ExtendDialog::CustomListAdapter::getView position=" + position + " Title=" + menuItem.mTitle + " Enabled=" + menuItem.mIsEnabled + " Checked=" + menuItem.mIsChecked);
            }
            // A recycled row is reused as is; a new one is inflated with attachToRoot false
            // because the list adds the returned view itself.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_extend_menu_item_choice, viewGroup, false);
            }
            CheckedTextView textView = view.findViewById(R.id.radioButton_extend_checked);
            // If the layout lacks this id, or the item is null, the row is returned unbound.
            if (textView != null && menuItem != null) {
                textView.setText(menuItem.mTitle);
                textView.setEnabled(menuItem.mIsEnabled);
                // The checked mark comes from the MenuItem flag, so a selection only shows after
                // the flags are rewritten and the adapter is notified.
                textView.setChecked(menuItem.mIsChecked);
                textView.setClickable(!menuItem.mIsEnabled);
            }
            return view;
        }
    }

    /**
     * These fields stay null until the inject call in the constructor has run.
     */
    @Inject
    Meeting4DisplayRepository meeting4DisplayRepository;

    @Inject
    TouchEventHandler touchEventHandler;

    /**
     * Index into mExtendValues of the selected row; the default 0 matches the row passed as
     * initially checked to setSingleChoiceItems.
     */
    private int mItemChecked = 0;
    private final MainActivity mActivity;
    /**
     * Minutes for each option, matched to the labels by index.
     */
    private final int[] mExtendValues;
    private MeetingEntity mExtendCurrentMeeting = null;
    /**
     * Stays null until showDialog, so close does nothing before then.
     */
    private Dialog mDialog = null;

    /**
     * minDeltaTimeRemaining is compared directly with the minute values, so it has to be in the
     * same unit for the enable checks to mean anything.
     */
    public ExtendDialog(MainActivity activity, MeetingEntity meetingEntity, long minDeltaTimeRemaining){
        super(activity);
        Log.d(TAG, "ExtendDialog::ExtendDialog maxExtend=" + minDeltaTimeRemaining);

        mActivity = activity;
        // Must come before the listeners below run, because they use touchEventHandler and the
        // repository.
        Meeting4DisplayApp.getComponentGraph().inject(this);

        mExtendCurrentMeeting = meetingEntity;

        String title = mActivity.getString(R.string.text_view_status_menu_extend);
        setTitle(title);

        // The loop below reads mExtendValues[i] for every label, so the value array needs at least
        // as many entries as the name array.
        String[] extendNames = mActivity.getResources().getStringArray(R.array.extend_names);
        mExtendValues = mActivity.getResources().getIntArray(R.array.extend_values);

        // Only the first value is tested here. Example: with 10 remaining and a first value of 15,
        // the warning is shown and the builder keeps just its title.
        if( minDeltaTimeRemaining < mExtendValues[0] ) {
            MeetingCustomSnackBar.Companion.makeAndShow(
                    activity.findViewById(R.id.main_activity_coordinatorLayout),
                    MeetingCustomSnackBar.Type.WARNING,
                    R.string.text_view_status_menu_extend_not_possible);
        } else {
            List<MenuItem> menuItems = new ArrayList<>();

            // Example: with 40 remaining and values 15, 30 and 60, the rows are enabled, enabled
            // and disabled, and only row 0 starts checked.
            for (int i = 0; i < extendNames.length; i++) {
                menuItems.add(new MenuItem(
                        extendNames[i],
                        i==0,
                        minDeltaTimeRemaining >= mExtendValues[i]
                ));
            }
            CustomListAdapter customListAdapter = new CustomListAdapter(mActivity, menuItems);
            // The handler clears every flag except the clicked row's, saves the index for the OK
            // button, redraws the list and restarts the touch timer.
            setSingleChoiceItems(customListAdapter, 0, (dialog, item) -> {
                Log.d(TAG, "ExtendDialog::setSingleChoiceItems::onClick item=" + item);
                for( int i=0; i< menuItems.size(); i++)
                    menuItems.get(i).mIsChecked = (i == item);
                mItemChecked = item;
                customListAdapter.notifyDataSetChanged();
                touchEventHandler.resetTimer();
            });
            setPositiveButton(mActivity.getString(R.string.dialog_extend_ok_button), (dialog, id) -> {
                // With no meeting, OK only dismisses. Otherwise a fresh result listener is
                // registered on the repository before the update call, so this dialog's snack bar
                // reports that call.
                if (mExtendCurrentMeeting != null) {
                    // Nouvelle fin = fin actuelle + durée choisie dans le menu

                    meeting4DisplayRepository.setOnMeetingUpdatedListener(new OnMeetingUpdatedListener(getContext(), activity.findViewById(R.id.main_activity_coordinatorLayout)));

                    Calendar extend_end = Calendar.getInstance();
                    extend_end.setTime(mExtendCurrentMeeting.getEnd());
                    // Example: an end of 10:00 with a chosen value of 30 gives 10:30.
                    extend_end.add(Calendar.MINUTE, mExtendValues[mItemChecked]);

                    // start and end are separate copies of the unchanged times, so adding to
                    // extend_end leaves end holding the original end.
                    Calendar start = Calendar.getInstance();
                    start.setTime(mExtendCurrentMeeting.getStart());

                    Calendar end = Calendar.getInstance();
                    end.setTime(mExtendCurrentMeeting.getEnd());

                    // Passes the unchanged start with the new end, then the unchanged start again
                    // with the original end.
                    meeting4DisplayRepository.updateMeeting(
                            mExtendCurrentMeeting.getId(),
                            mExtendCurrentMeeting.getAddress(),
                            mExtendCurrentMeeting.getSubject(),
                            mExtendCurrentMeeting.getMeetOrganizer(),
                            mExtendCurrentMeeting.getOrganizerAddress(),
                            mExtendCurrentMeeting.getOrganizerName(),
                            start,
                            extend_end,
                            start,
                            end,
                            mExtendCurrentMeeting.isPrivate()
                            );
                }
            });
            // Cancel does nothing itself; the dismissal still reaches the listener set in
            // showDialog, which disarms the timer.
            setNegativeButton(mActivity.getString(R.string.dialog_extend_cancel_button), (dialog, id) -> {
                // User cancelled the dialog
            });
            setIcon(R.drawable.ic_extend_24_enabled);
        }
    }

    /**
     * Creates a new Dialog from the builder on each call and keeps only the latest in mDialog,
     * which close dismisses.
     */
    public void showDialog(){
        mDialog = create();
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Log.d(TAG, "ExtendDialog::onDismiss() ");
                // Passes the same ExtendDialog instance that enableTimer received, so the handler
                // can match the pair.
                touchEventHandler.disableTimer(ExtendDialog.this);
            }
        });

        Log.d(TAG, "ExtendDialog::onShow() ");
        // The timer is armed before the dialog is shown.
        touchEventHandler.enableTimer(this);
        mDialog.show();
    }

    public void close(){
        if(mDialog != null)
            mDialog.dismiss();
    }

    /**
     * Reports the update result against the main coordinator layout, which is captured when OK is
     * pressed.
     */
    private class OnMeetingUpdatedListener extends OnMeetingApiResponseListener {
        View mAnchorView;

        public OnMeetingUpdatedListener(Context context, View anchorView) {
            super(context);
            mAnchorView = anchorView;
        }

        @Override
        public void onSuccessResult(ApiResponseDto apiResponseDto) {
            Log.d(TAG, "ExtendDialog::OnMeetingUpdatedListener::onSuccessResult [WEBSERVICE]");
            int total_extend;
            // The success value is parsed as the extension count; a null or non-numeric value
            // throws, and the count falls back to 0.
            try {
                total_extend = Integer.valueOf(apiResponseDto.getSuccessValue());
            }catch (Exception e){
                e.printStackTrace();
                total_extend = 0;
            }
            // The count picks the plural form and also fills the number in the text.
            String successText = mActivity.getResources().getQuantityString(
                    R.plurals.text_view_status_extend_success,
                    total_extend,
                    total_extend);
            MeetingCustomSnackBar.Companion.makeAndShow(mAnchorView, MeetingCustomSnackBar.Type.SUCCESS, successText);
            // Requests an update through UpdateService, using the builder's context.
            UpdateService.Companion.sendAnUpdate(ExtendDialog.this.getContext());
        }

        @Override
        public void onErrorResult(int error) {
            // Error handling is left to the base listener; this override only adds a log line.
            super.onErrorResult(error);
            Log.d(TAG, "ExtendDialog::OnMeetingUpdatedListener::onErrorResult ");
        }
    }
}
