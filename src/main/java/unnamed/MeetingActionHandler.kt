/*
 * Proposes a time slot for a new meeting and opens a booking dialog prefilled with it and the
 * room's address and name. A free room gets a slot from now of up to 60 minutes. A busy room gets
 * a slot starting where the chain of current meetings ends. A slot not falling today becomes a
 * pair of nulls.
 */
package unnamed

import android.app.Dialog
import android.text.format.DateUtils
import android.util.Log
import android.util.Pair
import android.view.View

import com.almevel.meeting4display.data.local.entity.MeetingEntity
import com.almevel.meeting4display.ui.MainActivity

import java.util.Calendar

/**
 * New-meeting action of the main screen's action buttons, run once the user is logged in: first
 * is the ActionButtonsFragment, second the button, enabled again when the booking dialog closes.
 */
class MeetingActionHandler(val first: Any, val second: Any) {

	fun onNewMeetingClick() {
		val frag = first as ActionButtonsFragment
		val settings = second as View
		val mainActivity = frag.mainActivity
		val todayMeetingsVal = mainActivity.todayMeetings
		todayMeetingsVal.add(mainActivity.nextMeeting.entity)
		val appContext = frag.requireContext()
		val nextMeeting: MeetingEntity? = frag.mainActivity.nextMeeting.entity
		val isRoomAvailable = frag.mainActivity.isFreeStatus
		val TAG = "MeetingListViewModel"
		Log.d(TAG, "GetNewMeetingTimeSlot isRoomAvailable right now : $isRoomAvailable")
		val now = Calendar.getInstance().time
		var dateStart: Calendar? = Calendar.getInstance()
		var proposedEnd: Calendar? = dateStart!!.clone() as Calendar
		proposedEnd!!.add(Calendar.MINUTE, 60)
		if (isRoomAvailable) {
			// With now 10:00 and a next meeting at 10:40, the slot becomes 10:00–10:40 instead of
			// 10:00–11:00.
			if (nextMeeting != null && nextMeeting.start.before(proposedEnd.time))
				proposedEnd.time = nextMeeting.start
		} else {
			Log.d(TAG, "GetNewMeetingTimeSlot meetingsList size = " + (todayMeetingsVal.size) + " (today's meetings plus possibly duplicated *twice* next meeting)")
			dateStart = null
			proposedEnd = null
			// The scan relies on the list's order. With now 10:00, A 9:30–10:15 sets 10:15–11:15,
			// B 10:15–10:45 moves it to 10:45–11:45, and C 11:30–12:00 caps the end at 11:30.
			for (meeting in todayMeetingsVal) {
				if (meeting == null || !meeting.end.after(now)) continue
				// Ongoing or adjoining meetings push the slot start to their end; later ones cap the slot end
				if (!meeting.start.before(now)) {
					// A future meeting is ignored until an ongoing one has set a start, and also
					// when it ends by that start.
					if (dateStart == null || meeting.end.compareTo(dateStart.time) <= 0) continue
					if (meeting.start.compareTo(dateStart.time) > 0) {
						if (meeting.start.before(proposedEnd!!.time))
							proposedEnd.time = meeting.start
						continue
					}
				}
				// Reached for an ongoing meeting, or one starting by the current slot start, so
				// the slot restarts at its end.
				dateStart = Calendar.getInstance()
				dateStart.time = meeting.end
				proposedEnd = dateStart.clone() as Calendar
				proposedEnd.add(Calendar.MINUTE, 60)
			}
		}
		if (dateStart != null) {
			Log.d(TAG, "GetNewMeetingTimeSlot free TimeSlot found : " + DateUtils.formatDateTime(appContext, dateStart.time.time, DateUtils.FORMAT_SHOW_TIME) + " - " + DateUtils.formatDateTime(appContext, proposedEnd!!.time.time, DateUtils.FORMAT_SHOW_TIME))
			// A chain running past midnight yields a slot on another day, which is discarded here.
			if (!DateUtils.isToday(dateStart.time.time)) {
				Log.d(TAG, "GetNewMeetingTimeSlot returns empty TimeSlot because free TimeSlot found isn't today")
				dateStart = null
				proposedEnd = null
			}
		} else {
			Log.d(TAG, "GetNewMeetingTimeSlot no free TimeSlot today")
		}
		val timeSlot = Pair(dateStart, proposedEnd)
		val createMeetingDialog: Dialog = MeetingCreateDialog(
			frag.activity as MainActivity,
			timeSlot,
			frag.getRoomAddress(),
			frag.mainActivity.views.roomNameView.text.toString()
		)
		createMeetingDialog.setOnDismissListener(DismissAction(1, settings))
		createMeetingDialog.show()
	}

}
