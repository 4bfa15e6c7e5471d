package unnamed

import android.app.Dialog
import android.database.sqlite.SQLiteDatabase
import android.text.format.DateUtils
import android.util.Log
import android.util.Pair
import android.view.View

import com.almevel.meeting4display.data.local.entity.MeetingEntity
import com.almevel.meeting4display.ui.MainActivity

import java.util.Calendar

/**
 * Bundles two collaborators cast per callback: result callbacks, an event query with criteria, a
 * settings store, or a fragment with a view.
 */
class MeetingActionHandler(val first: Any, val second: Any)
	: DatabaseFunction, EventQuery.Source, ResultListener.Callback, ClickHandler {

	/**
	 * Both callbacks get the same result, first before second.
	 */
	override fun onResult(result: ResultValue) {
		val firstCallback = first as ResultListener.Callback
		val secondCallback = second as ResultListener.Callback
		firstCallback.onResult(result)
		secondCallback.onResult(result)
	}

	override fun apply(input: Any?): Any? {
		val store = first as EventQuery
		val criteria = second as Criteria
		val database = input as SQLiteDatabase
		val limits: NotificationLimits = store.limits
		// Events for the requested scope come first; other scopes only fill what is left of the
		// count limit.
		val list: MutableList<EventRef> = store.query(database, criteria, limits.count())
		for (scope in Scope.values()) {
			if (scope != criteria.scope()) {
				// With a limit of 10 and 7 found, the next scope may add at most 3.
				val remaining = limits.count() - list.size
				if (remaining > 0) {
					list.addAll(store.query(database, criteria.forScope(scope), remaining))
				} else {
					break
				}
			}
		}
		val map = HashMap<Long, MutableSet<EventQuery.Metadata>>()
		// Loads metadata for all events in one query, e.g. ids 3 and 7 give "event_id IN (3,7)".
		val where = StringBuilder("event_id IN (")
		for (i in list.indices) {
			where.append(list[i].id())
			if (i < list.size - 1) where.append(',')
		}
		where.append(')')
		EventQuery.collectMetadata(
			database.query(
				"event_metadata",
				arrayOf("event_id", "name", "value"),
				where.toString(),
				null,
				null,
				null,
				null
			),
			MetadataCollector(0, map)
		)
		val iter = list.listIterator()
		while (iter.hasNext()) {
			val ref = iter.next()
			// Events without metadata keep their original entry.
			if (!map.containsKey(ref.id())) continue
			val builder = ref.event().toBuilder()
			for (md in map[ref.id()]!!) builder.addMetadata(md.name, md.value)
			iter.set(EventItem(ref.id(), ref.criteria(), builder.build()))
		}
		return list
	}

	override fun queryEvents(): Any? {
		val store = first as SettingsStore
		val criteria = second as Criteria
		return store.eventStore.loadEvents(criteria)
	}

	override fun onNewMeetingClick() {
		val frag = first as ActionButtonsFragment
		val settings = second as View
		val mainActivity = frag.mainActivity
		val todayMeetingsVal = mainActivity.todayMeetings
		// Appends the next meeting so the busy-room scan below also considers it.
		todayMeetingsVal.add(mainActivity.nextMeeting.entity)
		val appContext = frag.requireContext()
		val nextMeeting: MeetingEntity? = frag.mainActivity.nextMeeting.entity
		val isRoomAvailable = frag.mainActivity.isFreeStatus
		val TAG = "MeetingListViewModel"
		Log.d(TAG, "GetNewMeetingTimeSlot isRoomAvailable right now : $isRoomAvailable")
		val now = Calendar.getInstance().time
		var dateStart: Calendar? = Calendar.getInstance()
		var proposedEnd: Calendar? = dateStart.clone() as Calendar
		proposedEnd.add(Calendar.MINUTE, 60)
		if (isRoomAvailable) {
			// Free room: now to now+60 min, cut at the next meeting, e.g. 14:00 with a meeting at
			// 14:20 gives 14:00–14:20.
			if (nextMeeting != null && nextMeeting.start.before(proposedEnd.time))
				proposedEnd.time = nextMeeting.start
		} else {
			Log.d(TAG, "GetNewMeetingTimeSlot meetingsList size = " + (todayMeetingsVal.size) + " (today's meetings plus possibly duplicated *twice* next meeting)")
			dateStart = null
			proposedEnd = null
			for (meeting in todayMeetingsVal) {
				if (meeting == null || !meeting.end.after(now)) continue
				// Ongoing or adjoining meetings push the slot start to their end; later ones cap the slot end
				if (!meeting.start.before(now)) {
					// A meeting ending at or before the current start cannot move the slot.
					if (dateStart == null || meeting.end.compareTo(dateStart.time) <= 0) continue
					if (meeting.start.compareTo(dateStart.time) > 0) {
						if (meeting.start.before(proposedEnd!!.time))
							proposedEnd.time = meeting.start
						continue
					}
				}
				// Ongoing 10:00–10:30 with a meeting at 11:00 gives 10:30–11:00.
				dateStart = Calendar.getInstance()
				dateStart.time = meeting.end
				proposedEnd = dateStart.clone() as Calendar
				proposedEnd.add(Calendar.MINUTE, 60)
			}
		}
		if (dateStart != null) {
			Log.d(TAG, "GetNewMeetingTimeSlot free TimeSlot found : " + DateUtils.formatDateTime(appContext, dateStart.time.time, DateUtils.FORMAT_SHOW_TIME) + " - " + DateUtils.formatDateTime(appContext, proposedEnd!!.time.time, DateUtils.FORMAT_SHOW_TIME))
			// A slot that falls on another day is replaced by an empty pair.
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
			frag.mainActivity.views.titleView.text.toString()
		)
		createMeetingDialog.setOnDismissListener(DismissListener(1, settings))
		createMeetingDialog.show()
	}

}
