/*
 * Runs a booking form for one room: it builds a start and end time from the constructor's range or
 * from the next half hour, lets the user pick a preset length or a custom end through date and
 * time pickers, validates the range and the text fields, and sends the meeting through a lazily
 * created web service. startCalendar and endCalendar are shared mutable state that buttons,
 * pickers and watchers change and refreshFields renders. maxAvailableDuration, in minutes, decides
 * which preset buttons are enabled. The constructor runs first, then onCreate obtains
 * collaborators and calls initButtons before initFields.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import com.almevel.meeting4display.data.local.entity.MeetingEntity;
import com.almevel.meeting4display.data.remote.ApiResponseHelper;
import com.almevel.meeting4display.data.remote.ErrorUtils;
import com.almevel.meeting4display.data.remote.MeetingWebService;
import com.almevel.meeting4display.data.remote.dto.ApiErrorDto;
import com.almevel.meeting4display.data.remote.dto.ApiResponseDto;
import com.almevel.meeting4display.data.remote.dto.CreateMeetingDto;
import com.almevel.meeting4display.injection.DaggerMeeting4DisplayComponent;
import com.almevel.meeting4display.services.UpdateService;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.ui.MainActivity;
import com.almevel.meeting4display.ui.RoomsAvailableActivity;
import com.almevel.meeting4display.util.Session;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

import org.joda.time.DateTimeComparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MeetingCreateDialog extends Dialog {

    private static final String TAG = "CreateMeetingDialog";

    /**
     * Parent activity, used as the context for date formatting and strings. On success it is
     * finished when it is a RoomsAvailableActivity.
     */
    public final Activity activity;

    public ImageButton customButton;
    public ImageButton button60;
    public ImageButton button30;
    public ImageButton button15;
    public ImageButton cancelButton;
    public ImageButton saveButton;

    /**
     * Used only to print the range in the checkDateAndTime log line.
     */
    public final SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    /**
     * Start and end are changed in place by the pickers, while setSelectedDurationButton replaces
     * endCalendar with a fresh clone of the start, so code must read these fields again rather
     * than keep an earlier reference.
     */
    public Calendar startCalendar;
    public Calendar endCalendar;
    public final String roomAddress;
    public final String roomName;
    /**
     * Boxed flag read through Boolean.TRUE.equals, so a null value behaves as false. When true,
     * refreshCustom shows the end date and time fields in place of the preset buttons.
     */
    public Boolean isCustom = Boolean.FALSE;
    public TextInputEditText subjectInput;
    public TextInputEditText organizerInput;
    public TextInputEditText startDateInput;
    public TextInputEditText startTimeInput;
    public TextInputEditText endDateInput;
    public TextInputEditText endTimeInput;

    public TextInputLayout startDateLayout;
    public TextInputLayout startTimeLayout;
    public TextInputLayout endDateLayout;
    public TextInputLayout endTimeLayout;
    public TextInputLayout durationLayout;
    public ProgressBar progressBar;
    public CheckBox privateCheckBox;
    /**
     * Free minutes from the start. Values below 15, such as the default 0 or the -1 set by
     * enableAvailabilityButtonsOnChanges, leave every preset button disabled.
     */
    public long maxAvailableDuration = 0;
    /**
     * Stays empty unless the parent is a MainActivity. With an empty list, the overlap checks in
     * saveMeeting and enableAvailabilityButtonsOnChanges find nothing.
     */
    public List<MeetingEntity> meetings = Collections.emptyList();

    /**
     * Host view for the error message shown when creation fails. Its id depends on the parent
     * activity type.
     */
    public final CoordinatorLayout coordinatorLayout;

    /**
     * Self reference used by the picker lambdas to get a context and to hand the timer back to
     * this dialog when a picker closes.
     */
    public MeetingCreateDialog thisDialog;

    public Meeting4DisplayRepository repository;
    public Session preferenceHolder;

    /**
     * DoubleCheck.lazy makes the web service be built at most once, on the first get() in
     * saveMeeting, not when the dialog opens.
     */
    public Lazy<MeetingWebService> meetingServiceProvider;

    public TouchEventHandler eventBus;

    /**
     * Resolves every collaborator from the application component before any view is set up,
     * because the later steps read preferenceHolder and eventBus.
     */
    @SuppressLint("InflateParams")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerMeeting4DisplayComponent applicationComponent = Meeting4DisplayApp.getComponentGraph();
        // Only the web service is deferred. The preferences, repository, touch handler and session
        // are fetched at once with get().
        meetingServiceProvider = DoubleCheck.lazy(applicationComponent.meetingWebServiceProvider);
        SharedPreferences preferences = applicationComponent.sharedPreferencesProvider.get();
        repository = applicationComponent.repositoryProvider.get();
        eventBus = applicationComponent.touchEventHandlerProvider.get();
        preferenceHolder = applicationComponent.sessionProvider.get();
        // This is paired with disableTimer in dismiss. The picker methods also detach this dialog
        // while their picker is open, and showAlert hands the attachment to the alert.
        eventBus.enableTimer(this);
        thisDialog = this;

        // A window feature has to be requested before setContentView, so this call must stay above
        // the inflate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutInflater().inflate(R.layout.dialog_meeting_form, null));
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.TOP);
        }

        // initButtons runs before initFields, so it uses the maxAvailableDuration the constructor
        // computed. For a given range of 10:00 to 11:30 (90 minutes), the 30 button is selected
        // and the end is reset to 10:30.
        initButtons();

        initFields();
    }

    /**
     * Looks up the six buttons and wires them, then selects a preset from maxAvailableDuration.
     * This can rewrite endCalendar before the fields are first drawn.
     */
    private void initButtons() {
        Log.d(TAG, "initButtons starting");
        button60 = findViewById(R.id.dialog_meeting_button_60);
        button30 = findViewById(R.id.dialog_meeting_button_30);
        button15 = findViewById(R.id.dialog_meeting_button_15);
        customButton = findViewById(R.id.dialog_meeting_button_custom);
        saveButton = findViewById(R.id.btn_save);
        cancelButton = findViewById(R.id.btn_cancel);

        /* Listener sur button save */
        cancelButton.setOnClickListener(v -> cancel());
        saveButton.setOnClickListener(v -> saveMeeting());

        /* Listener sur les boutons de duré fixe */
        button15.setOnClickListener(v -> {
            isCustom = Boolean.FALSE;
            // A preset sets the end to the start plus that many minutes. A preset the range cannot
            // hold is disabled by setAvailableDurationButtons, so it never reaches this handler.
            setSelectedDurationButton(R.id.dialog_meeting_button_15, 15);
            checkDateAndTime();
            refreshCustom();
            refreshFields();
        });
        button30.setOnClickListener(v -> {
            isCustom = Boolean.FALSE;
            setSelectedDurationButton(R.id.dialog_meeting_button_30, 30);
            checkDateAndTime();
            refreshCustom();
            refreshFields();
        });
        button60.setOnClickListener(v -> {
            isCustom = Boolean.FALSE;
            setSelectedDurationButton(R.id.dialog_meeting_button_60, 60);
            checkDateAndTime();
            refreshCustom();
            refreshFields();
        });
        customButton.setOnClickListener(v -> {
            // In custom mode the default preset is applied first, via setAvailableDurationButtons,
            // so the end fields start from a valid range. refreshCustom then swaps the preset row
            // for the end date and time fields.
            isCustom = Boolean.TRUE;
            setAvailableDurationButtons();
            checkDateAndTime();
            refreshCustom();
            refreshFields();
        });

        // With the default maxAvailableDuration of 0, this disables all presets and returns
        // without touching endCalendar.
        setAvailableDurationButtons();
    }

    private void initFields() {
        Log.d(TAG, "initFields starting");
        // Rounds a missing start up to the next half hour, strictly later than now. Example: at
        // 10:07, 7 % 30 = 7, so 23 minutes are added and the start is 10:30. At 10:30 the
        // remainder is 0, so 30 minutes are added and the start is 11:00.
        if (startCalendar == null) {
            startCalendar = Calendar.getInstance();
            startCalendar.set(Calendar.SECOND, 0);
            startCalendar.set(Calendar.MILLISECOND, 0);
            int minutes = startCalendar.get(Calendar.MINUTE);
            int iStart = (minutes % 30);
            Log.d(TAG, "initFields minutes % 30=" + iStart);
            minutes = 30 - iStart;
            startCalendar.add(Calendar.MINUTE, minutes);
        }
        // The default end is 30 minutes after the start. The 60 stored here is used only by later
        // calls to setAvailableDurationButtons, because initButtons has already run.
        if (endCalendar == null) {
            Log.d(TAG, "initFields minutes after =" + startCalendar.get(Calendar.MINUTE));
            maxAvailableDuration = 60;
            endCalendar = Calendar.getInstance();
            endCalendar.setTime(startCalendar.getTime());
            endCalendar.add(Calendar.MINUTE, 30);
            endCalendar.set(Calendar.SECOND, 0);
        }

        TextView title = findViewById(R.id.dialog_meeting_title_new_meeting);
        // The room name fills the placeholder of the localized title string.
        title.setText(String.format(getContext().getString(R.string.dialog_meeting_title_new_meeting), roomName));

        subjectInput = findViewById(R.id.textInputSubject);
        subjectInput.requestFocus();
        organizerInput = findViewById(R.id.textInputOrganizer);
        startDateInput = findViewById(R.id.textInputStartDate);
        startTimeInput = findViewById(R.id.textInputStartTime);
        endDateInput = findViewById(R.id.textInputEndDate);
        endTimeInput = findViewById(R.id.textInputEndTime);

        startDateLayout = findViewById(R.id.textInputStartDateLayout);
        startTimeLayout = findViewById(R.id.textInputStartTimeLayout);
        endDateLayout = findViewById(R.id.textInputEndDateLayout);
        endTimeLayout = findViewById(R.id.textInputEndTimeLayout);
        durationLayout = findViewById(R.id.textInputDurationLayout);

        progressBar = findViewById(R.id.progressBarCreateMeeting);
        privateCheckBox = findViewById(R.id.checkBoxPrivate);

        // The organizer is filled from the session before its watcher is attached, so this setText
        // does not run validation.
        organizerInput.setText(preferenceHolder.getName());

        subjectInput.addTextChangedListener(new SubjectTextWatcher());
        organizerInput.addTextChangedListener(new OrganizerTextWatcher());
        startDateInput.setOnClickListener(view -> showStartDatePickerDialog());
        // refreshFields rewrites the end date text every time it runs, so this watcher makes each
        // refresh call checkDateAndTime as well.
        endDateInput.addTextChangedListener(new EndDateTextWatcher());
        startTimeInput.setOnClickListener(view -> showStartTimePickerDialog());

        endDateInput.setOnClickListener(view -> showEndDatePickerDialog());
        endTimeInput.setOnClickListener(view -> showEndTimePickerDialog());

        refreshFields();
    }

    /**
     * Création d'une fenêtre de création de réunion associé à une salle de réunion identifiée. La
     * plage de date & heure proposée est indiquée en argument.
     *
     * @param activity        activité parent
     * @param sDateTimeRange  plage de date et d'heure de début et de fin
     * @param roomAddress     adresse de la salle sur laquelle on propose la réservation
     * @param roomName        nom de la salle sur laquelle on propose la réservation
     */
    public MeetingCreateDialog(Activity activity,
                               Pair<Calendar, Calendar> sDateTimeRange,
                               String roomAddress,
                               String roomName) {
        // Only stores arguments and derives the duration. Views and collaborators do not exist
        // until onCreate.
        super(activity);
        this.activity = activity;
        this.roomAddress = roomAddress;
        this.roomName = roomName;
        // A null half of the pair is left null and later filled with defaults by initFields.
        if (sDateTimeRange.first != null) {
            this.startCalendar = sDateTimeRange.first;
        }
        if (sDateTimeRange.second != null) {
            this.endCalendar = sDateTimeRange.second;
        }
        // Only a MainActivity supplies today's meetings. Any other parent leaves the list empty
        // and uses the rooms screen's coordinator layout.
        if (activity instanceof MainActivity) {
            this.coordinatorLayout = activity.findViewById(R.id.main_activity_coordinatorLayout);
            meetings = ((MainActivity) activity).todayMeetings;
        } else {
            this.coordinatorLayout = activity.findViewById(R.id.rooms_available_activity_coordinatorLayout);
        }

        // The duration is computed only when both ends were given. Otherwise it stays 0 until
        // initFields or a later call sets it.
        if (startCalendar != null && endCalendar != null) {
            computeDuration();
            Log.d(TAG, "init maxAvailableDuration = " + maxAvailableDuration);
        }
    }

    public static final int[] DURATION_BUTTON_IDS = {
            R.id.dialog_meeting_button_15,
            R.id.dialog_meeting_button_30,
            R.id.dialog_meeting_button_60
    };

    /**
     * Clears milliseconds on both shared calendars, then divides the gap in ms by 60,000,
     * truncating. Example: 10:00 to 11:30 gives 5,400,000 / 1000 / 60 = 90. An end before the
     * start gives a negative result.
     */
    public final void computeDuration() {
        startCalendar.set(Calendar.MILLISECOND, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);
        long duree = (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / 1000 / 60;
        maxAvailableDuration = duree;
    }

    /**
     * INVISIBLE rather than GONE keeps the space of the hidden views, so the layout does not shift
     * when the mode changes.
     */
    public final void refreshCustom() {
        Log.d(TAG, "refreshCustom starting, isCustom = " + isCustom);
        durationLayout.setVisibility(Boolean.TRUE.equals(isCustom) ? View.INVISIBLE : View.VISIBLE);
        button15.setVisibility(Boolean.TRUE.equals(isCustom) ? View.INVISIBLE : View.VISIBLE);
        button30.setVisibility(Boolean.TRUE.equals(isCustom) ? View.INVISIBLE : View.VISIBLE);
        button60.setVisibility(Boolean.TRUE.equals(isCustom) ? View.INVISIBLE : View.VISIBLE);
        customButton.setVisibility(Boolean.TRUE.equals(isCustom) ? View.INVISIBLE : View.VISIBLE);
        endDateLayout.setVisibility(Boolean.TRUE.equals(isCustom) ? View.VISIBLE : View.INVISIBLE);
        endTimeLayout.setVisibility(Boolean.TRUE.equals(isCustom) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public final void dismiss() {
        // Timer registration ends after the window closes, whether the dialog was cancelled or
        // dismissed after a successful save.
        super.dismiss();

        eventBus.disableTimer(this);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches always reach the dialog's views, but the method always reports false. Only
        // ACTION_DOWN is passed on to resetTimer.
        super.dispatchTouchEvent(ev);
        // Only the first finger down counts as activity. Moves and releases do not reset the
        // timer.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                eventBus.resetTimer();
                break;
        }

        return false;
    }

    /**
     * Renders both calendars as a weekday plus date without year, and as a time of day, in the
     * device locale. It then reapplies the mode's visibility through refreshCustom.
     */
    public final void refreshFields() {
        Log.d(TAG, "refreshFields starting");
        String tmpFormatter;
        tmpFormatter = DateUtils.formatDateTime(activity, startCalendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_DATE);
        // Capitalizes the first letter of the formatted date. substring(0, 1) needs the formatted
        // string to be non-empty.
        String startDate = tmpFormatter.substring(0, 1).toUpperCase() + tmpFormatter.substring(1);
        startDateInput.setText(startDate);

        String startTime = DateUtils.formatDateTime(activity, startCalendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME);
        startTimeInput.setText(startTime);

        tmpFormatter = DateUtils.formatDateTime(activity, endCalendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_DATE);
        String endDate = tmpFormatter.substring(0, 1).toUpperCase() + tmpFormatter.substring(1);
        endDateInput.setText(endDate);

        String endTime = DateUtils.formatDateTime(activity, endCalendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME);
        endTimeInput.setText(endTime);

        refreshCustom();
    }

    /**
     * Enables each preset that fits and selects 30 when at least 30 minutes are free, else 15. It
     * never selects 60 automatically. Example: with 20 minutes, only 15 is enabled and selected,
     * and the end becomes start + 15. Below 15, all presets are disabled and nothing is selected.
     */
    public final void setAvailableDurationButtons() {
        Log.d(TAG, "setAvailableDurationButtons starting, maxAvailableDuration = " + maxAvailableDuration);

        // Reset pressed state
        button15.setSelected(false);
        button30.setSelected(false);
        button60.setSelected(false);

        // Set enabled state
        button15.setEnabled((maxAvailableDuration >= 15));
        button30.setEnabled((maxAvailableDuration >= 30));
        button60.setEnabled((maxAvailableDuration >= 60));

        int activationId = 0;
        int duration = 0;

        // Reaching either branch always calls setSelectedDurationButton, which rewrites
        // endCalendar. The early return is the only path that keeps the current end.
        if (maxAvailableDuration >= 30) {
            // Activate 30
            Log.d(TAG, "setAvailableDurationButtons setSelectedDurationButton : 30");
            activationId = R.id.dialog_meeting_button_30;
            duration = 30;
        } else if (maxAvailableDuration >= 15){
            // Activate 15
            Log.d(TAG, "setAvailableDurationButtons setSelectedDurationButton : 15");
            activationId = R.id.dialog_meeting_button_15;
            duration = 15;
        } else {
            return;
        }

        setSelectedDurationButton(activationId, duration);
    }

    /**
     * Marks the pressed button as selected and clears the other enabled ones, then sets the end to
     * the start plus pressedDuration minutes. Buttons are found by id, not through the fields.
     */
    public final void setSelectedDurationButton(int pressedButtonId, int pressedDuration) {
        Log.d(TAG, "setSelectedDurationButton starting, duration = " + pressedDuration);
        for (int buttonId : DURATION_BUTTON_IDS) {
            ImageButton button = this.findViewById(buttonId);
            if (buttonId == pressedButtonId) {
                button.setSelected(true);
                Log.d(TAG, "setSelectedDurationButton setSelected : " + pressedDuration);
            } else if (button.isEnabled()) {
                button.setSelected(false);
            }
        }

        // Modify end date and time
        Calendar endCalendar = (Calendar) this.startCalendar.clone();
        endCalendar.add(Calendar.MINUTE, pressedDuration);
        this.endCalendar = endCalendar;
    }

    /**
     * A subject that is only whitespace counts as empty and disables saving. Otherwise it enables
     * saving and revalidates the range.
     */
    private class SubjectTextWatcher implements TextWatcher {

        public void afterTextChanged(Editable s) {
            String subject = subjectInput.getText().toString();
            if (subject.trim().isEmpty()) {
                subjectInput.setError(getContext().getString(R.string.dialog_meeting_error_subject));
                saveButton.setEnabled(false);
            } else {
                subjectInput.setError("");
                saveButton.setEnabled(true);
                checkDateAndTime();
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // do nothing
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // do nothing
        }
    }

    /**
     * Same rule as the subject watcher, applied to the organizer field.
     */
    private class OrganizerTextWatcher implements TextWatcher {

        public void afterTextChanged(Editable s) {
            String organizer = organizerInput.getText().toString();
            if (organizer.trim().isEmpty()) {
                organizerInput.setError(getContext().getString(R.string.dialog_meeting_error_organizer));
                saveButton.setEnabled(false);
            } else {
                organizerInput.setError("");
                saveButton.setEnabled(true);
                checkDateAndTime();
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // do nothing
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // do nothing
        }
    }

    /**
     * Triggered by the end date text that refreshFields sets, not only by user input.
     */
    private class EndDateTextWatcher implements TextWatcher {

        public void afterTextChanged(Editable s) {
            checkDateAndTime();
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // do nothing
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // do nothing
        }
    }

    /**
     * Returns null only when the end is strictly after the start, so equal times are an error. It
     * also marks the four layouts. When the start date is later than the end date, the date fields
     * are flagged. Example: Tuesday 10:00 to Tuesday 09:00 is the same date, so the time fields
     * are flagged instead.
     */
    public final String checkDateAndTime() {

        Log.d(TAG, "checkDateAndTime starting");
        String errorMsg = null;


        if (!endCalendar.after(startCalendar)) {
            if (DateTimeComparator.getDateOnlyInstance().compare(startCalendar, endCalendar) > 0) {
                errorMsg = getContext().getString(R.string.dialog_meeting_error_date_start);
                try {
                    startDateLayout.setError(errorMsg);
                    startTimeLayout.setError("");
                    endDateLayout.setError(getContext().getString(R.string.dialog_meeting_error_date_end));
                    endTimeLayout.setError("");
                } catch (Exception e) {
                    Log.e(TAG, "checkDateAndTime error : " + e.getMessage());
                }
            } else {
                errorMsg = getContext().getString(R.string.dialog_meeting_error_time_start);
                try {
                    startDateLayout.setError("");
                    startTimeLayout.setError(errorMsg);
                    endDateLayout.setError("");
                    endTimeLayout.setError(getContext().getString(R.string.dialog_meeting_error_time_end));
                } catch (Exception e) {
                    Log.e(TAG, "checkDateAndTime error : " + e.getMessage());
                }
            }
        } else {
            try {
                startDateLayout.setError("");
                startTimeLayout.setError("");
                endDateLayout.setError("");
                endTimeLayout.setError("");
            } catch (Exception e) {
                Log.e(TAG, "checkDateAndTime error : " + e.getMessage());
            }
        }

        Log.d(TAG, "checkDateAndTime return " + errorMsg + " (null = no error) for [" + mDateTimeFormat.format(startCalendar.getTime()) + "]-[" + mDateTimeFormat.format(endCalendar.getTime()) + "]");

        return errorMsg;
    }

    /**
     * Scans the meetings in list order and stops at the first one that either contains the start
     * or begins after it. The range and maxAvailableDuration are then set from that meeting, the
     * presets are reset and the fields redrawn.
     */
    public final void enableAvailabilityButtonsOnChanges() {
        Log.d(TAG, "enableAvailabilityButtonsOnChanges starting");
        Log.d(TAG, "enableAvailabilityButtonsOnChanges meetings count = " + meetings.size());
        boolean meetingIncoming = false;
        boolean meetingInProgress = false;

        // check if a meeting is planed on this period, also if it override this new range
        MeetingEntity next;
        for (MeetingEntity meeting : meetings) {
            next = meeting;
            if (next == null) {
                continue;
            }

            if ((next.getStart().getTime() <= startCalendar.getTime().getTime() && next.getEnd().getTime() > startCalendar.getTime().getTime())) {
                // occupied range
                meetingInProgress = true;
                // A meeting already covers the start: the end becomes start + 1 s and the duration
                // 0, which disables every preset and skips the range rebuild below.
                endCalendar.setTime(startCalendar.getTime());
                endCalendar.add(Calendar.SECOND, 1);
                maxAvailableDuration = 0;
                Log.d(TAG, "enableAvailabilityButtonsOnChanges meetingInProgress = true, maxAvailableDuration set to 0");
                break;
            }

            // contrôle d'existence de réunion à venir dans le créneau
            if (next.getStart().getTime() > startCalendar.getTime().getTime()) {
                meetingIncoming = true;
                // The range runs up to the next meeting. Example: start 10:00, next meeting 10:45,
                // so computeDuration gives 45, the 30 preset is selected, and the end becomes
                // 10:30.
                endCalendar.setTime(next.getStart());
                maxAvailableDuration = -1;
                Log.d(TAG, "enableAvailabilityButtonsOnChanges meetingInProgress = false, meetingIncoming = true, maxAvailableDuration set to -1");
                break;
            }
        }

        if (!meetingInProgress) {
            Log.d(TAG, "enableAvailabilityButtonsOnChanges meetingInProgress = false, meetingIncoming = false, maxAvailableDuration set to -1");
            // Forced whenever no meeting covers the start, so the branch below always runs in that
            // case.
            maxAvailableDuration = -1;
        }

        Log.d(TAG, "enableAvailabilityButtonsOnChanges maxAvailableDuration = " + maxAvailableDuration);

        if (maxAvailableDuration != 0) {
            // With no upcoming meeting, the default 30-minute range is rebuilt and 60 minutes are
            // treated as free.
            if (endCalendar == null || (!meetingIncoming && !meetingInProgress)) {
                maxAvailableDuration = 60;
                endCalendar = Calendar.getInstance();
                endCalendar.setTime(startCalendar.getTime());
                endCalendar.add(Calendar.MINUTE, 30);
                Log.d(TAG, "enableAvailabilityButtonsOnChanges mStartDateTime = " + startCalendar.getTime() + "\nmEndDateTime = " + endCalendar.getTime() + "\nmaxAvailableDuration set to : " + maxAvailableDuration);
            } else if (startCalendar != null) {
                computeDuration();
                Log.d(TAG, "enableAvailabilityButtonsOnChanges mStartDateTime = " + startCalendar.getTime() + "\nmEndDateTime = " + endCalendar.getTime() + "\nmaxAvailableDuration = " + maxAvailableDuration);
            }
        }

        Log.d(TAG, "enableAvailabilityButtonsOnChanges maxAvailableDuration = " + maxAvailableDuration);
        // Hidden on every path, including when a meeting is in progress.
        progressBar.setVisibility(View.GONE);

        setAvailableDurationButtons();
        refreshFields();
    }

    /**
     * Moves the timer registration from this dialog to the alert. Nothing in this method gives it
     * back to the dialog.
     */
    public final void showAlert(final AlertDialog dialog) {
        dialog.show();
        eventBus.disableTimer(this);
        eventBus.enableTimer(dialog);
    }

    private void showStartDatePickerDialog() {
        int startYear = startCalendar.get(Calendar.YEAR);
        int startMonth = startCalendar.get(Calendar.MONTH);
        int startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog.OnDateSetListener listener = (view, year, monthOfYear, dayOfMonth) -> {
            // Changes only the date, so the start keeps its time of day.
            startCalendar.set(year, monthOfYear, dayOfMonth);
            // keep the end no earlier than the start
            if (endCalendar.compareTo(startCalendar) < 0) {
                endCalendar.set(year, monthOfYear, dayOfMonth);
                long duree = (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / 1000 / 60;
                maxAvailableDuration = duree;
            }
            checkDateAndTime();

            refreshFields();
        };
        DatePickerDialog dialog = new DatePickerDialog(thisDialog.getContext(), listener, startYear, startMonth, startDay);
        // The listener fires whether the picker is confirmed or cancelled, so the timer always
        // returns to this dialog.
        dialog.setOnDismissListener(d -> eventBus.enableTimer(thisDialog));
        dialog.show();
        // Each picker disables the timer only after show, and the picker's dismiss listener undoes
        // this.
        eventBus.disableTimer(this);
    }

    private void showStartTimePickerDialog() {
        int startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
        int startMinute = startCalendar.get(Calendar.MINUTE);

        // The time picker follows the device's 24-hour setting. The start time change is handled
        // by TimeSetListener.
        TimePickerDialog dialog = new TimePickerDialog(thisDialog.getContext(), new TimeSetListener(0, this), startHour, startMinute, DateFormat.is24HourFormat(getContext()));
        dialog.setOnDismissListener(d -> eventBus.enableTimer(thisDialog));
        dialog.show();
        eventBus.disableTimer(this);
    }

    private void showEndDatePickerDialog() {
        int endYear = endCalendar.get(Calendar.YEAR);
        int endMonth = endCalendar.get(Calendar.MONTH);
        int endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog.OnDateSetListener listener = (view, year, monthOfYear, dayOfMonth) -> {
            endCalendar.set(year, monthOfYear, dayOfMonth);
            checkDateAndTime();
            refreshFields();
        };
        DatePickerDialog dialog = new DatePickerDialog(thisDialog.getContext(), listener, endYear, endMonth, endDay);
        dialog.setOnDismissListener(new DismissAction(0, this));
        // Disabling the end date field means it takes no clicks while the picker is open, until it
        // is enabled again.
        endDateInput.setEnabled(false);
        dialog.show();
        eventBus.disableTimer(this);
    }

    private void showEndTimePickerDialog() {
        int endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
        int endMinute = endCalendar.get(Calendar.MINUTE);

        TimePickerDialog.OnTimeSetListener listener = (view, hourOfDay, minute) -> {
            // Only the hour and minute are set, so seconds already on the end calendar are kept.
            endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            endCalendar.set(Calendar.MINUTE, minute);
            checkDateAndTime();
            refreshFields();
        };
        TimePickerDialog dialog = new TimePickerDialog(thisDialog.getContext(), listener, endHour, endMinute, DateFormat.is24HourFormat(getContext()));
        dialog.setOnDismissListener(d -> eventBus.enableTimer(thisDialog));
        dialog.show();
        eventBus.disableTimer(this);
    }


    /**
     * Listeners
     */

    private void saveMeeting() {
        // Checks run in this order and each failure returns early: missing calendars, an invalid
        // range, a start inside an existing meeting, an empty organizer, an empty subject. Only
        // the start instant is tested against other meetings.
        Log.d(TAG, "saveMeeting starting");
        MeetingEntity meeting = new MeetingEntity();

        if (startCalendar != null) {
            meeting.setStart(startCalendar.getTime());
        } else {
            Log.e(TAG, "saveMeeting startCalendar NULL (return)");
            return;
        }
        if (endCalendar != null) {
            meeting.setEnd(endCalendar.getTime());
        } else {
            Log.e(TAG, "saveMeeting endCalendar NULL (return)");
            return;
        }
        if (checkDateAndTime() != null) {
            Log.e(TAG, "saveMeeting invalid range (return)");
            return;
        }
        for (MeetingEntity other : meetings) {
            if (other != null && other.getStart().getTime() <= startCalendar.getTimeInMillis() && other.getEnd().getTime() > startCalendar.getTimeInMillis()) {
                startTimeLayout.setError(getContext().getString(R.string.dialog_meeting_error_slot_busy));
                Log.e(TAG, "saveMeeting start in occupied range (return)");
                return;
            }
        }
        // Unlike the watchers, this test does not trim, so a subject or organizer of only spaces
        // passes here.
        if (organizerInput != null && (organizerInput.getText() == null || organizerInput.getText().toString().isEmpty())) {
            organizerInput.setError(activity.getString(R.string.dialog_meeting_error_organizer));
            return;
        } else if (organizerInput != null && organizerInput.getText() != null) {
            Log.e(TAG, "saveMeeting organizerInput NULL");
            meeting.setOrganizerName(organizerInput.getText().toString());
        }
        if (subjectInput != null && (subjectInput.getText() == null ||subjectInput.getText().toString().isEmpty())) {
            subjectInput.setError(activity.getString(R.string.dialog_meeting_error_subject));
            return;
        } else if (subjectInput != null && subjectInput.getText() != null) {
            meeting.setSubject(subjectInput.getText().toString());
        }
        meeting.setAddress(roomAddress);
        meeting.setPrivate(privateCheckBox.isChecked());

        Log.d(TAG, "saveMeeting meeting = " + meeting);
        // Both buttons stay disabled until the callback runs. onErrorResult enables them again,
        // and success dismisses the dialog.
        cancelButton.setEnabled(false);
        saveButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        eventBus.resetTimer();

        // Locale.ROOT keeps the digits ASCII. The Z pattern writes the zone as a numeric offset
        // such as +0100.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT);
        CreateMeetingDto createMeeting = new CreateMeetingDto(meeting.getAddress(), meeting.getSubject(), meeting.getOrganizerName(),
                format.format(meeting.getStart()), format.format(meeting.getEnd()), meeting.isPrivate());
        // enqueue is asynchronous. Retrofit on Android delivers the callback on the main thread,
        // so the listener can touch views.
        meetingServiceProvider.get().createMeeting(createMeeting).enqueue(new CreateMeetingListener(activity));
    }

    public final class CreateMeetingListener extends OnMeetingApiResponseListener implements Callback<ApiResponseDto> {

        public CreateMeetingListener(Context context) {
            super(context);
        }

        /**
         * The answer on 200 with a body, else the server's error code (the HTTP code when it sent
         * none).
         */
        @Override
        public final void onResponse(Call<ApiResponseDto> call, Response<ApiResponseDto> response) {
            // Only exactly 200 with a body counts as success. Any other code, including other 2xx
            // codes, goes through error parsing.
            if (response.code() == 200 && response.body() != null) {
                onSuccessResult(response.body());
            } else {
                ApiErrorDto error = new ErrorUtils().parseError(response);
                onErrorResult(error == null ? response.code() : error.getErrorCode());
            }
        }

        @Override
        public final void onFailure(Call<ApiResponseDto> call, Throwable t) {
            Log.e(TAG, "OnMeetingCreatedListener::onFailure " + t.getMessage());
            // A transport failure, with no HTTP response, is reported as code 0.
            onErrorResult(0);
        }

        @Override
        public final void onSuccessResult(ApiResponseDto apiResponseDto) {
            Log.d(TAG, "OnMeetingCreatedListener::onSuccessResult [WEBSERVICE] apiResponseDto = " + apiResponseDto.toString());
            // Starts the update service and broadcasts the creation before closing. A
            // RoomsAvailableActivity parent is finished too, then dismiss releases the timer.
            UpdateService.Companion.start(MeetingCreateDialog.this.getContext());
            progressBar.setVisibility(View.GONE);
            MainActivity.actionBroadcast(-1, MeetingCreateDialog.this.getContext(), "com.almevel.meeting4display.MainActivity.ACTION_CREATED");
            if (activity instanceof RoomsAvailableActivity) {
                activity.finish();
            }
            dismiss();
        }

        @Override
        public final void onErrorResult(int apiCallResult) {
            // The parent handler runs first. Then the form is unlocked and the error is shown in
            // the coordinator layout.
            super.onErrorResult(apiCallResult);
            Log.d(TAG, "OnMeetingCreatedListener::onErrorResult error = " + apiCallResult);
            saveButton.setEnabled(true);
            cancelButton.setEnabled(true);
            progressBar.setVisibility(View.GONE);
            ApiResponseHelper.Companion.displayErrorMessage(apiCallResult, coordinatorLayout);
        }
    }

}
