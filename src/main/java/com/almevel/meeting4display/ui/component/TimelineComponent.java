/*
 * Builds and drives a one-day timeline inside a scrollable ConstraintLayout: 48 half-hour bars, 24
 * hour labels set between bar pairs, and a cursor image placed at the current time. init creates
 * the bars first, because the labels and busy bars are constrained to bars by index. It then
 * observes the view model's meeting list through the activity and wires the footer areas to
 * one-hour scrolls and the day label to a date picker. showMeetingsInTimeline adds one busy
 * ImageView per half-hour piece of each meeting and keeps it in mBarViewsBusyTimeLine, so
 * removeBusyBars and the selection methods can reach every busy bar. Picking a date goes through
 * DatePickerFragment to refreshDate, which updates mTimelineDay and the view model and shows the
 * cursor only for today.
 */
package com.almevel.meeting4display.ui.component;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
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
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.ui.MainActivity;
import com.almevel.meeting4display.ui.viewmodel.MeetingListByDayViewModel;
import com.almevel.meeting4display.util.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

public class TimelineComponent {
    // region Internal objects

    private static final String TAG = "TimelineComponent";
    /**
     * Minutes per bar, so the day holds 24 * (60 / 30) = 48 bars; being a float, every bound
     * derived from it is 48.0 or 47.0 in comparisons.
     */
    private static final float TIME_UNIT_BY_RANGE = 30;
    /**
     * Hour labels get ids 100 to 123, while bars get ids 1 to 48, so the two ranges never overlap.
     */
    private static final int BASE_TEXT_VIEW_INDEX = 100;

    private final MainActivity mActivity;
    private final MeetingListByDayViewModel mMeetingListByDayViewModel;
    private ConstraintLayout mTimeLineLayout = null;
    private HorizontalScrollView mScrollViewTimeLine = null;
    /**
     * Pixel distance of one footer scroll: two bar widths plus two gaps, which is one hour of
     * timeline.
     */
    private int mLengthTimeLineMove = 0;
    /**
     * Index i holds the bar for half-hour i, so bar 0 is 00:00 to 00:30 and bar 21 is 10:30 to
     * 11:00; other methods index into this list by that rule.
     */
    private final ArrayList<ImageView> mBarViewsTimeLine = new ArrayList<>();
    /**
     * Busy bars currently in the layout; onMeetingClick and refreshMeetingClicked restyle them,
     * and removeBusyBars removes them from the layout and empties the list.
     */
    private ArrayList<ImageView> mBarViewsBusyTimeLine = new ArrayList<>();
    private ImageView mCursorTimeLine;
    private int mCursorId;
    /**
     * Reference to this instance, handed to DatePickerFragment so its date callback can reach
     * refreshDate.
     */
    private final TimelineComponent mTimelineComponent;
    /**
     * Day being shown; showMeetingsInTimeline compares only its year and day of year, and
     * updateTimelineScroll resets its time fields to midnight.
     */
    private Calendar mTimelineDay = Calendar.getInstance();
    /**
     * True after a busy bar is clicked; together with mIdMeetingSelected it decides which busy
     * bars are drawn with the clicked image.
     */
    private boolean mIsLookingMeetingDetails = false;
    private String mIdMeetingSelected = "";
    private final SharedPreferences sharedPreferences;

    /**
     * init runs here, so the activity's content view must already hold the timeline layout, scroll
     * view, day label and footer views looked up by id.
     */
    public TimelineComponent(MainActivity activity, MeetingListByDayViewModel meetingListByDayViewModel, SharedPreferences sharedPreferences) {
        this.mActivity = activity;
        this.mMeetingListByDayViewModel = meetingListByDayViewModel;
        this.mTimelineComponent = this;
        this.sharedPreferences = sharedPreferences;
        // Init the timeline
        init();
    }

    // endregion

    //region Init the timeline

    /**
     * Init the main objects of the Timeline.
     */
    private void init() {
        mTimeLineLayout = mActivity.findViewById(R.id.constraintLayoutTimeLine);
        mScrollViewTimeLine = mActivity.findViewById(R.id.scrollView_time_line);

        // Bars must exist before the hour labels, because each label is constrained to bars 2i-1
        // and 2i.
        createTimeBars();

        createHoursTimeline();

        createCursor();

        // Truncates each dimension to int before summing, so the step matches the integer widths
        // and margins given to the bars.
        mLengthTimeLineMove = (int) (mActivity.getResources().getDimension(R.dimen.dim_time_unit_width) * 2)
                + (int) (mActivity.getResources().getDimension(R.dimen.dim_time_unit_left) * 2);

        // The activity is the lifecycle owner, so updates stop when it is destroyed, and each new
        // list goes to the activity's updateMeetingsTimeline.
        mMeetingListByDayViewModel.getMeetingsList().observe(mActivity, mActivity::updateMeetingsTimeline);

        final TextView view = mActivity.findViewById(R.id.textViewDay);
        view.setOnClickListener(v -> {
            final DatePickerFragment datePicker = new DatePickerFragment();
            datePicker.setTimelineComponent(mTimelineComponent);
            // The fragment disables this label while the dialog is open and enables it again on
            // dismiss, so a second tap cannot open another picker.
            datePicker.setClickView(view);
            datePicker.show(mActivity.getFragmentManager(), "Date picker");
        });

        // The left and right footer areas scroll the timeline back or forward by one hour per tap.
        final ConstraintLayout footerLeftLayout = mActivity.findViewById(R.id.constraintLayoutFooterLeft);
        footerLeftLayout.setOnClickListener(v -> scrollToLeft());

        final ConstraintLayout footerRightLayout = mActivity.findViewById(R.id.constraintLayoutFooterRight);
        footerRightLayout.setOnClickListener(v -> scrollToRight());

        // Scroll to update Timeline
        mScrollViewTimeLine.postDelayed(this::updateTimelineScroll, 500);
    }

    /**
     * Scrolls the timeline so that a bar up to an hour before now sits at the left edge. The
     * current half-hour index is moved back to an odd bar, which starts at half past an hour. For
     * example at 10:45 the index is 21, odd, so 21 - 2 = 19, the 09:30 bar; at 10:10 it is 20,
     * even, so 20 - 1 = 19 again. Indexes 0 and 1 stay as they are.
     */
    public void updateTimelineScroll() {
        float xIndex = 0;

        // Reset the timeline day to midnight
        mTimelineDay.set(Calendar.HOUR_OF_DAY, 0);
        mTimelineDay.set(Calendar.MINUTE, 0);
        mTimelineDay.set(Calendar.SECOND, 0);

        Calendar calendar = Calendar.getInstance();
        final int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        final int currentMinute = calendar.get(Calendar.MINUTE);
        // Half-hour index of now: at 14:40 it is 14 * 2 + 40 / 30 = 29.
        int currentIndex = (currentHour * 2) + (currentMinute / 30);
        Log.d(TAG, "TimelineComponent::updateTimelineScroll currentIndex starts [+" + currentIndex + "]");

        if (currentIndex > 1 && currentIndex % 2 == 0) {
            currentIndex -= 1;
        } else if (currentIndex > 2 && currentIndex % 2 == 1) {
            currentIndex -= 2;
        }

        Log.d(TAG, "TimelineComponent::updateTimelineScroll currentIndex adjust [+" + currentIndex + "]");

        // getX is the bar's position inside the timeline layout, which is also the scroll offset
        // that puts the bar at the left edge.
        xIndex = mBarViewsTimeLine.get(currentIndex).getX();

        float scrollX = mScrollViewTimeLine.getScrollX();
        Log.d(TAG, "TimelineComponent::updateTimelineScroll index[+" + currentIndex + "] XIndex[" + xIndex + "] scrollX[" + scrollX + "]");

        // Scrolls to the bar when it is not already at the left edge and the index is between 1
        // and 38; otherwise index 0 scrolls fully left and 39 to 45 (the highest after adjustment)
        // scroll fully right.
        if (xIndex != scrollX && currentIndex != 0 && currentIndex < 39) {
            final int indexPost = currentIndex;
            final float xIndexPost = xIndex;
            mScrollViewTimeLine.post(() -> {
                // A bar that has not been laid out yet reports x 0, in which case no scroll is
                // done.
                if (xIndexPost != 0) {
                    Log.d(TAG, "TimelineComponent::updateTimelineScroll scrollTo index[+" + indexPost + "] indexX[" + xIndexPost + "]");
                    mScrollViewTimeLine.scrollTo((int) xIndexPost, 0);
                }
            });
        } else if (currentIndex < 3) {
            mScrollViewTimeLine.fullScroll(View.FOCUS_LEFT);
        } else if (currentIndex > 38) {
            mScrollViewTimeLine.fullScroll(View.FOCUS_RIGHT);
        }
    }

    /**
     * Adds busy bars for each meeting in the configured room, walking from its start in 30-minute
     * steps while it is before the end and on the shown day. The first piece is offset inside its
     * cell by the start minute, the last piece is sized by the minutes left, and middle pieces
     * take a full cell. Existing busy bars are not removed here, so callers clear them with
     * removeBusyBars before a redraw.
     */
    public void showMeetingsInTimeline(List<MeetingEntity> meetingList) {
        Log.d(TAG, "TimelineComponent::showMeetingsInTimeline  NB meetings=" + meetingList.size());
        for (MeetingEntity meeting : meetingList) {
            Log.d(TAG, "TimelineComponent::showMeetingsInTimeline  meeting=" + meeting.toString());

            // When the selected meeting is in the new list, the details view gets the new entity
            // for that id.
            if (mIsLookingMeetingDetails && !mIdMeetingSelected.isEmpty() && meeting.getId().equals(mIdMeetingSelected)) {
                mActivity.showNextOrDetailsMeeting(meeting);
            }

            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTimeInMillis(meeting.getStart().getTime());
            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.setTimeInMillis(meeting.getEnd().getTime());
            // Keeps the meeting's real start minute, while calendarStart is rounded down to the
            // cell and then advanced each step.
            Calendar calendarMeetingStart = Calendar.getInstance();
            calendarMeetingStart.setTimeInMillis(meeting.getStart().getTime());
            int positionOnTimeline = 0;

            // A meeting started on a previous day is drawn from midnight
            if (calendarStart.get(Calendar.YEAR) < mTimelineDay.get(Calendar.YEAR)
                    || (calendarStart.get(Calendar.YEAR) == mTimelineDay.get(Calendar.YEAR)
                    && calendarStart.get(Calendar.DAY_OF_YEAR) < mTimelineDay.get(Calendar.DAY_OF_YEAR))) {
                // A meeting from 23:00 the day before to 01:15 is drawn from 00:00 of the shown
                // day, and its first piece then starts at minute 0.
                calendarStart.set(Calendar.YEAR, mTimelineDay.get(Calendar.YEAR));
                calendarStart.set(Calendar.DAY_OF_YEAR, mTimelineDay.get(Calendar.DAY_OF_YEAR));
                calendarStart.set(Calendar.HOUR_OF_DAY, 0);
                calendarStart.set(Calendar.MINUTE, 0);
                calendarMeetingStart.setTimeInMillis(calendarStart.getTimeInMillis());
            }

            String room = sharedPreferences.getString("roomAddress","");

            // Meetings whose address differs from the stored room address make the loop condition
            // false, so they get no bars.
            boolean isRoom= meeting.getAddress()
                    .equals(room);

            // Stops once the step leaves the shown day, so a meeting running past midnight is
            // drawn only up to the end of the day.
            while (calendarStart.getTimeInMillis() < calendarEnd.getTimeInMillis() && calendarStart.get(Calendar.YEAR) == mTimelineDay.get(Calendar.YEAR) && calendarStart.get(Calendar.DAY_OF_YEAR) == mTimelineDay.get(Calendar.DAY_OF_YEAR) && isRoom) {
                // Get index of the busy bar
                final int currentHour = calendarStart.get(Calendar.HOUR_OF_DAY);
                final int currentMinute = calendarStart.get(Calendar.MINUTE);

                int currentIndex = (currentHour * 2) + (currentMinute / 30);

                // Rounds the first step down to its cell start, e.g. 09:40 becomes 09:30, so each
                // later 30-minute step lands on a cell boundary.
                if (positionOnTimeline == 0) {
                    if (calendarStart.get(Calendar.MINUTE) >= 30) {
                        calendarStart.set(Calendar.MINUTE, 30);
                    } else {
                        calendarStart.set(Calendar.MINUTE, 0);
                    }
                }

                final ConstraintLayout.LayoutParams layoutParams;
                layoutParams =
                        new ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                // Starts from the same size and margin as the time bar at this index; the first
                // and last pieces are then adjusted below.
                setUpTheDimensions(currentIndex, layoutParams);

                ImageView btn = new ImageView(mActivity);
                // Random id from 400 to 30,000,000, above the bar and label id ranges.
                btn.setId(new Random().nextInt(29999601) + 400);
                btn.setLayoutParams(layoutParams);

                if (mIsLookingMeetingDetails && !mIdMeetingSelected.isEmpty() && meeting.getId().equals(mIdMeetingSelected)) {
                    btn.setImageResource(R.drawable.time_unit_busy_clicked);
                } else {
                    btn.setImageResource(R.drawable.time_unit_busy);
                }

                // The meeting id is stored on the view so onMeetingClick can find every bar of the
                // same meeting.
                btn.setContentDescription(meeting.getId());
                btn.setOnClickListener(v -> {
                    mIdMeetingSelected = meeting.getId();
                    onMeetingClick(meeting);
                });

                // The first piece starts as far into its cell as the start minute goes: with start
                // 09:40 the offset is 10 minutes, so the margin is the gap plus width * 10 / 30.
                if (positionOnTimeline == 0) {
                    float minutesStart = calendarMeetingStart.get(Calendar.MINUTE);
                    if (minutesStart >= 30) {
                        minutesStart -= 30;
                    }

                    int firstCellDimension = (int) mActivity.getResources().getDimension(R.dimen.dim_time_first_unit_left);
                    float startDimension = mActivity.getResources().getDimension(R.dimen.dim_time_unit_width);

                    layoutParams.setMarginStart(firstCellDimension
                            + (int) (startDimension * (minutesStart / 30f)));
                    // Index 0 uses the first-cell margin and every other index the normal gap,
                    // matching setUpTheDimensions.
                    if (currentIndex != 0) {
                        layoutParams.setMarginStart((int) mActivity.getResources().getDimension(R.dimen.dim_time_unit_left)
                                + (int) (mActivity.getResources().getDimension(R.dimen.dim_time_unit_width) * (minutesStart / 30f)));
                    }

                    btn.setLayoutParams(layoutParams);
                }

                // Keeps this cell's start minute before calendarStart moves on, for the width of
                // the last piece.
                Calendar calendarNext = Calendar.getInstance();
                calendarNext.setTimeInMillis(calendarStart.getTimeInMillis());
                calendarStart.add(Calendar.MINUTE, 30);
                //End
                if (calendarStart.getTimeInMillis() >= calendarEnd.getTimeInMillis()) {
                    float minutesEnd = calendarEnd.get(Calendar.MINUTE);
                    // An end on the hour counts as minute 60, so ending at 11:00 after a 10:30
                    // cell gives 60 - 30 = 30 minutes, a full cell, and not a negative value.
                    if (minutesEnd == 0) {
                        minutesEnd = 60;
                    }
                    float nbMinutes;
                    if (positionOnTimeline == 0) {
                        nbMinutes = Math.abs(minutesEnd - calendarMeetingStart.get(Calendar.MINUTE));
                    } else {
                        nbMinutes = Math.abs(minutesEnd - calendarNext.get(Calendar.MINUTE));
                    }

                    layoutParams.width = (int) (mActivity.getResources().getDimension(R.dimen.dim_time_unit_width) * (nbMinutes / 30f));
                    btn.setLayoutParams(layoutParams);

                    //Start
                } else {
                    // A first piece that is not also the last fills its cell to the end: its width
                    // is shrunk by the extra margin over the bar's own margin, e.g. a margin of
                    // gap plus one third of a width leaves two thirds.
                    if (positionOnTimeline == 0) {
                        final ConstraintLayout.LayoutParams layoutParamsMeetingStart = (ConstraintLayout.LayoutParams)
                                mBarViewsTimeLine.get(currentIndex).getLayoutParams();

                        layoutParams.width = (int) mActivity.getResources().getDimension(R.dimen.dim_time_unit_width)
                                - (layoutParams.getMarginStart() - layoutParamsMeetingStart.getMarginStart());
                        btn.setLayoutParams(layoutParams);
                    }
                }

                // Added at the end of the child list, so busy bars are drawn above the time bars.
                mTimeLineLayout.addView(btn, -1, layoutParams);

                ConstraintSet set = new ConstraintSet();
                set.clone(mTimeLineLayout);


                // Anchored to the right of bar index - 1, so the piece sits in the same slot as
                // bar index; at index 0 the previous id is ignored and the piece is tied to the
                // parent's left.
                if (currentIndex != 0) {
                    setTimeLineConstraints(mBarViewsTimeLine.get(currentIndex - 1).getId(), currentIndex, btn, set);

                } else {
                    setTimeLineConstraints(btn.getId(), currentIndex, btn, set);
                }

                set.applyTo(mTimeLineLayout);

                mBarViewsBusyTimeLine.add(btn);
                positionOnTimeline++;
            }
        }
    }

    /**
     * Removes every busy bar from the layout and empties the list, since showMeetingsInTimeline
     * only ever adds bars.
     */
    public void removeBusyBars() {
        for (ImageView view : mBarViewsBusyTimeLine) {
            mTimeLineLayout.removeView(view);
        }
        mBarViewsBusyTimeLine.clear();
    }

    /**
     * Shows the view model's day start moved forward by one day. If that day start is in the same
     * year as the view model's today, DateHelper gives the text; otherwise the device's short date
     * format is used. The year check uses the day start before the extra day is added.
     */
    public void changeTimeLineDayText() {
        TextView textViewTimelineDay = mActivity.findViewById(R.id.textViewDay);
        Calendar calendarDay = Calendar.getInstance();
        calendarDay.setTimeInMillis(mMeetingListByDayViewModel.getDayStart().getTimeInMillis());
        calendarDay.add(Calendar.DAY_OF_YEAR, 1);

        if (mMeetingListByDayViewModel.getToday().get(Calendar.YEAR) == mMeetingListByDayViewModel.getDayStart().get(Calendar.YEAR)) {
            textViewTimelineDay.setText(DateHelper.Companion.getDisplayDate(mActivity, calendarDay));
        } else {
            java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(mActivity);
            textViewTimelineDay.setText(dateFormat.format(calendarDay.getTime()));
        }
    }

    /**
     * Creates the cursor as a square image with a random id in the busy-bar range and adds it
     * without horizontal constraints; setCursorCurrentPosition places it.
     */
    private void createCursor() {
        final ConstraintLayout.LayoutParams layoutParams;

        // Layout parameters for the view
        layoutParams =
                new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.topMargin = 0;
        layoutParams.width = (int) mActivity.getResources().getDimension(R.dimen.dim_time_cursor_size);
        layoutParams.height = (int) mActivity.getResources().getDimension(R.dimen.dim_time_cursor_size);

        // Create the Cursor
        mCursorTimeLine = new ImageView(mActivity);
        mCursorId = new Random().nextInt(29999601) + 400;
        mCursorTimeLine.setId(mCursorId);
        mCursorTimeLine.setImageResource(R.drawable.arrow_elephant);

        mTimeLineLayout.addView(mCursorTimeLine, -1, layoutParams);
    }

    /**
     * Places the cursor's centre on the current time. Bar i starts at the first margin plus i *
     * (width + gap), the minutes past the cell start add width * minutes / 30, and half the cursor
     * size is taken off. At 10:45 that is first + 21 * (width + gap) + 15 * width / 30 - size / 2.
     */
    public void setCursorCurrentPosition() {
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        final int currentMinute = calendar.get(Calendar.MINUTE);
        int index = (currentHour * 2) + (currentMinute / 30);

        int positionX = (int) mActivity.getResources().getDimension(R.dimen.dim_time_first_unit_left)
                + (((int) mActivity.getResources().getDimension(R.dimen.dim_time_unit_width)
                + (int) mActivity.getResources().getDimension(R.dimen.dim_time_unit_left)) * index)
                - ((int) mActivity.getResources().getDimension(R.dimen.dim_time_cursor_size) / 2);
        Log.d(TAG, "[CURRENT_CURSOR] setCursorCurrentPosition() mCursorId=" + mCursorId + " index=" + index + " positionX=" + positionX);
        positionX += (int) ((currentMinute >= 30 ? currentMinute - 30 : currentMinute)
                * mActivity.getResources().getDimension(R.dimen.dim_time_unit_width) / 30f);
        Log.d(TAG, "[CURRENT_CURSOR] setCursorCurrentPosition() positionX + minutes=" + positionX);
        int positionY = (int) mActivity.getResources().getDimension(R.dimen.dim_time_cursor_top);

        ConstraintSet set = new ConstraintSet();
        set.clone(mTimeLineLayout);
        // The cursor has a top constraint but no horizontal one, so ConstraintLayout keeps it at
        // the left edge and the translation alone sets its x.
        set.connect(mCursorId, ConstraintSet.TOP, mTimeLineLayout.getId(), ConstraintSet.TOP, positionY);
        set.setTranslationX(mCursorId, positionX);
        set.applyTo(mTimeLineLayout);
    }

    /**
     * Creates all the time bars that we will need in the Timeline.
     * For 24h -> 48 [= 24h * (60min / 30min)]
     */
    private void createTimeBars() {
        // Id of the previous bar, used to chain each new bar to its right; it is unused for bar 0.
        int barViewId = 0;
        for (int i = 0; i < (24 * (60 / TIME_UNIT_BY_RANGE)); i++) {
            final ConstraintLayout.LayoutParams layoutParams;

            layoutParams =
                    new ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            setUpTheDimensions(i, layoutParams);

            // Create the view
            final ImageView barView = new ImageView(mActivity);
            // Bar ids run from 1 to 48, one above the index.
            barView.setId(i + 1);
            barView.setImageResource(R.drawable.time_unit);

            // Inserted at child position 0, so the bars are drawn beneath the labels, cursor and
            // busy bars added later.
            mTimeLineLayout.addView(barView, 0, layoutParams);

            // Constraints are cloned and applied for each bar so that the next bar can refer to
            // this bar's id.
            ConstraintSet set = new ConstraintSet();
            set.clone(mTimeLineLayout);

            setTimeLineConstraints(barViewId, i, barView, set);

            set.applyTo(mTimeLineLayout);

            barViewId = barView.getId();
            mBarViewsTimeLine.add(barView);
        }
    }

    /**
     * Gives every bar the same top margin, width and height; bar 0 gets the first-cell start
     * margin and the rest the normal gap. The last bar (index 47) also gets the first-cell margin
     * at its end, so the row has the same padding on both sides.
     */
    private void setUpTheDimensions(int currentIndex, ConstraintLayout.LayoutParams layoutParams) {
        layoutParams.topMargin = (int) mActivity.getResources().getDimension(R.dimen.dim_time_unit_top);
        layoutParams.width = (int) mActivity.getResources().getDimension(R.dimen.dim_time_unit_width);
        layoutParams.height = (int) mActivity.getResources().getDimension(R.dimen.dim_time_unit_height);
        layoutParams.setMarginStart((int) mActivity.getResources().getDimension(R.dimen.dim_time_first_unit_left));
        if (currentIndex != 0) {
            layoutParams.setMarginStart((int) mActivity.getResources().getDimension(R.dimen.dim_time_unit_left));
        }

        if (currentIndex == (24 * (60 / TIME_UNIT_BY_RANGE)) - 1) {
            layoutParams.setMarginEnd((int) mActivity.getResources().getDimension(R.dimen.dim_time_first_unit_left));
        }
    }

    /**
     * Chains views from left to right: index 0 is tied to the parent's left, the others to
     * previousId's right, and index 47 is also tied to the parent's right.
     */
    private void setTimeLineConstraints(int previousId, int i, ImageView view, ConstraintSet set) {
        set.connect(view.getId(), ConstraintSet.TOP, mTimeLineLayout.getId(), ConstraintSet.TOP, (int)
                mActivity.getResources().getDimension(R.dimen.dim_time_unit_top));

        if (i == 0) {
            set.connect(view.getId(), ConstraintSet.LEFT,
                    mTimeLineLayout.getId(), ConstraintSet.LEFT);

        } else {
            set.connect(view.getId(), ConstraintSet.LEFT,
                    previousId, ConstraintSet.RIGHT);
        }

        if (i == (24 * (60 / TIME_UNIT_BY_RANGE)) - 1) {
            set.connect(view.getId(), ConstraintSet.RIGHT,
                    mTimeLineLayout.getId(), ConstraintSet.RIGHT);
        }

    }

    /**
     * Adds a label for each of the 24 hours. Label 0 is tied to the parent's left; label i for i
     * above 0 is constrained between bars 2i-1 and 2i, so it sits centred on the boundary where
     * hour i starts.
     */
    private void createHoursTimeline() {
        // For each hours, create an hour
        for (int i = 0; i < 24; i++) {
            final ConstraintLayout.LayoutParams layoutParams;

            // Layout parameters for the view
            layoutParams =
                    new ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);

            layoutParams.topMargin = (int) mActivity.getResources().getDimension(R.dimen.dim_time_text_top);
            layoutParams.setMarginStart((int) mActivity.getResources().getDimension(R.dimen.dim_time_text_left));
            if (i != 0) {
                layoutParams.setMarginStart((int) mActivity.getResources().getDimension(R.dimen.dim_time_unit_left));
            }

            // Create the textView
            final TextView textView = new TextView(mActivity);

            // Get the time of this hour
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, i);
            cal.set(Calendar.MINUTE, 0);
            Date date = cal.getTime();
            // Time text from today's date at hour i in the device's time format.
            String dateString = DateUtils.formatDateTime(mActivity, date.getTime(), DateUtils.FORMAT_SHOW_TIME);

            // Init the view
            textView.setText(dateString);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textView.setTextColor(ContextCompat.getColor(mActivity, R.color.myColorElephant));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(R.dimen.dim_time_text_size));
            textView.setTypeface(null, Typeface.BOLD);
            textView.setId(BASE_TEXT_VIEW_INDEX + i);

            // Inserted at child index i, among the bars added earlier at the front of the list.
            mTimeLineLayout.addView(textView, i, layoutParams);

            ConstraintSet set = new ConstraintSet();
            set.clone(mTimeLineLayout);

            set.connect(textView.getId(), ConstraintSet.TOP,
                    mTimeLineLayout.getId(), ConstraintSet.TOP, (int) mActivity.getResources().getDimension(R.dimen.dim_time_text_top));

            if (i == 0) {
                set.connect(textView.getId(), ConstraintSet.LEFT,
                        mTimeLineLayout.getId(), ConstraintSet.LEFT);

            } else {
                set.connect(textView.getId(), ConstraintSet.LEFT,
                        mBarViewsTimeLine.get((i * 2) - 1).getId(), ConstraintSet.RIGHT);

                set.connect(textView.getId(), ConstraintSet.RIGHT,
                        mBarViewsTimeLine.get(i * 2).getId(), ConstraintSet.LEFT);

            }
            set.applyTo(mTimeLineLayout);
        }
    }

    // endregion

    //region meeting selection

    /**
     * On Meeting Click, we clicked on a meeting. So we open its details.
     *
     * @param meeting Meeting we clicked on to see the details.
     */
    private void onMeetingClick(MeetingEntity meeting) {
        Log.d(TAG, "TimelineComponent::onMeetingClick -> We clicked on the meeting : " + meeting.toString());
        mIsLookingMeetingDetails = true;
        mActivity.showNextOrDetailsMeeting(meeting);

        for (ImageView busyBar : mBarViewsBusyTimeLine) {
            busyBar.setImageResource(R.drawable.time_unit_busy);
        }

        for (ImageView busyBar : mBarViewsBusyTimeLine) {
            if (busyBar.getContentDescription().equals(meeting.getId())) {
                busyBar.setImageResource(R.drawable.time_unit_busy_clicked);
            }
        }
    }

    /**
     * Clears the selection and draws every busy bar with the normal image again.
     */
    public void refreshMeetingClicked() {
        mIsLookingMeetingDetails = false;
        mIdMeetingSelected = "";
        for (ImageView busyBar : mBarViewsBusyTimeLine) {
            busyBar.setImageResource(R.drawable.time_unit_busy);
        }


    }

    // endregion

    //region scroll the timeline

    /**
     * This method is scroll to the left
     */
    private void scrollToLeft() {
        final HorizontalScrollView scrollView = mActivity.findViewById(R.id.scrollView_time_line);

        try {
            // After that, scroll to x position
            scrollView.postDelayed(() -> scrollView.scrollBy(-mLengthTimeLineMove, 0), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is scroll to the Right
     */
    private void scrollToRight() {
        final HorizontalScrollView scrollView = mActivity.findViewById(R.id.scrollView_time_line);

        try {
            // After that, scroll to x position
            scrollView.postDelayed(() -> scrollView.scrollBy(mLengthTimeLineMove, 0), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // endregion

    public void refreshDate(int year, int month, int day) {
        mTimelineComponent.mTimelineDay.set(Calendar.YEAR, year);
        mTimelineComponent.mTimelineDay.set(Calendar.MONTH, month);
        mTimelineComponent.mTimelineDay.set(Calendar.DAY_OF_MONTH, day);

        mTimelineComponent.mMeetingListByDayViewModel.setDay(year, month, day);

        mTimelineComponent.changeTimeLineDayText();

        Calendar today = Calendar.getInstance();
        // The cursor shows the current time, so it is visible only when the chosen day is today.
        if (today.get(Calendar.DAY_OF_YEAR) != mTimelineComponent.getTimelineDay().get(Calendar.DAY_OF_YEAR)
                || today.get(Calendar.YEAR) != mTimelineComponent.getTimelineDay().get(Calendar.YEAR)) {
            mTimelineComponent.getCursorTimeLine().setVisibility(View.GONE);
        } else {
            mTimelineComponent.getCursorTimeLine().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the view model to load the meetings again; new data reaches the timeline through the
     * observer set in init.
     */
    public void refreshMeetingsList() {
        mMeetingListByDayViewModel.refreshMeetingsList();
    }

    //region FRAGMENT
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * Filled in onCreateDialog from the app component; it is package-private so the injector
         * class can assign it.
         */
        @Inject
        TouchEventHandler touchEventHandler;


        /**
         * Set through the setter before show; onDateSet does nothing when it is null.
         */
        private TimelineComponent mTimelineComponent;
        private View mClickView;

        public void setTimelineComponent(TimelineComponent timelineComponent) {
            mTimelineComponent = timelineComponent;
        }

        public void setClickView(View view) {
            mClickView = view;
        }

        /**
         * Injects the touch handler, starts its timer, and disables the day label until the dialog
         * is dismissed. The picker opens on the current date, not on the day the timeline is
         * showing.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Log.d(TAG, "TimelineComponent::DatePickerFragment::onCreateDialog");

            Meeting4DisplayApp.component().inject(this);

            touchEventHandler.enableTimer(this);

            // we disable the textView to prevent simultaneous dialogs to be open
            if (mClickView != null) {
                mClickView.setEnabled(false);
            }
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.DialogTheme, this, year, month, day) {
                // Passes each event to the dialog first, then resets the timer on every press; it
                // always returns false, whatever the dialog returned.
                @Override
                public boolean dispatchTouchEvent(MotionEvent event) {
                    Log.d(TAG, "TimelineComponent::DatePickerFragment::dispatchTouchEvent  [TIMER]");
                    super.dispatchTouchEvent(event);
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchEventHandler.resetTimer();
                    }

                    return false;
                }

                // After closing, stops the timer and enables the day label again so a new picker
                // can be opened.
                @Override
                public void dismiss() {
                    super.dismiss();
                    Log.d(TAG, "TimelineComponent::DatePickerFragment::DatePickerDialog::dismiss");
                    touchEventHandler.disableTimer(this);
                    if (mClickView != null) {
                        mClickView.setEnabled(true);
                    }
                }
            };
            dialog.getDatePicker();
            return dialog;
        }

        /**
         * Forwards the picked date to the timeline with the month still zero-based.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (mTimelineComponent != null) {
                mTimelineComponent.refreshDate(year, month, day);
            }
        }
    }
    // endregion

    //region Getter & Setter

    public ArrayList<ImageView> getBarViewsTimeLine() {
        // Returns the live list, so callers see and can change the same bars this class uses.
        return mBarViewsTimeLine;
    }

    public int getLengthTimeLineMove() {
        return mLengthTimeLineMove;
    }

    private Calendar getTimelineDay() {
        return mTimelineDay;
    }

    public boolean isLookingMeetingDetails() {
        return mIsLookingMeetingDetails;
    }

    public void setIsLookingMeetingDetails(boolean isLookingMeetingDetails) {
        mIsLookingMeetingDetails = isLookingMeetingDetails;
    }

    private ImageView getCursorTimeLine() {
        return mCursorTimeLine;
    }

    public void setCursorTimeLine(ImageView cursorTimeLine) {
        // Replaces only the view reference; mCursorId still holds the first cursor's id, which
        // setCursorCurrentPosition keeps using.
        mCursorTimeLine = cursorTimeLine;
    }

    public ArrayList<ImageView> getBarViewsBusyTimeLine() {
        return mBarViewsBusyTimeLine;
    }

    public MeetingListByDayViewModel getMeetingListByDayViewModel() {
        return mMeetingListByDayViewModel;
    }

    //endregion
}
