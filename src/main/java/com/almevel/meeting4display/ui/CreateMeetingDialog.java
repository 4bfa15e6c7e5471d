/*
 * Shows a form dialog for booking a meeting in one room, with subject, organizer, start and end
 * fields, preset durations of 15, 30 or 60 minutes, a custom end mode and a private flag, and
 * submits it through the injected repository. The constructor stores an optional free-slot range
 * and derives the longest allowed duration. onCreate then injects dependencies, starts the touch
 * timer and runs initButtons, initFields and refreshFields in that order. Pickers and duration
 * buttons change the shared mStartDateTime and mEndDateTime and then call refreshFields, whose
 * text updates trigger checkDateAndTime. A nested listener handles the server's reply, either
 * closing the dialog or showing a snackbar.
 */
package com.almevel.meeting4display.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.data.OnMeetingApiResponseListener;
import com.almevel.meeting4display.data.remote.dto.ApiResponseDto;
import com.almevel.meeting4display.service.UpdateService;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.util.GetValueHelperKt;
import com.almevel.meeting4display.util.MeetingCustomSnackBar;
import com.almevel.meeting4display.util.Session;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

import org.joda.time.DateTimeComparator;

public class CreateMeetingDialog extends Dialog {
    public static final String ERROR_MESSAGE_SERVER_NOT_FOUND = "Impossible to connect the server";
    private static final String TAG = "CreateMeetingDialog";
    /**
     * Serves both as the default meeting length in minutes and as the step to which a missing
     * start time is rounded up in initFields.
     */
    public static final int CREATE_MEETING_DEFAULT_DURATION = 30;
    public static final int CREATE_MEETING_MAX_DURATION = 60;
    /**
     * Host activity; its type decides which coordinator layout holds snackbars, whether dismiss
     * calls back into MainActivity and whether a successful booking finishes it.
     */
    private final Activity mActivity;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    Meeting4DisplayRepository meeting4DisplayRepository;
    @Inject
    Session session;
    @Inject
    TouchEventHandler touchEventHandler;
    /**
     * Used only to log the start and end in checkDateAndTime.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private Boolean isCustom = false;       // If isCustom, end date and time can be set up
    private long maxAvailableDuration = 0;         // Used by CreateMeetingDialog to enable/disable duration radio buttons
    /**
     * Either the first value of the range passed in or, when that is absent, filled by initFields;
     * the date and time pickers change its fields in place.
     */
    private Calendar mStartDateTime;                      // New Meeting start date and time
    private Calendar mEndDateTime;                        // New Meeting end date and time
    // Layout
    private String mRoomAddress;
    private String mRoomName;
    /**
     * Anchor for every snackbar shown here; it is looked up in the host activity's layout rather
     * than in the dialog's.
     */
    private CoordinatorLayout mCoordinatorLayout = null;
    private TextView mTextViewTitleRoomName;

    /// edit text
    private TextInputEditText mTextInputEditTextSubject;
    private TextInputEditText mTextInputEditTextOrganizer;
    private TextInputEditText mTextInputEditTextStartDate;
    private TextInputEditText mTextInputEditTextStartTime;
    private TextInputEditText mTextInputEditTextEndDate;
    private TextInputEditText mTextInputEditTextEndTime;

    /// text input layout
    private TextInputLayout mTextInputStartDateLayout, mTextInputStartTimeLayout, mTextInputEndDateLayout, mTextInputEndTimeLayout;

    // Checkbox
    private CheckBox mCheckBoxPrivate;

    /// button
    private ImageButton mBtnOk;

    // Progress Bar
    private ProgressBar progressBarCreateMeeting;

    /**
     * Constructeur
     *
     * @param activity mActivityParent
     * @param range    Pair<Calendar, Calendar> range
     */
    CreateMeetingDialog(Activity activity, Pair<Calendar, Calendar> range, String roomAddress, String roomName) {
        super(activity);
        mActivity = activity;
        // A null range or a null element leaves the matching field null so initFields can supply a
        // default.
        if (range != null) {
            if (range.first != null) mStartDateTime = range.first;
            if (range.second != null) mEndDateTime = range.second;
        }

        // Each host activity has its own coordinator ID; any host other than MainActivity is
        // looked up with the rooms-available ID.
        if (mActivity instanceof MainActivity)
            mCoordinatorLayout = mActivity.findViewById(R.id.main_activity_coordinatorLayout);
        else
            mCoordinatorLayout = mActivity.findViewById(R.id.rooms_available_activity_coordinatorLayout);
        // Check free slot duration (used to enable/disable radio button duration)
        if (mStartDateTime != null && mEndDateTime != null) {
            // Example: a range from 10:00 to 10:45 gives 2,700,000 ms, divided by 1000 and by 60
            // to 45 minutes, so initButtons enables the 15 and 30 buttons and disables the 60 one.
            // Without both ends the value stays 0.
            maxAvailableDuration = (mEndDateTime.getTimeInMillis() - mStartDateTime.getTimeInMillis()) / 1000 / 60; // in minute
            Log.d(TAG, "CreateMeetingDialog::CreateMeetingDialog maxAvailableDuration=" + maxAvailableDuration);
        }
        mRoomAddress = roomAddress;
        mRoomName = roomName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the next line, because touchEventHandler and the other injected fields
        // are null until injection.
        Meeting4DisplayApp.component().inject(this);
        touchEventHandler.enableTimer(this);
        // Android requires window features to be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.dialog_meeting_form, null);
        setContentView(view);

        /// Location of the Dialog on the screen
        if (getWindow() != null)
            getWindow().setGravity(Gravity.TOP);
        // initButtons runs before initFields and may call setDurationButton, which clones
        // mStartDateTime; that only happens when maxAvailableDuration is at least 15, which
        // requires the constructor to have received both ends, so the start is already set.
        initButtons(view);
        initFields();
        refreshFields();
    }

    /**
     * Fills missing start and end times with defaults, binds every view field and wires the
     * listeners that reset the timer and open the pickers. Each picker callback writes into the
     * shared Calendars and calls refreshFields.
     */
    private void initFields() {
        if (mStartDateTime == null) {
            // Nearest start date time
            mStartDateTime = Calendar.getInstance();
            // Clears seconds and milliseconds so the rounded start lies exactly on a minute
            // boundary.
            mStartDateTime.set(Calendar.SECOND, 0);
            mStartDateTime.set(Calendar.MILLISECOND, 0);
            int minutes = mStartDateTime.get(Calendar.MINUTE);
            Log.d(TAG, "CreateMeetingDialog::initFields minutes % 30=" + (minutes % 30));
            // Rounds up to the next half hour and always moves forward: at 10:07 the remainder is
            // 7, so 23 minutes are added giving 10:30; at 10:30 the remainder is 0, so 30 are
            // added giving 11:00.
            mStartDateTime.add(Calendar.MINUTE, CREATE_MEETING_DEFAULT_DURATION - (minutes % CREATE_MEETING_DEFAULT_DURATION));
        }

        if (mEndDateTime == null) {
            Log.d(TAG, "CreateMeetingDialog::initFields minutes after =" + mStartDateTime.get(Calendar.MINUTE));
            // Nearest end date time just after the start date time
            mEndDateTime = Calendar.getInstance();
            // Copies the time instead of sharing the start object, so later changes to one
            // Calendar do not move the other.
            mEndDateTime.setTime(mStartDateTime.getTime());
            mEndDateTime.add(Calendar.MINUTE, CREATE_MEETING_DEFAULT_DURATION);
        }

        mTextViewTitleRoomName = findViewById(R.id.dialog_meeting_title_new_meeting);
        // The resource string is a format pattern into which the room name is substituted.
        String title = String.format(getContext().getString(R.string.dialog_meeting_title_new_meeting), mRoomName);
        mTextViewTitleRoomName.setText(title);

        // Subject
        mTextInputEditTextSubject = findViewById(R.id.textInputSubject);

        // Organizer
        mTextInputEditTextOrganizer = findViewById(R.id.textInputOrganizer);

        // Times
        mTextInputEditTextStartDate = findViewById(R.id.textInputStartDate);
        mTextInputEditTextStartTime = findViewById(R.id.textInputStartTime);
        mTextInputEditTextEndDate = findViewById(R.id.textInputEndDate);
        mTextInputEditTextEndTime = findViewById(R.id.textInputEndTime);
        mTextInputStartDateLayout = findViewById(R.id.textInputStartDateLayout);
        mTextInputStartTimeLayout = findViewById(R.id.textInputStartTimeLayout);
        mTextInputEndDateLayout = findViewById(R.id.textInputEndDateLayout);
        mTextInputEndTimeLayout = findViewById(R.id.textInputEndTimeLayout);

        // Progress bar create meeting in progress ...
        progressBarCreateMeeting = findViewById(R.id.progressBarCreateMeeting);

        // Private checkbox
        mCheckBoxPrivate = findViewById(R.id.checkBoxPrivate);

        mTextInputEditTextSubject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing counts as activity and resets the timer; the organizer field below does
                // the same.
                touchEventHandler.resetTimer();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The user may overwrite the session name; the edited text is what createMeeting receives.
        mTextInputEditTextOrganizer.setText(session.getName());
        mTextInputEditTextOrganizer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                touchEventHandler.resetTimer();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mTextInputEditTextStartDate.setOnClickListener(v -> {
            // Picking a start date shifts the whole meeting to that day and keeps its length.
            DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.DialogTheme, (view, year, month, dayOfMonth) -> {
                // The duration in milliseconds must be taken before the start changes, because the
                // end is then rebuilt from the new start. Example: 10:00 to 10:30 gives 1,800,000
                // ms, and moving the start to another day yields 10:00 to 10:30 on that day.
                int duration = (int) (mEndDateTime.getTimeInMillis() - mStartDateTime.getTimeInMillis());
                mStartDateTime.set(Calendar.YEAR, year);
                mStartDateTime.set(Calendar.MONTH, month);
                mStartDateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Force end date = start date + same duration
                mEndDateTime.setTime(mStartDateTime.getTime());
                mEndDateTime.add(Calendar.MILLISECOND, duration);
                // refresh
                refreshFields();
            }, mStartDateTime.get(Calendar.YEAR), mStartDateTime.get(Calendar.MONTH),
                    mStartDateTime.get(Calendar.DAY_OF_MONTH))
            {
                @Override
                public boolean dispatchTouchEvent(MotionEvent ev) {
                    // The touch is passed on to the picker first; the method then returns false
                    // whatever the picker did with it.
                    super.dispatchTouchEvent(ev);
                    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                        touchEventHandler.resetTimer();
                    }
                    return false;
                }
            };
            // The field is disabled while the picker is open so repeated taps cannot stack more
            // pickers, and re-enabled whenever the picker closes, by OK or by cancel.
            datePickerDialog.setOnDismissListener(dialog -> mTextInputEditTextStartDate.setEnabled(true));
            mTextInputEditTextStartDate.setEnabled(false);
            datePickerDialog.show();
        });

        // refreshFields rewrites this field on each call, so this watcher rechecks the dates after
        // every picker choice or duration change; it is the only watcher here that validates.
        mTextInputEditTextEndDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkDateAndTime();
            }
        });

        mTextInputEditTextStartTime.setOnClickListener(v -> {
            TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), R.style.DialogTheme,
                    (timePicker, hour, minute) -> {
                        // Same duration-keeping rule as the start date picker: a 30-minute meeting
                        // at 10:00 moved to 14:15 ends at 14:45.
                        int duration = (int) (mEndDateTime.getTimeInMillis() - mStartDateTime.getTimeInMillis());
                        mStartDateTime.set(Calendar.HOUR_OF_DAY, hour);
                        mStartDateTime.set(Calendar.MINUTE, minute);
                        // Force end date = start date + same duration
                        mEndDateTime.setTime(mStartDateTime.getTime());
                        mEndDateTime.add(Calendar.MILLISECOND, duration);
                        // refresh
                        refreshFields();
                    }, mStartDateTime.get(Calendar.HOUR_OF_DAY), mStartDateTime.get(Calendar.MINUTE),
                    DateFormat.is24HourFormat(getContext()))
            {
                @Override
                public boolean dispatchTouchEvent(MotionEvent ev) {
                    super.dispatchTouchEvent(ev);
                    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                        touchEventHandler.resetTimer();
                    }
                    return false;
                }
            };
            timePickerDialog.setOnDismissListener(dialog -> mTextInputEditTextStartTime.setEnabled(true));
            mTextInputEditTextStartTime.setEnabled(false);
            timePickerDialog.show();
        });

        // The end pickers change only the end, so the meeting length changes too and the end may
        // fall before the start; checkDateAndTime then flags the fields.
        mTextInputEditTextEndDate.setOnClickListener(v -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.DialogTheme, (view, year, month, dayOfMonth) -> {
                mEndDateTime.set(Calendar.YEAR, year);
                mEndDateTime.set(Calendar.MONTH, month);
                mEndDateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // refresh
                refreshFields();
            }, mEndDateTime.get(Calendar.YEAR), mEndDateTime.get(Calendar.MONTH),
                    mEndDateTime.get(Calendar.DAY_OF_MONTH))
            {
                @Override
                public boolean dispatchTouchEvent(MotionEvent ev) {
                    super.dispatchTouchEvent(ev);
                    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                        touchEventHandler.resetTimer();
                    }
                    return false;
                }
            };
            datePickerDialog.setOnDismissListener(dialog -> mTextInputEditTextEndDate.setEnabled(true));
            mTextInputEditTextEndDate.setEnabled(false);
            datePickerDialog.show();
        });

        mTextInputEditTextEndTime.setOnClickListener(v -> {
            TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(),
                    R.style.DialogTheme,
                    (timePicker, hour, minute) -> {
                        // Only hour and minute are replaced and the end keeps its date, so
                        // choosing 09:00 for an end on the same day as a 10:00 start produces the
                        // time errors.
                        mEndDateTime.set(Calendar.HOUR_OF_DAY, hour);
                        mEndDateTime.set(Calendar.MINUTE, minute);
                        // refresh
                        refreshFields();
                    }, mEndDateTime.get(Calendar.HOUR_OF_DAY), mEndDateTime.get(Calendar.MINUTE),
                    DateFormat.is24HourFormat(getContext()))
            {
                @Override
                public boolean dispatchTouchEvent(MotionEvent ev) {
                    super.dispatchTouchEvent(ev);
                    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                        touchEventHandler.resetTimer();
                    }
                    return false;
                }
            };
            timePickerDialog.setOnDismissListener(dialog -> mTextInputEditTextEndTime.setEnabled(true));
            mTextInputEditTextEndTime.setEnabled(false);
            timePickerDialog.show();
        });
    }

    /**
     * Switches between preset mode, showing the duration label and the four duration buttons, and
     * custom mode, showing the end date and time fields instead; INVISIBLE rather than GONE keeps
     * the hidden views' space so the layout does not shift.
     */
    private void refreshCustom() {
        findViewById(R.id.textInputDurationLayout).setVisibility(isCustom ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.dialog_meeting_button_15).setVisibility(isCustom ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.dialog_meeting_button_30).setVisibility(isCustom ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.dialog_meeting_button_60).setVisibility(isCustom ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.dialog_meeting_button_custom).setVisibility(isCustom ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.textInputEndDateLayout).setVisibility(isCustom ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.textInputEndTimeLayout).setVisibility(isCustom ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Set selected time bouton (15,30, 60)
     *
     * @param buttonId button to be updated
     * @param duration button duration
     */
    private void setDurationButton(int buttonId, int duration) {
        Log.d(TAG, "CreateMeetingDialog::setDurationButton duration=" + duration);
        // Only the three preset buttons take part in selection; the custom button is never marked
        // selected here.
        int[] buttons = {R.id.dialog_meeting_button_15,
                R.id.dialog_meeting_button_30,
                R.id.dialog_meeting_button_60,};
        ImageButton button;
        for (int id : buttons) {
            button = findViewById(id);
            // The chosen button is selected even if disabled; the others are deselected only when
            // enabled, so disabled buttons keep their current state.
            if (id == buttonId)
                button.setSelected(true);
            else if (button.isEnabled())
                button.setSelected(false);
        }
        // Force end date = start date + duration
        mEndDateTime = (Calendar) mStartDateTime.clone();
        mEndDateTime.add(Calendar.MINUTE, duration);
    }

    /**
     * Check date and time of the new meeting
     * and report the errors on the date and time fields
     *
     * @return error message, or null if there is no error
     */
    private String checkDateAndTime() {
        // Sets field errors and returns the start-side message, or null when the end is strictly
        // after the start. Otherwise, if the start's calendar date is later than the end's, the
        // date fields get the errors; if both fall on the same date, the time fields do. Example:
        // 10:00 to 09:30 on one day gives the time errors; an end equal to the start follows the
        // same path.
        String strStartDateError = null;
        if (mEndDateTime.after(mStartDateTime)) {
            // Don't display date and time error
            try {
                // All four layouts are reset together; any exception while setting errors is
                // logged, and the method still returns its result.
                mTextInputStartDateLayout.setError("");
                mTextInputStartTimeLayout.setError("");
                mTextInputEndDateLayout.setError("");
                mTextInputEndTimeLayout.setError("");
            } catch (Exception e) {
                Log.e(TAG, "CreateMeetingDialog::checkDateAndTime" + e.getMessage());
            }
        } else {
            // Test if the start date is after the end date
            if (DateTimeComparator.getDateOnlyInstance().compare(mStartDateTime, mEndDateTime) > 0) {
                strStartDateError = getContext().getString(R.string.dialog_meeting_error_date_start);
                // Report error
                try {
                    mTextInputStartDateLayout.setError(strStartDateError);
                    mTextInputStartTimeLayout.setError("");
                    mTextInputEndDateLayout.setError(getContext().getString(R.string.dialog_meeting_error_date_end));
                    mTextInputEndTimeLayout.setError("");
                } catch (Exception e) {
                    Log.e(TAG, "CreateMeetingDialog::checkDateAndTime" + e.getMessage());
                }
            } else {
                strStartDateError = getContext().getString(R.string.dialog_meeting_error_time_start);
                // Report error
                try {
                    mTextInputStartDateLayout.setError("");
                    mTextInputStartTimeLayout.setError(strStartDateError);
                    mTextInputEndDateLayout.setError("");
                    mTextInputEndTimeLayout.setError(getContext().getString(R.string.dialog_meeting_error_time_end));
                } catch (Exception e) {
                    Log.e(TAG, "CreateMeetingDialog::checkDateAndTime" + e.getMessage());
                }
            }
        }
        Log.d(TAG, "CreateMeetingDialog::checkDateAndTime " +
                " return " + strStartDateError +
                " for " +
                " [" + simpleDateFormat.format(mStartDateTime.getTime()) + "]" +
                "-[" + simpleDateFormat.format(mEndDateTime.getTime()) + "]");
        // Callers treat null as valid; the OK button uses this to decide whether to submit.
        return strStartDateError;
    }

    /**
     * Refresh Get all TextView / TextEdit and updated them
     */
    private void refreshFields() {
        // Start date
        String date = DateUtils.formatDateTime(mActivity,
                mStartDateTime.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_WEEKDAY |
                        DateUtils.FORMAT_NO_YEAR |
                        DateUtils.FORMAT_SHOW_DATE);
        // Dates show weekday and date without the year, and times follow the device's format; the
        // first character is uppercased, which relies on the formatted text being non-empty.
        date = String.format("%s%s", date.substring(0, 1).toUpperCase(), date.substring(1)); // Capitalize the first letter
        mTextInputEditTextStartDate.setText(date);
        String time = DateUtils.formatDateTime(mActivity,
                mStartDateTime.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_TIME);
        mTextInputEditTextStartTime.setText(time);

        // End date
        date = DateUtils.formatDateTime(mActivity,
                mEndDateTime.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_WEEKDAY |
                        DateUtils.FORMAT_NO_YEAR |
                        DateUtils.FORMAT_SHOW_DATE);
        date = String.format("%s%s", date.substring(0, 1).toUpperCase(), date.substring(1)); // Capitalize the first letter
        // Setting this text fires the end-date watcher, so every refresh also runs
        // checkDateAndTime.
        mTextInputEditTextEndDate.setText(date);
        time = DateUtils.formatDateTime(mActivity,
                mEndDateTime.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_TIME);
        mTextInputEditTextEndTime.setText(time);

        // Visibility is reapplied on each refresh so the preset or custom controls match isCustom.
        refreshCustom();
    }

    /**
     * Initialisation Bouton OK & CANCEL
     *
     * @param view current view
     */
    private void initButtons(View view) {
        // Initialize OK bouton
        mBtnOk = findViewById(R.id.btn_save);
        ImageButton btnCancel = findViewById(R.id.btn_cancel);

        // The OK handler validates the dates, then either starts the request or shows the
        // validation message as a warning snackbar.
        mBtnOk.setOnClickListener(v -> {
            // Disable OK button
            mBtnOk.setEnabled(false);
            // Ask Room Server to create le meeting
            if (checkDateAndTime() == null) {
                // No error
                // progressBarCreateMeeting visible
                progressBarCreateMeeting.setVisibility(View.VISIBLE);
                // Close Keyboard
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when the service, window and decor view are all
                // available.
                if (imm != null && getWindow() != null && getWindow().getDecorView() != null)
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Set OnMeetingApiResponseListener
                meeting4DisplayRepository.setOnMeetingCreatedListener(new OnMeetingCreatedListener(getContext()));
                String value = GetValueHelperKt.getValueFromEditable(mTextInputEditTextSubject);
                // An empty subject is replaced with the default booked text from resources.
                if (value.isEmpty()) {
                    value = getContext().getString(R.string.dialog_meeting_booked);
                }
                // Ask the Room Server to create the meeting
                meeting4DisplayRepository.createMeeting(
                        mRoomAddress,                                                        // Address room
                        value,
                        GetValueHelperKt.getValueFromEditable(mTextInputEditTextOrganizer),
                        mStartDateTime,
                        mEndDateTime,
                        mCheckBoxPrivate.isChecked()
                );
            } else {
                // checkDateAndTime runs a second time below to fetch the message to show; the
                // Calendars have not changed, so it returns the same text.
                mBtnOk.setEnabled(true);
                // Date error, Impossible to create meeting, please check the date and/or the time
                MeetingCustomSnackBar.Companion_2.makeAndShow(mCoordinatorLayout,
                        MeetingCustomSnackBar.Type.WARNING, checkDateAndTime());
            }
        });

        // Cancel only dismisses, which also disarms the timer.
        btnCancel.setOnClickListener(v -> dismiss());

        findViewById(R.id.dialog_meeting_button_15).setOnClickListener(v -> {
            setDurationButton(R.id.dialog_meeting_button_15, 15);
            refreshFields();
        });

        findViewById(R.id.dialog_meeting_button_30).setOnClickListener(v -> {
            setDurationButton(R.id.dialog_meeting_button_30, 30);
            refreshFields();
        });

        findViewById(R.id.dialog_meeting_button_60).setOnClickListener(v -> {
            setDurationButton(R.id.dialog_meeting_button_60, 60);
            refreshFields();
        });

        // Custom mode is entered only through this button; refreshCustom swaps the duration
        // buttons for the end fields.
        findViewById(R.id.dialog_meeting_button_custom).setOnClickListener(v -> {
            isCustom = true;
            refreshCustom();
        });

        // Update buttons according to the maxAvailable duration
        findViewById(R.id.dialog_meeting_button_15).setEnabled(maxAvailableDuration >= 15);
        findViewById(R.id.dialog_meeting_button_30).setEnabled(maxAvailableDuration >= 30);
        findViewById(R.id.dialog_meeting_button_60).setEnabled(maxAvailableDuration >= 60);

        // Updated default selected button
        if (maxAvailableDuration >= 30)
            setDurationButton(R.id.dialog_meeting_button_30, 30);
        else if (maxAvailableDuration >= 15)
            setDurationButton(R.id.dialog_meeting_button_15, 15);


    }

    /**
     * Resets the inactivity timer on each touch down
     *
     * @param event MotionEvent
     * @return boolean
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch is handled by the dialog's views first, then a touch down resets the timer;
        // false is returned whatever the views did with it.
        super.dispatchTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchEventHandler.resetTimer();
        }
        return false;
    }

    @Override
    public void dismiss() {
        // After closing, a MainActivity host gets its onResume invoked directly, and the timer
        // enabled in onCreate is disabled for this dialog.
        super.dismiss();
        if (mActivity instanceof MainActivity) {
            ((MainActivity)mActivity).onResume();
        }
        touchEventHandler.disableTimer(this);
    }

    /**
     * As an inner class, it reaches the dialog's progress bar, OK button, coordinator layout and
     * host activity directly from its callbacks.
     */
    private class OnMeetingCreatedListener extends OnMeetingApiResponseListener {

        OnMeetingCreatedListener(Context context) {
            super(context);
        }

        @Override
        public void onSuccessResult(ApiResponseDto apiResponseDto) {
            // No error
            Log.d(TAG, "CreateMeetingDialog::OnMeetingCreatedListener::onSuccessResult"
                    + " [WEBSERVICE]"
                    + " apiResponseDto=" + apiResponseDto.toString());
            // Request server to be updated
            UpdateService.Companion.wakeup(CreateMeetingDialog.this.getContext());
            progressBarCreateMeeting.setVisibility(View.GONE);
            MainActivity.actionCreated(CreateMeetingDialog.this.getContext());
            if (mActivity instanceof RoomsAvailableActivity)
                mActivity.finish();
            CreateMeetingDialog.this.dismiss();
        }

        @Override
        public void onErrorResult(int apiCallError) {
            // The base listener's handling runs first; then the OK button and progress bar are
            // restored so the user can try again.
            super.onErrorResult(apiCallError);
            Log.d(TAG, "CreateMeetingDialog::OnMeetingCreatedListener::onErrorResult "
                    + " errorCode=" + apiCallError);

            mBtnOk.setEnabled(true);
            progressBarCreateMeeting.setVisibility(View.GONE);
            // Each known error code selects its own warning text: 40901 the busy-slot message,
            // 50001 the server-not-found one, and 40301 and 40302 the two certificate messages;
            // any other code gets the generic server error.
            switch (apiCallError) {
                case 40901:
                    // Slot busy, Meeting impossible at this date and time, please retry.
                    MeetingCustomSnackBar.Companion_2.makeAndShow(mCoordinatorLayout,
                            MeetingCustomSnackBar.Type.WARNING, R.string.dialog_meeting_error_slot_busy);
                    break;

                case 50001:
                    // Server not found, Impossible to connect the server
                    MeetingCustomSnackBar.Companion_2.makeAndShow(mCoordinatorLayout,
                            MeetingCustomSnackBar.Type.WARNING, R.string.dialog_meeting_error_server_not_found);
                    break;

                case 40301:
                    MeetingCustomSnackBar.Companion_2.makeAndShow(mCoordinatorLayout,
                            MeetingCustomSnackBar.Type.WARNING, R.string.msg_certificate_invalid);
                    break;

                case 40302:
                    MeetingCustomSnackBar.Companion_2.makeAndShow(mCoordinatorLayout,
                            MeetingCustomSnackBar.Type.WARNING, R.string.msg_certificate_invalid_number_license);
                    break;

                default:
                    // Other server error
                    MeetingCustomSnackBar.Companion_2.makeAndShow(mCoordinatorLayout,
                            MeetingCustomSnackBar.Type.WARNING, R.string.dialog_meeting_server_error);
            }
        }
    }
}
