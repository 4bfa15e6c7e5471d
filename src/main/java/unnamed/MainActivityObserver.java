/*
 * Reacts to Resource updates for the main activity as a lifecycle Observer, with kind choosing the
 * handler. Kind 0 fills the room-name header. A non-empty customRoomName preference wins;
 * otherwise only a SUCCESS resource is used, and it shows the room's name, or an unknown-name
 * string when the data or name is null. Any other kind handles the meetings list. It stores the
 * list as today's meetings, redraws the timeline on SUCCESS and logs the times of each stored
 * meeting.
 */
package unnamed;

import android.text.format.DateUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.Resource;
import com.almevel.meeting4display.data.Status;
import com.almevel.meeting4display.data.local.entity.MeetingEntity;
import com.almevel.meeting4display.data.local.entity.RoomEntity;
import com.almevel.meeting4display.ui.MainActivity;

import java.util.Calendar;
import java.util.List;

public final class MainActivityObserver implements Observer {
    public final MainActivity activity;
    public final int kind;

    public MainActivityObserver(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        String roomName;
        TextView textView;
        switch (this.kind) {
            case 0:
                Resource resource = (Resource) obj;
                MainActivity activity = this.activity;
                // The custom name overrides any room resource, even one that is still loading or
                // has failed; the default empty string means no override.
                String customRoomName = activity.preferences.getString("customRoomName", "");
                if (!customRoomName.isEmpty()) {
                    textView = activity.views.roomNameView;
                } else if (resource.status != Status.SUCCESS) {
                    return;
                } else {
                    if (resource.data == null || ((RoomEntity) resource.data).getName() == null) {
                        Log.d("MainActivity", "updateRoomName impossible to get current room name");
                        textView = activity.views.roomNameView;
                        roomName = activity.getResources().getString(R.string.text_view_header_room_name_unknown);
                        textView.setText(roomName);
                        return;
                    }
                    Log.d("MainActivity", "updateRoomName current room changed, name = " + ((RoomEntity) resource.data).getName());
                    activity.views.roomNameView.setText(((RoomEntity) resource.data).getName());
                    return;
                }
                // Reached only from the custom-name branch, which chose the text view above.
                roomName = customRoomName;
                textView.setText(roomName);
                return;
            default:
                Resource meetingsResource = (Resource) obj;
                MainActivity mainActivity = this.activity;
                String logoPath = MainActivity.logoPngFilePath;
                mainActivity.getClass();
                // A null resource or null data is ignored entirely, so the timeline and
                // todayMeetings keep their previous state.
                if (!(meetingsResource == null || meetingsResource.data == null)) {
                    // Today's list is replaced only while the view model's day is still today.
                    // Otherwise the view model moves to today and the previous list is kept.
                    if (DateUtils.isToday(mainActivity.deviceViewModel.getDayEnd().getTime().getTime())) {
                        Log.d("MainActivity", "updateMeetingsData set todayMeetings if today");
                        mainActivity.todayMeetings = (List) meetingsResource.data;
                    } else {
                        // Calendar.MONTH is passed in Calendar's zero-based form, exactly as
                        // Calendar returns it.
                        Calendar today = Calendar.getInstance();
                        mainActivity.deviceViewModel.setDay(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
                    }
                    // The timeline is drawn from this resource's data even when the day check did
                    // not store it; statuses other than SUCCESS only affect todayMeetings.
                    if (meetingsResource.status == Status.SUCCESS) {
                        Log.d("MainActivity", "updateMeetingsTimeline");
                        mainActivity.timelineHelper.showMeetings((List) meetingsResource.data);
                    }
                    // This may still hold an earlier list when the day check skipped storing, or
                    // be null if nothing was ever stored.
                    List<MeetingEntity> todayMeetings = mainActivity.todayMeetings;
                    if (todayMeetings != null) {
                        for (MeetingEntity meeting : todayMeetings) {
                            // Flag 1 is DateUtils.FORMAT_SHOW_TIME, so only the time of day of
                            // each start and end is logged.
                            Log.d("MainActivity", "updateMeetingsData set todayMeetings start[" + DateUtils.formatDateTime(mainActivity, meeting.getStart().getTime(), 1) + "] end[" + DateUtils.formatDateTime(mainActivity, meeting.getEnd().getTime(), 1) + "] isCurrent [" + meeting.isCurrent() + "]");
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
