/*
 * Draws a horizontal day timeline inside an existing ConstraintLayout: 48 half-hour units, 24 hour
 * labels and a cursor at the current time, with a day's meetings painted over it as clickable busy
 * units. The constructor builds the fixed views and wires the day text and both footers. Each of
 * those reloads meetings for selectedDay through showMeetingsOf, which passes a successful
 * response to showMeetings. showMeetings replaces the previous busy units, restores a selected
 * meeting and shows the cursor only for today. Every layout change clones the layout's
 * ConstraintSet, edits it and applies it back, so constraints set earlier survive.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.local.entity.MeetingEntity;
import com.almevel.meeting4display.data.remote.MeetingWebService;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.ui.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.WRAP_CONTENT;

public final class TimelineComponent {
    private static final String TAG = "TimelineComponent";
    /**
     * Serves as the Context for dimensions, colors and new views, and receives the meeting to show
     * in details.
     */
    public final MainActivity activity;
    /**
     * Read only for the "roomAddress" string, which is sent with each request and decides which
     * meetings get busy units; an absent key gives an empty string.
     */
    public final SharedPreferences preferences;

    /**
     * Parent of every view this component creates; the constructor replaces the null with the
     * layout found by id.
     */
    public ConstraintLayout timeLineLayout;
    public HorizontalScrollView scrollView;

    /**
     * The 48 background units in time order, with view ids 1 to 48; index i covers minutes 30*i to
     * 30*i+29 of the day, so 14:45 falls in unit 29.
     */
    public final ArrayList<ImageView> timeUnits;
    /**
     * Busy units now on screen; showMeetings removes and empties them before drawing new ones, and
     * the selection handlers repaint them.
     */
    public final ArrayList<ImageView> meetingUnits;

    /** Selected day */
    public final Calendar selectedDay;

    /**
     * Set by a busy-unit click and cleared by clearSelection; showMeetings highlights and re-shows
     * the meeting only when this is true and selectedMeetingId is non-empty.
     */
    public boolean hasSelectedMeeting;
    public String selectedMeetingId;

    /**
     * Set once in the constructor to two unit widths plus two unit gaps, in pixels.
     */
    public int timelineWidth;

    public TextView dayText;

    public ImageView cursor;
    /**
     * Random id from 400 to 30000000, since nextInt(29999601) gives 0 to 29999600; that range
     * stays clear of the unit ids 1 to 48 and the label ids 100 to 123.
     */
    public int cursorId;

    /**
     * Source of the random ids for the cursor and for every busy unit.
     */
    public final Random random;

    /**
     * DoubleCheck.lazy creates the web service on the first get() and returns that same instance
     * afterwards.
     */
    public Lazy<MeetingWebService> meetingServiceProvider;

    /**
     * Builds all fixed views at once, so the activity's content view must already hold the
     * timeline, scroll view, day text and both footer layouts looked up here. It ends by posting
     * scrollToCurrentTime 500 ms later, because that method reads unit x positions, which are only
     * set once layout has run.
     */
    public TimelineComponent(MainActivity activity, SharedPreferences preferences) {
        this.timelineWidth = 0;
        this.timeLineLayout = null;
        this.scrollView = null;
        this.timeUnits = new ArrayList<>();
        this.meetingUnits = new ArrayList<>();
        this.selectedDay = Calendar.getInstance();
        this.hasSelectedMeeting = false;
        this.selectedMeetingId = "";
        this.random = new Random();
        this.cursorId = 0;

        this.activity = activity;
        this.preferences = preferences;
        meetingServiceProvider = DoubleCheck.lazy(Meeting4DisplayApp.getComponentGraph().meetingWebServiceProvider);

        // Initialize time line and scroll view
        timeLineLayout = activity.findViewById(R.id.constraintLayoutTimeLine);
        scrollView = activity.findViewById(R.id.scrollView_time_line);

        // Id of the previous unit for chaining; its starting value 0 is never read, because
        // constrainTimeUnit ignores prev_id for unit 0.
        int current_id = 0;
        Context context = this.activity;

        // Initialize layout for each time unit
        for (int i = 0; i < 48; i++) {

            // Time unit layout parameters
            ConstraintLayout.LayoutParams constraintParams =
                    new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);

            // Configure time unit (margins, ...)
            configureTimeUnit(i, constraintParams);

            // Initialize time unit
            ImageView view = new ImageView(context);
            // Ids are index plus one, 1 to 48; other methods reach units through timeUnits, not
            // through these ids.
            view.setId(i + 1);
            view.setImageResource(R.drawable.time_unit);

            // Add view to time line
            timeLineLayout.addView(view, 0, constraintParams);

            // Adjust time unit parameters (constraints)
            ConstraintSet constraintSet =
                    new ConstraintSet();
            // Cloning first copies the constraints of every current child, so applying the set
            // keeps the units already chained.
            constraintSet.clone(timeLineLayout);
            // Define constraints for the current view
            constrainTimeUnit(current_id, i, view, constraintSet);
            constraintSet.applyTo(timeLineLayout);

            // The next unit chains to the right of this one.
            current_id = view.getId();
            timeUnits.add(view);
        }

        // Construct a time text view for each hour
        for (int hour = 0; hour < 24; hour++) {

            ConstraintLayout.LayoutParams timeTextConstraints =
                    new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);

            // Adjust distance to the top
            timeTextConstraints.topMargin =
                    (int) context.getResources().getDimension(R.dimen.dim_time_text_top);
            // Left distance + time unit move on second hour
            timeTextConstraints.setMarginStart(
                    (int) context.getResources().getDimension(R.dimen.dim_time_text_left));
            // Hour 0 keeps dim_time_text_left; every later label replaces it with the unit gap.
            if (hour != 0) {
                timeTextConstraints.setMarginStart(
                        (int) context.getResources().getDimension(R.dimen.dim_time_unit_left));
            }

            // Create text view
            TextView textView = new TextView(context);
            // Today's date at the given hour with minute 0; FORMAT_SHOW_TIME prints only the clock
            // time in the device's style, so hour 13 reads as 1:00 PM or 13:00 depending on the
            // 24-hour setting.
            Calendar calTmp = Calendar.getInstance();
            calTmp.set(Calendar.HOUR_OF_DAY, hour);
            calTmp.set(Calendar.MINUTE, 0);
            textView.setText(
                    DateUtils.formatDateTime(
                            context,
                            calTmp.getTime().getTime(),
                            DateUtils.FORMAT_SHOW_TIME));
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textView.setTextColor(
                    ContextCompat.getColor(context,
                            R.color.myColorElephant));
            textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(R.dimen.dim_time_text_size));
            textView.setTypeface(null, Typeface.NORMAL);
            // Label ids run from 100 to 123.
            textView.setId(hour + 100);

            // Add view to time line
            timeLineLayout.addView(textView, hour, timeTextConstraints);

            ConstraintSet constraintSet =
                    new ConstraintSet();
            constraintSet.clone(timeLineLayout);
            constraintSet.connect(textView.getId(), ConstraintSet.TOP, timeLineLayout.getId(), ConstraintSet.TOP,
                    (int) context.getResources().getDimension(R.dimen.dim_time_text_top));

            int current_text_id = textView.getId();

            // The label for hour h is chained between units 2h-1 and 2h, the boundary where that
            // hour begins; for h = 3 that is between unit 5 (02:30) and unit 6 (03:00). Hour 0 has
            // no unit before it and is pinned to the parent's left edge.
            if (hour == 0) {
                // First constraints begins on parent left
                constraintSet.connect(
                        current_text_id, ConstraintSet.LEFT,
                        timeLineLayout.getId(), ConstraintSet.LEFT);
            } else {
                // Each hour is between two time units
                constraintSet.connect(
                        current_text_id, ConstraintSet.LEFT,
                        timeUnits.get(2 * hour - 1).getId(), ConstraintSet.RIGHT);

                // Constraint hour to the next time unit
                constraintSet.connect(
                        textView.getId(), ConstraintSet.RIGHT,
                        timeUnits.get(2 * hour).getId(), ConstraintSet.LEFT);
            }
            constraintSet.applyTo(timeLineLayout);
        }

        // Create and add cursor
        ConstraintLayout.LayoutParams cursorParams = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        cursorParams.topMargin = 0;
        // The cursor is a square with sides of dim_time_cursor_size; updateCursorPosition sets its
        // position later.
        cursorParams.width =
                (int) context.getResources().getDimension(R.dimen.dim_time_cursor_size);
        cursorParams.height =
                (int) context.getResources().getDimension(R.dimen.dim_time_cursor_size);

        cursor = new ImageView(context);
        cursorId = random.nextInt(29999601) + 400;
        cursor.setId(cursorId);
        cursor.setImageResource(R.drawable.arrow_elephant);

        // Index -1 appends the cursor as the last child, so it is drawn above the units and
        // labels.
        timeLineLayout.addView(cursor, -1, cursorParams);

        // Time line width [padding...]
        timelineWidth = (int) (
                context.getResources().getDimension(R.dimen.dim_time_unit_width) * 2) +
                (int) (context.getResources().getDimension(R.dimen.dim_time_unit_left) * 2);

        // Day text callback
        dayText = activity.findViewById(R.id.textViewDay);
        // Opens a date picker; the fragment receives this component and the day text through its
        // public fields before it is shown, and its onDateSet reloads the chosen day.
        dayText.setOnClickListener(v -> {
            Log.d(TAG, "updateTimeline::onDateClick");

            DialogFragment datePicker = new DatePickerFragment();
            ((DatePickerFragment) datePicker).timeline = this;
            ((DatePickerFragment) datePicker).triggerView = dayText;

            // android.app.DialogFragment needs the framework fragment manager, hence
            // getFragmentManager rather than the support one.
            datePicker.show(activity.getFragmentManager(), "");
        });

        // Footer day left callback
        ConstraintLayout footer_day_left =
                activity.findViewById(R.id.constraintLayoutFooterLeft);
        // Steps selectedDay back one day, drops the selection and requests that day's meetings for
        // the saved room.
        footer_day_left.setOnClickListener(v -> {
            Log.d(TAG, "updateTimeline::onClickFooterLeft");

            // Calendar.add rolls the larger fields, so stepping back from the first day of a year
            // lands on the last day of the previous year.
            selectedDay.add(Calendar.DAY_OF_YEAR, -1);

            // Reset current selection
            clearSelection();

            // Reload meetings of the selected day
            String room_address = preferences.getString("roomAddress", "");
            // The Z pattern prints the zone offset, such as +0100, and Locale.ROOT keeps the
            // digits ASCII, giving strings shaped like yyyy-MM-ddT00:00:00+0100.
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT);
            // selectedDay itself is moved to 00:00:00 and then to 23:59:59 to build the range, so
            // after this handler it stays at 23:59:59 of the new day; milliseconds are left as
            // they were but are not printed.
            selectedDay.set(Calendar.HOUR_OF_DAY, 0);
            selectedDay.set(Calendar.MINUTE, 0);
            selectedDay.set(Calendar.SECOND, 0);
            String start = simpleDateFormat.format(selectedDay.getTime());
            selectedDay.set(Calendar.HOUR_OF_DAY, 23);
            selectedDay.set(Calendar.MINUTE, 59);
            selectedDay.set(Calendar.SECOND, 59);
            String end = simpleDateFormat.format(selectedDay.getTime());
            // The request runs asynchronously; the busy units and the day text change only when a
            // successful response reaches showMeetings, while selectedDay has already moved.
            showMeetingsOf(meetingServiceProvider.get()
                    .getMeetingsByDay(room_address, start, end));
        });

        // Footer day right callback
        ConstraintLayout footer_day_right =
                activity.findViewById(R.id.constraintLayoutFooterRight);
        // Same sequence as the left footer, one day forward.
        footer_day_right.setOnClickListener(v -> {
            Log.d(TAG, "updateTimeline::onClickFooterRight");

            // Adding one day past the last day of a year moves into the next year.
            selectedDay.add(Calendar.DAY_OF_YEAR, 1);

            clearSelection();

            // Reload meetings of the selected day
            String room_address = preferences.getString("roomAddress", "");
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT);
            selectedDay.set(Calendar.HOUR_OF_DAY, 0);
            selectedDay.set(Calendar.MINUTE, 0);
            selectedDay.set(Calendar.SECOND, 0);
            String start = simpleDateFormat.format(selectedDay.getTime());
            selectedDay.set(Calendar.HOUR_OF_DAY, 23);
            selectedDay.set(Calendar.MINUTE, 59);
            selectedDay.set(Calendar.SECOND, 59);
            String end = simpleDateFormat.format(selectedDay.getTime());
            showMeetingsOf(meetingServiceProvider.get()
                    .getMeetingsByDay(room_address, start, end));
        });

        // Auto scroll to the current time
        scrollView.postDelayed(() -> scrollToCurrentTime(), 500);
    }

    /**
     * Places the cursor at the wall-clock time, whatever day is selected. At 14:45 the index is 28
     * + 1 = 29, so leftDist is the first-unit margin plus 29 unit widths and 29 gaps, which is
     * unit 29's left edge, minus half the cursor so the cursor is centred there. The 15 minutes
     * past 14:30 then add half a unit width.
     */
    public final void updateCursorPosition() {
        // Position the cursor
        Calendar currentCalendar = Calendar.getInstance();
        int hour = currentCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = currentCalendar.get(Calendar.MINUTE);

        // Define the index of the current time element
        int index = (hour * 2) + (minute / 30);

        Context context = this.activity;

        // Compute left distance
        int leftDist = (int) context.getResources().getDimension(R.dimen.dim_time_first_unit_left);
        // Each dimension is cut to an int before it is multiplied, so the rounding error grows
        // with the index.
        leftDist += (int) context.getResources().getDimension(R.dimen.dim_time_unit_width) * index;
        leftDist += (int) context.getResources().getDimension(R.dimen.dim_time_unit_left) * index;
        // Center the cursor
        leftDist -= (int) context.getResources().getDimension(R.dimen.dim_time_cursor_size) / 2;

        Log.d(TAG, "[CURRENT_CURSOR] setCursorCurrentPosition() mCursorId="
                + cursorId + " index=" + index + " positionX=" + leftDist);

        // Shift according to the minutes within the half hour
        float min = minute;
        // Only the minutes inside the current half hour move the cursor within its unit.
        if (min >= 30.0f) {
            min -= 30.0f;
        }

        float distance =
                context.getResources().getDimension(R.dimen.dim_time_unit_width) * min / 30.0f;
        leftDist += (int) distance;

        Log.d(TAG, "[CURRENT_CURSOR] setCursorCurrentPosition() positionX + minutes=" + leftDist);

        // Compute top distance
        int topDist = (int) context.getResources().getDimension(R.dimen.dim_time_cursor_top);

        ConstraintSet constraintSet =
                new ConstraintSet();
        // Cloning keeps the other children's constraints when the set is applied.
        constraintSet.clone(timeLineLayout);
        // Define constraints for the cursor
        constraintSet.connect(cursorId, ConstraintSet.TOP, timeLineLayout.getId(), ConstraintSet.TOP, topDist);
        // The cursor hangs only from the layout's top and left edges, so its x is the left margin
        // measured from the parent and not from any unit.
        constraintSet.connect(cursorId, ConstraintSet.LEFT, timeLineLayout.getId(), ConstraintSet.LEFT);
        constraintSet.getConstraint(cursorId).layout.leftMargin = (leftDist);
        constraintSet.applyTo(timeLineLayout);
    }

    /**
     * Replaces the busy units with those of the given meetings for selectedDay. Each meeting
     * becomes one busy unit per half hour it covers on that day, and the first and last units are
     * narrowed by the minute offsets. A null list only removes the old units and leaves the day
     * text and the cursor as they were.
     */
    public final void showMeetings(List<MeetingEntity> meetings) {
        // Clear previous meetings
        for ( ImageView view : meetingUnits ) {

            timeLineLayout.removeView(view);
        }
        meetingUnits.clear();

        if ( meetings != null ) {

            Log.d(TAG, "updateTimeline::Meetings list size =" + meetings.size());
            Log.d(TAG, "TimelineComponent::showMeetingsInTimeline NB meetings=" + meetings.size());

            // Iterate over each meetings to show meetings on the timeline
            for (MeetingEntity meeting : meetings) {

                // Null entries are skipped without stopping the others.
                if (meeting == null) {
                    continue;
                }
                Log.d(TAG, "TimelineComponent::showMeetingsInTimeline  meeting=" + meeting);

                // Show the previously selected meeting again
                if (hasSelectedMeeting && !selectedMeetingId.isEmpty()) {

                    // Runs for every matching meeting before the room filter below, so details
                    // come up even for a meeting that gets no busy unit; getId() must not be null
                    // here.
                    if (meeting.getId().equals(selectedMeetingId)) {
                        activity.showNextOrDetailsMeeting(meeting);
                    }
                }

                // Meeting time span
                Calendar start = Calendar.getInstance();
                // start steps through the half-hour units, while _start keeps the unsnapped start for
                // the first unit's offset.
                start.setTimeInMillis(meeting.getStart().getTime());
                Calendar end = Calendar.getInstance();
                // getStart() and getEnd() must be non-null; a meeting whose end is not after its
                // start draws nothing, because the loop below never runs.
                end.setTimeInMillis(meeting.getEnd().getTime());

                // Meeting start, before snapping
                Calendar _start = Calendar.getInstance();
                // Kept apart so the first unit can read the original start minute after start has
                // been snapped to the half hour.
                _start.setTimeInMillis(meeting.getStart().getTime());

                // Correct beginning if not the same day
                if (start.get(Calendar.YEAR) < selectedDay.get(Calendar.YEAR) ||
                        (start.get(Calendar.YEAR) == selectedDay.get(Calendar.YEAR) &&
                        start.get(Calendar.DAY_OF_YEAR) < selectedDay.get(Calendar.DAY_OF_YEAR))) {
                    // A meeting that began on an earlier day starts from 00:00 of selectedDay, and
                    // _start follows so the first unit has no offset; a meeting from 22:00
                    // yesterday to 01:00 today draws full units 0 and 1.
                    start.set(Calendar.YEAR, selectedDay.get(Calendar.YEAR));
                    start.set(Calendar.DAY_OF_YEAR, selectedDay.get(Calendar.DAY_OF_YEAR));
                    start.set(Calendar.HOUR_OF_DAY, 0);
                    start.set(Calendar.MINUTE, 0);
                    _start.setTimeInMillis(start.getTimeInMillis());
                }

                // Only meetings whose address equals the saved room address get busy units.
                String room_address = preferences.getString("roomAddress", "");

                Context context = this.activity;

                // Meetings to be displayed on current room
                boolean displayable_meeting =
                        meeting.getAddress().equals(room_address);

                // index counts the units drawn for this meeting, and 0 marks the first one, which
                // gets the start offset. The loop stops at the meeting's end or when start leaves
                // selectedDay, so a meeting running past midnight ends at unit 47 and a meeting on
                // another day draws nothing.
                int index = 0;
                // Add all time units to the meeting
                while (start.getTimeInMillis() < end.getTimeInMillis() &&
                        start.get(Calendar.YEAR) == selectedDay.get(Calendar.YEAR) &&
                        start.get(Calendar.DAY_OF_YEAR) == selectedDay.get(Calendar.DAY_OF_YEAR) &&
                        displayable_meeting) {

                    // Time unit index
                    int hour = start.get(Calendar.HOUR_OF_DAY);
                    int minute = start.get(Calendar.MINUTE);
                    // Taken before snapping, so 09:40 gives 18 + 1 = 19, the unit that starts at
                    // 09:30.
                    int unitIndex = (hour * 2) + (minute / 30);

                    // Initial minute correction
                    if (index == 0) {
                        // The first unit snaps start to its half-hour boundary, so the later
                        // 30-minute steps land on 10:00, 10:30 and so on.
                        if (start.get(Calendar.MINUTE) >= 30) {
                            start.set(Calendar.MINUTE, 30);
                        } else {
                            start.set(Calendar.MINUTE, 0);
                        }
                    }

                    // Layout for the time unit
                    ConstraintLayout.LayoutParams busyUnitConstraintParams = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);

                    // Configure time unit
                    configureTimeUnit(unitIndex, busyUnitConstraintParams);

                    // Update [busy] clickable image
                    ImageView busyUnit = new ImageView(context);
                    // Random id in the same range as the cursor's; the constraints reach busy
                    // units only through these ids.
                    busyUnit.setId(random.nextInt(29999601) + 400);
                    // params is the same object as busyUnitConstraintParams, so the margin and
                    // width edits below change the busy unit's own layout params.
                    ConstraintLayout.LayoutParams params = busyUnitConstraintParams;
                    busyUnit.setLayoutParams(busyUnitConstraintParams);
                    busyUnit.setImageResource(R.drawable.time_unit_busy);
                    // Change appearance if selected
                    if (hasSelectedMeeting && !selectedMeetingId.isEmpty()) {
                        if (meeting.getId().equals(selectedMeetingId)) {
                            busyUnit.setImageResource(R.drawable.time_unit_busy_clicked);
                        }
                    }
                    busyUnit.setContentDescription(meeting.getId());
                    // A click selects the whole meeting, but only the clicked unit turns to the
                    // clicked image, because every busy unit on screen, of any meeting, is first
                    // reset to the plain image. The other units of the same meeting appear
                    // selected only after the next showMeetings.
                    busyUnit.setOnClickListener(v -> {

                        Log.d(TAG, "updateTimeline::onBusyUnitClick");

                        hasSelectedMeeting = true;
                        selectedMeetingId = meeting.getId();

                        // Reset previous selection
                        for (ImageView _view : meetingUnits) {
                            _view.setImageResource(R.drawable.time_unit_busy);
                        }

                        // Update view clicked appearance
                        ((ImageView) v).setImageResource(R.drawable.time_unit_busy_clicked);

                        // Show the selected meeting
                        activity.showNextOrDetailsMeeting(meeting);
                    });
                    // Modify the beginning of the busy unit [Modulo 30 min]
                    if (index == 0) {
                        // Offset of the original start inside its half hour; 09:40 gives 10, so
                        // start_ratio is 1/3.
                        float startMinute = _start.get(Calendar.MINUTE);
                        // Adapt
                        if (startMinute >= 30.0f) {
                            startMinute -= 30.0f;
                        }

                        // position ahead (In pixels)
                        int position = (int) context.getResources().getDimension(
                                R.dimen.dim_time_first_unit_left);
                        float start_ratio = startMinute / 30.0f;
                        position += (int) (context.getResources().
                                getDimension(R.dimen.dim_time_unit_width) * start_ratio);
                        // Define initial position
                        params.setMarginStart(position);

                        // Unit 0 sits after the first-unit margin, while any later unit sits after
                        // the unit gap, so the margin is rebuilt from the gap. For 09:40 at unit
                        // 19 it is the gap plus a third of a unit width, which puts the busy
                        // unit's left edge 10 minutes into the unit.
                        if (unitIndex != 0) {
                            position = (int) context.getResources().
                                    getDimension(R.dimen.dim_time_unit_left);

                            // Add start ratio
                            position += (int) (context.getResources().
                                    getDimension(R.dimen.dim_time_unit_width) * start_ratio);
                            // Define [start marging + ratio]
                            params.setMarginStart(position);
                        }

                        busyUnit.setLayoutParams(params);
                    }
                    // Move start time to next unit
                    Calendar initial_start = Calendar.getInstance();
                    // Keeps where this unit began, which the last unit's width needs after start
                    // has advanced.
                    initial_start.setTimeInMillis(start.getTimeInMillis());
                    start.add(Calendar.MINUTE, 30);

                    // Modify the end of the busy unit [Modulo 30 min]
                    if (start.getTimeInMillis() >= end.getTimeInMillis()) {
                        float endMinute = end.get(Calendar.MINUTE);
                        // An end on the hour reads minute 0, so it counts as 60 against a unit
                        // that starts at :30; a unit from 10:30 with end 11:00 gives 60 - 30 = 30
                        // minutes, a full width.
                        if (endMinute == 0) {
                            endMinute = 60.0f;
                        }
                        float minute_width;
                        // If it's the first displayed unit
                        if (index == 0) {
                            // The distance in minute between the end of the meeting
                            // and the local beginning
                            minute_width = _start.get(Calendar.MINUTE);
                            // A meeting that fits in one unit is measured from its original start:
                            // 09:40 to 09:50 gives 10 minutes, a third of a unit.
                            minute_width = Math.abs(endMinute - minute_width);
                        } else {
                            // A later unit starts on a boundary: the unit from 11:00 with end
                            // 11:15 gives 15 minutes, half a unit.
                            minute_width = initial_start.get(Calendar.MINUTE);
                            minute_width = Math.abs(endMinute - minute_width);
                        }
                        // Modify width
                        float ratio = minute_width / 30.0f;
                        // The width is that share of one unit width, cut to whole pixels.
                        params.width = (int) (context.getResources().
                                getDimension(R.dimen.dim_time_unit_width) * ratio);
                        busyUnit.setLayoutParams(params);
                    } else {
                        // Shorten the first unit by its start offset
                        if (index == 0) {

                            // A first unit that does not end the meeting loses the extra margin it
                            // has over the background unit at the same index, so its right edge
                            // stays in line; for 09:40 at unit 19 the width is a full unit minus a
                            // third.
                            ConstraintLayout.LayoutParams newParams = ((ConstraintLayout.LayoutParams)
                                    timeUnits.get(unitIndex).getLayoutParams());
                            params.width = (int) (context.getResources().
                                    getDimension(R.dimen.dim_time_unit_width));
                            params.width -= params.getMarginStart() - newParams.getMarginStart();
                            busyUnit.setLayoutParams(params);
                        }
                    }

                    // Appended last, so busy units draw above the background units they cover.
                    timeLineLayout.addView(busyUnit, -1, params);

                    // Finalize unit configuration by adjusting constraints
                    ConstraintSet constraintSet =
                            new ConstraintSet();
                    constraintSet.clone(timeLineLayout);

                    // Each busy unit gets the constraints of the background unit at its index: it
                    // is chained to the right of background unit unitIndex - 1 with the same
                    // margins, so it lies over that unit. For unit 0 its own id is passed, but
                    // constrainTimeUnit ignores prev_id there.
                    int previousId = 0;
                    if (unitIndex != 0) {
                        previousId = timeUnits.get(unitIndex - 1).getId();
                    } else {
                        previousId = busyUnit.getId();
                    }
                    // Define constraints for the current view
                    constrainTimeUnit(previousId, unitIndex, busyUnit, constraintSet);
                    constraintSet.applyTo(timeLineLayout);

                    // Recorded so the next showMeetings and the click handlers can reach it.
                    meetingUnits.add(busyUnit);
                    index++;
                }
            }

            // Allow cursor to be shown only on the current day
            updateDayText();
            int visibility = View.VISIBLE;
            // The cursor shows only when the selected day equals today.
            if (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) !=
                    selectedDay.get(Calendar.DAY_OF_YEAR) ||
                    Calendar.getInstance().get(Calendar.YEAR) !=
                    selectedDay.get(Calendar.YEAR)) {
                visibility = View.GONE;
            }
            cursor.setVisibility(visibility);

        } else {
            // Also reached when a successful response has no body; the old busy units are already
            // gone by then.
            Log.d(TAG, "updateTimeline::Meetings list size = NULL");
        }
    }

    /**
     * Shows selectedDay in dayText: within the current year as
     * CancellableContinuationHelper.formatDay renders it, and in any other year in the device's
     * date format, which includes the year.
     */
    public final void updateDayText() {

        Context context = this.activity;

        // Used only for the log line below.
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        Log.d(TAG, "changeTimeLineDayText::Current Day::" +
                dateFormat.format(selectedDay.getTime()));

        String dateText = null;
        // Current year ? day text : full date
        Calendar now = CancellableContinuationHelper.now();
        if (now.get(Calendar.YEAR) == selectedDay.get(Calendar.YEAR)) {
            dateText = CancellableContinuationHelper.formatDay(context, selectedDay);
        } else {
            dateText = android.text.format.DateFormat.getDateFormat(context).
                    format(selectedDay.getTime());
        }

        dayText.setText(dateText);
    }

    /**
     * Shows the meetings the call answers with. A failed call leaves the timeline as it is.
     */
    public final void showMeetingsOf(Call<List<MeetingEntity>> call) {
        // Retrofit on Android delivers these callbacks on the main thread, where showMeetings has
        // to run because it changes views.
        call.enqueue(new Callback<List<MeetingEntity>>() {
            @Override
            public void onResponse(Call<List<MeetingEntity>> call, Response<List<MeetingEntity>> response) {
                // A non-2xx status only logs its code; the current units and the day text stay.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "getMeetingsByDay::onResponse code=" + response.code());
                    return;
                }
                // A successful response without a body gives null here, which showMeetings handles
                // by only clearing the busy units.
                showMeetings(response.body());
            }

            @Override
            public void onFailure(Call<List<MeetingEntity>> call, Throwable t) {
                // Network and conversion failures are only logged.
                Log.e(TAG, "getMeetingsByDay::onFailure " + t.getMessage());
            }
        });
    }

    /** Reset selected meeting id */
    public final void clearSelection() {

        // Only the stored id and the images change; the units are not rebuilt, so the next
        // showMeetings draws no highlight.
        hasSelectedMeeting = false;
        selectedMeetingId = "";

        // Reset previous selection
        for (ImageView _view : meetingUnits) {
            _view.setImageResource(R.drawable.time_unit_busy);
        }
    }

    /**
     * Moves selectedDay to today's date, keeping its time fields, and draws the given meetings
     * without fetching anything; any selection is kept.
     */
    public final void reloadDay(List<MeetingEntity> meetings) {
        // Define current day according to the real clock
        Calendar currentTime;

        currentTime = Calendar.getInstance();
        selectedDay.set(Calendar.YEAR, currentTime.get(Calendar.YEAR));
        selectedDay.set(Calendar.MONTH, currentTime.get(Calendar.MONTH));
        selectedDay.set(Calendar.DAY_OF_MONTH, currentTime.get(Calendar.DAY_OF_MONTH));

        showMeetings(meetings);
    }

    // Set constraints for a time unit
    public final void constrainTimeUnit(int prev_id, int unitIndex, ImageView view,
                                        ConstraintSet constraintSet) {

        // Adjust top distance
        constraintSet.connect(view.getId(), ConstraintSet.TOP, timeLineLayout.getId(), ConstraintSet.TOP,
                (int) activity.getResources().getDimension(R.dimen.dim_time_unit_top));

        // Neighbours
        if (unitIndex == 0) {
            // First constraints begins on parent left
            constraintSet.connect(
                    view.getId(), ConstraintSet.LEFT,
                    timeLineLayout.getId(), ConstraintSet.LEFT);
        } else {
            // Constrain to the previous one
            constraintSet.connect(
                    view.getId(), ConstraintSet.LEFT,
                    prev_id, ConstraintSet.RIGHT);
        }
        // Last time unit has a constraint on parent right
        if (unitIndex == 47) {
            // Only unit 47 is tied to the parent's right edge, closing the chain that starts at
            // unit 0 on the left. Every unit in between hangs from its predecessor's right side,
            // so changing one margin shifts every later unit.
            constraintSet.connect(
                    view.getId(), ConstraintSet.RIGHT,
                    timeLineLayout.getId(), ConstraintSet.RIGHT);
        }
    }

    // Update time unit layout params
    public final void configureTimeUnit(
            int unitIndex, ConstraintLayout.LayoutParams constraintLayoutParams) {

        // Used for both background and busy units, so a busy unit gets the same size and margins
        // as the unit it covers.
        Context context = this.activity;

        // Top position
        constraintLayoutParams.topMargin =
                (int) context.getResources().getDimension(R.dimen.dim_time_unit_top);
        // Time unit size
        constraintLayoutParams.width =
                (int) context.getResources().getDimension(R.dimen.dim_time_unit_width);
        constraintLayoutParams.height =
                (int) context.getResources().getDimension(R.dimen.dim_time_unit_height);

        // Update left margin
        constraintLayoutParams.setMarginStart(
                (int) context.getResources().getDimension(R.dimen.dim_time_first_unit_left)
        );

        // Unit 0 keeps dim_time_first_unit_left from the layout's edge; any other unit replaces it
        // with the gap to its neighbour.
        if (unitIndex != 0) {
            constraintLayoutParams.setMarginStart(
                    (int) context.getResources().getDimension(R.dimen.dim_time_unit_left)
            );
        }

        // The last unit gets an end margin equal to the first unit's start margin, which leaves
        // the same padding at both ends.
        if (unitIndex == 47) {
            constraintLayoutParams.setMarginEnd(
                    (int) context.getResources().getDimension(R.dimen.dim_time_first_unit_left)
            );
        }
    }

    // Move scroll view to current time
    public final void scrollToCurrentTime() {
        // Reset the time of the selected day
        Calendar currentCalendar = selectedDay;
        // currentCalendar is selectedDay itself here, so these lines move selectedDay to midnight
        // before the variable is reassigned to the current time.
        currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
        currentCalendar.set(Calendar.MINUTE, 0);
        currentCalendar.set(Calendar.SECOND, 0);

        // Get current time
        currentCalendar = Calendar.getInstance();

        // The index comes from the wall clock, whatever day is selected.
        int hour = currentCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = currentCalendar.get(Calendar.MINUTE);
        // One more time unit if after than half an hour
        int index = hour * 2 + minute / 30;
        Log.d("TimelineComponent", "TimelineComponent::updateTimelineScroll" +
                " currentIndex starts [+" + index + "]");
        // Adapt index
        if ( index > 1 && index % 2 == 0 ) {

            // The target falls half an hour to an hour before now: an even index above 1 steps
            // back one unit, and an odd index above 2 steps back two. At 14:00 index 28 becomes
            // 27, and at 14:45 index 29 also becomes 27; raw indexes 0 to 3 end at 0 or 1.
            index--;

        } else if ( index > 2 ) {

            index = index - 2;
        }

        Log.d("TimelineComponent", "TimelineComponent::updateTimelineScroll" +
                " currentIndex adjust [+" + index + "]");

        // Retrieve the view for the current index
        ImageView view = timeUnits.get(index);
        // The unit's x inside the timeline layout, which stays 0 until layout has run.
        float viewPosition = view.getX();
        float scrollPosition = scrollView.getScrollX();
        Log.d("TimelineComponent", "TimelineComponent::updateTimelineScroll" +
                " index[+" + index + "]" +
                " XIndex[" + viewPosition + "]" +
                " scrollX[" + scrollPosition + "]");
        // Index 0, and indexes 39 and up (from 20:00 on), jump fully left or right. An index from
        // 3 to 38 whose x already equals the scroll offset leaves the scroll as it is, and any
        // other index scrolls that unit to the left edge.
        if (viewPosition == scrollPosition || index == 0 || index >= 39 ) {

            if (index < 3) {

                scrollView.fullScroll(View.FOCUS_LEFT);

            } else if (index > 38) {

                scrollView.fullScroll(View.FOCUS_RIGHT);
            }

        } else {

            // Posting defers the scroll to a later pass of the main thread's message queue.
            scrollView.post(
                    () -> scrollView.scrollTo((int) viewPosition, 0));
        }
        // The cursor is repositioned on every scroll request.
        updateCursorPosition();
    }

    /**
     * Date picker opened from the day text; the opener sets timeline and triggerView, and
     * onDateSet does nothing while timeline is null.
     */
    public static final class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        public TimelineComponent timeline;
        public View triggerView;
        public TouchEventHandler touchEventHandler;

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            Log.d("TimelineComponent", "onCreateDialog::DatePickerFragment");

            // A handler taken from the component graph receives enableTimer with this fragment.
            touchEventHandler = Meeting4DisplayApp.getComponentGraph().touchEventHandlerProvider.get();
            touchEventHandler.enableTimer(this);

            // The day text stays disabled while the dialog is open, so taps on it cannot open a
            // second picker; dismiss turns it back on.
            if (triggerView != null) {
                this.triggerView.setEnabled(false);
            }

            // Use the current date as the default date in the picker
            Calendar cal = Calendar.getInstance();
            // The picker always opens on today, not on selectedDay.
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    getActivity(), R.style.DialogTheme, this, year, month, day) {

                @Override
                public final void dismiss() {

                    // Runs after the dialog has closed: disableTimer receives this dialog, and
                    // then the trigger view is enabled again.
                    super.dismiss();
                    Log.d("TimelineComponent",
                            "onCreateDialog::DatePickerFragment::DatePickerDialog::dismiss");
                    // Disable the timer
                    touchEventHandler.disableTimer(this);

                    if (triggerView != null) {
                        // Re-enable the trigger view
                        triggerView.setEnabled(true);
                    }
                }

                @Override
                public final boolean dispatchTouchEvent(
                        MotionEvent ev) {

                    Log.d("TimelineComponent",
                            "onCreateDialogDatePickerFragment::dispatchTouchEvent [TIMER]");
                    // super still delivers the event to the dialog's views; false is returned
                    // whatever they did with it.
                    super.dispatchTouchEvent(ev);

                    // Each touch-down calls resetTimer.
                    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                        touchEventHandler.resetTimer();
                    }

                    return false;
                }
            };

            datePickerDialog.getDatePicker();

            return datePickerDialog;
        }

        @Override
        public final void onDateSet(DatePicker view, int year, int month, int day) {

            // isShown skips calls from a picker that is no longer on screen; the month is
            // zero-based in both DatePicker and Calendar, so it is set unchanged.
            if (view.isShown() && timeline != null) {
                Log.d("TimelineComponent",
                        "onDateSet::value::" + year + " - " + month + " - " + day);

                // Edits the timeline's shared calendar in place; unlike the footer handlers, this
                // one does not clear the selection.
                Calendar selectedDay = timeline.selectedDay;
                selectedDay.set(Calendar.YEAR,year);
                selectedDay.set(Calendar.MONTH, month);
                selectedDay.set(Calendar.DAY_OF_MONTH, day);

                // Reload meetings
                Log.d("TimelineComponent","getMeetingsByDay::starts");
                String room_address = timeline.preferences.
                        getString("roomAddress", "");

                SimpleDateFormat simpleDateFormat =
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT);

                String start;
                String end;
                // [MEETINGS] Define time span to start of the day
                selectedDay.set(Calendar.HOUR_OF_DAY, 0);
                selectedDay.set(Calendar.MINUTE, 0);
                selectedDay.set(Calendar.SECOND, 0);
                start = simpleDateFormat.format(selectedDay.getTime());
                // [MEETINGS] Define time span to end of the day
                selectedDay.set(Calendar.HOUR_OF_DAY, 23);
                selectedDay.set(Calendar.MINUTE, 59);
                selectedDay.set(Calendar.SECOND, 59);
                // selectedDay now stays at 23:59:59 of the chosen day, as it does after the footer
                // handlers.
                end = simpleDateFormat.format(selectedDay.getTime());

                // Reload meetings
                timeline.showMeetingsOf(timeline.meetingServiceProvider.get()
                        .getMeetingsByDay(room_address, start, end));

                Log.d("TimelineComponent","getMeetingsByDay::ends");
            }
        }
    }

}
