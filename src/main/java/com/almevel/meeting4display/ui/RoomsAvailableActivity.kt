/*
 * Lists rooms, lets the user open a meeting-creation dialog for one of them, and reports touches
 * to a shared TouchEventHandler. onCreate inflates the layout, checks that each required child
 * view exists, builds RoomsBinding from five of them, takes its services from the app's component
 * graph, and connects an empty room list to a RecyclerView adapter. onResume runs ResumeCallback
 * in the background and hides the system bars after a short delay. Each touch-down resets the
 * handler's timer, and onDestroy disables it. The createMeetingAllowed preference both fills the
 * header description and decides whether a row click opens the dialog.
 */
package com.almevel.meeting4display.ui

import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.format.DateUtils
import android.util.Log
import android.util.Pair
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.almevel.meeting4display.Meeting4DisplayApp
import com.almevel.meeting4display.R
import com.almevel.meeting4display.data.remote.MeetingWebService
import com.almevel.meeting4display.data.remote.dto.RoomDetailsDto
import com.almevel.meeting4display.ui.Handler.TouchEventHandler
import com.almevel.meeting4display.ui.adapter.RoomsAvailableAdapter
import java.util.Calendar
import unnamed.ActionHeaderBinding
import unnamed.DismissAction
import unnamed.DispatchingClickListener
import unnamed.MeetingCreateDialog
import unnamed.ResumeCallback
import unnamed.RoomsBinding
import unnamed.SystemUiRunnable
import org.jetbrains.anko.doAsync

/**
 * Activity listing the rooms currently available
 */
class RoomsAvailableActivity : AppCompatActivity(), RecyclerViewClickListener {

    /**
     * Assigned only after every lookup in onCreate succeeds; its root becomes the content view.
     */
    lateinit var binding: RoomsBinding

    /**
     * Taken from the component graph, enabled at the end of view setup, reset on each touch-down
     * and disabled in onDestroy, so onCreate must have finished before either of the later calls
     * runs.
     */
    lateinit var touchEventHandler: TouchEventHandler

    /**
     * Read from the launching intent's currentRoomAddress extra in onCreate. When the extra is
     * absent, Kotlin's toString on null gives the text null, so this lateinit field is still
     * initialised.
     */
    lateinit var currentRoomAddress: String

    /**
     * Taken from the component graph in onCreate, together with the handler and the preferences.
     */
    lateinit var meetingWebService: MeetingWebService
    /**
     * Read for createMeetingAllowed when the header is built and again on every row click, so a
     * change to that flag affects clicks without recreating the activity.
     */
    private lateinit var sharedPreferences: SharedPreferences

    /**
     * Typed as a read-only List but created as an ArrayList and passed to the adapter as that same
     * object. recyclerViewListClicked indexes it by adapter position, so it has to stay in step
     * with the rows on screen.
     */
    lateinit var mListRooms: List<RoomDetailsDto>

    private lateinit var viewManager: LinearLayoutManager
    /**
     * Built over the same list object that mListRooms refers to, with this activity as its click
     * listener.
     */
    lateinit var viewAdapter: RoomsAvailableAdapter

    /**
     * Each lookup is nested in the previous one's let, so the setup block runs only when all
     * nineteen views are found. The first null skips everything that follows and falls through to
     * the throw at the end.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("RoomsAvailableActivity", "::onCreate starts")

        // Inflated with a null parent, so the tree is detached until setContentView attaches it
        // below.
        val view = this.layoutInflater.inflate(R.layout.activity_rooms_available, null, false)

        // missingViewId always holds the id of the lookup in progress, so when a lookup returns
        // null the exception at the end names that view.
        var missingViewId = R.id.rooms_available_action_header_layout
        ViewBindings.findChildViewById<View>(view, R.id.rooms_available_action_header_layout)?.let {
            val actionHeader = ActionHeaderBinding.bind(it)
            // The root is cast here, so a layout whose root is not a CoordinatorLayout fails with
            // a ClassCastException instead of the message built below.
            val rootLayout = view as CoordinatorLayout
            missingViewId = R.id.rooms_available_columns_constraint_layout
            // The views from here through the until guideline are only checked for presence; none
            // of them is kept.
            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.rooms_available_columns_constraint_layout)?.let {
                missingViewId = R.id.rooms_available_columns_equipments_text_view
                ViewBindings.findChildViewById<TextView>(view, R.id.rooms_available_columns_equipments_text_view)?.let {
                    missingViewId = R.id.rooms_available_columns_room_text_view
                    ViewBindings.findChildViewById<TextView>(view, R.id.rooms_available_columns_room_text_view)?.let {
                        missingViewId = R.id.rooms_available_columns_until_text_view
                        ViewBindings.findChildViewById<TextView>(view, R.id.rooms_available_columns_until_text_view)?.let {
                            missingViewId = R.id.rooms_available_constraint_layout
                            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.rooms_available_constraint_layout)?.let {
                                missingViewId = R.id.rooms_available_constraint_layout_header
                                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.rooms_available_constraint_layout_header)?.let {
                                    missingViewId = R.id.rooms_available_guideline_capacity_end
                                    ViewBindings.findChildViewById<Guideline>(view, R.id.rooms_available_guideline_capacity_end)?.let {
                                        missingViewId = R.id.rooms_available_guideline_capacity_start
                                        ViewBindings.findChildViewById<Guideline>(view, R.id.rooms_available_guideline_capacity_start)?.let {
                                            missingViewId = R.id.rooms_available_guideline_equipments_end
                                            ViewBindings.findChildViewById<Guideline>(view, R.id.rooms_available_guideline_equipments_end)?.let {
                                                missingViewId = R.id.rooms_available_guideline_equipments_start
                                                ViewBindings.findChildViewById<Guideline>(view, R.id.rooms_available_guideline_equipments_start)?.let {
                                                    missingViewId = R.id.rooms_available_guideline_header
                                                    ViewBindings.findChildViewById<Guideline>(view, R.id.rooms_available_guideline_header)?.let {
                                                        missingViewId = R.id.rooms_available_guideline_room_end
                                                        ViewBindings.findChildViewById<Guideline>(view, R.id.rooms_available_guideline_room_end)?.let {
                                                            missingViewId = R.id.rooms_available_guideline_room_start
                                                            ViewBindings.findChildViewById<Guideline>(view, R.id.rooms_available_guideline_room_start)?.let {
                                                                missingViewId = R.id.rooms_available_guideline_until_end
                                                                ViewBindings.findChildViewById<Guideline>(view, R.id.rooms_available_guideline_until_end)?.let {
                                                                    missingViewId = R.id.rooms_available_guideline_until_start
                                                                    ViewBindings.findChildViewById<Guideline>(view, R.id.rooms_available_guideline_until_start)?.let {
                                                                        missingViewId = R.id.rooms_available_list_recycler_view
                                                                        // Only the recycler view, the none text view and the
                                                                        // progress bar, plus the header binding and root, go
                                                                        // into RoomsBinding.
                                                                        ViewBindings.findChildViewById<RecyclerView>(view, R.id.rooms_available_list_recycler_view)?.let { listRecyclerView ->
                                                                            missingViewId = R.id.rooms_available_none_text_view
                                                                            ViewBindings.findChildViewById<TextView>(view, R.id.rooms_available_none_text_view)?.let { noneTextView ->
                                                                                missingViewId = R.id.rooms_available_progress_bar
                                                                                ViewBindings.findChildViewById<ProgressBar>(view, R.id.rooms_available_progress_bar)?.let { roomsAvailableProgressBar ->
                                                                                    this.binding = RoomsBinding(rootLayout, actionHeader, noneTextView, roomsAvailableProgressBar, listRecyclerView)
                                                                                    // Must come before the findViewById call below,
                                                                                    // which searches the activity's content view and
                                                                                    // finds nothing until the content is set.
                                                                                    setContentView(binding.root)
                                                                                    val localComponent = Meeting4DisplayApp.componentGraph
                                                                                    // All three dependencies come through providers on
                                                                                    // the app-wide componentGraph.
                                                                                    this.touchEventHandler = localComponent.touchEventHandlerProvider.get()
                                                                                    this.meetingWebService = localComponent.meetingWebServiceProvider.get()
                                                                                    this.sharedPreferences = localComponent.sharedPreferencesProvider.get()
                                                                                    // Paired with the disableTimer call in onDestroy.
                                                                                    this.touchEventHandler.enableTimer(this)

                                                                                    // Starts empty; the adapter below receives this
                                                                                    // exact instance.
                                                                                    this.mListRooms = ArrayList<RoomDetailsDto>()
                                                                                    this.viewManager = LinearLayoutManager(this)
                                                                                    // The cast succeeds because the line above created
                                                                                    // an ArrayList.
                                                                                    this.viewAdapter = RoomsAvailableAdapter(this.mListRooms as ArrayList<RoomDetailsDto>, this)

                                                                                    // Finds the same view already held as
                                                                                    // listRecyclerView; the non-null assertion throws if
                                                                                    // the lookup fails.
                                                                                    val roomsAvailableListRecyclerView = findViewById<RecyclerView>(R.id.rooms_available_list_recycler_view)!!
                                                                                    // Tells the RecyclerView that adapter changes do not
                                                                                    // alter its own size, so it can skip measuring
                                                                                    // itself again when items change.
                                                                                    roomsAvailableListRecyclerView.setHasFixedSize(true)
                                                                                    roomsAvailableListRecyclerView.layoutManager = this.viewManager
                                                                                    roomsAvailableListRecyclerView.adapter = this.viewAdapter

                                                                                    // color progress bar depending on the android version
                                                                                    val progressBar = binding.roomsAvailableProgressBar
                                                                                    // Tint lists exist only from API 21. Older versions
                                                                                    // instead mutate the indeterminate drawable, so the
                                                                                    // colour filter does not spread to other progress
                                                                                    // bars that share its drawable state.
                                                                                    @Suppress("DEPRECATION")
                                                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                                                        progressBar.progressTintList =
                                                                                            ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.myColorGreen))
                                                                                        progressBar.indeterminateTintList =
                                                                                            ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.myColorGreen))
                                                                                    } else {
                                                                                        val drawable =
                                                                                            progressBar.indeterminateDrawable.mutate()
                                                                                        drawable.setColorFilter(
                                                                                            ContextCompat.getColor(
                                                                                                applicationContext,
                                                                                                R.color.myColorGreen
                                                                                            ), PorterDuff.Mode.SRC_IN
                                                                                        )
                                                                                        progressBar.indeterminateDrawable = drawable
                                                                                    }

                                                                                    // init action header
                                                                                    binding.actionHeader.title.setText(R.string.rooms_available_header_title)
                                                                                    // The description appears only when meeting creation
                                                                                    // is allowed, the same flag that gates row clicks.
                                                                                    if (sharedPreferences.getBoolean("createMeetingAllowed", false)) {
                                                                                        binding.actionHeader.description.setText(R.string.rooms_available_header_description)
                                                                                    } else {
                                                                                        binding.actionHeader.description.text = ""
                                                                                    }
                                                                                    // Back-arrow clicks are routed through
                                                                                    // DispatchingClickListener with this activity.
                                                                                    binding.actionHeader.backArrow.setOnClickListener(DispatchingClickListener(3, this))

                                                                                    // retrieve current room address from calling activity
                                                                                    this.currentRoomAddress =
                                                                                        this.getIntent().getStringExtra("currentRoomAddress")
                                                                                            .toString()

                                                                                    Log.d("RoomsAvailableActivity", "::onCreate ends")
                                                                                    // Returns here on success; reaching the throw below
                                                                                    // means some lookup returned null.
                                                                                    return
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if the until column text view is missing, missingViewId was set to its id
        // just before its lookup, so the message names rooms_available_columns_until_text_view.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
            missingViewId
        ))
    }

    // when an item of the recycler view is clicked
    override fun recyclerViewListClicked(view: View, position: Int, parentData: Any?) {
        // Nothing happens unless createMeetingAllowed is true. The position indexes mListRooms
        // directly.
        if (sharedPreferences.getBoolean("createMeetingAllowed", false)) {

            // create a timeSlot from now until minimum between the min slot duration
            // and the end of the availability of the found room
            val until = this.mListRooms[position].untilDate
            // start is the current time, and end is first set 60 minutes later.
            val start = Calendar.getInstance()
            // The clone lets end be moved without changing start.
            val end = start.clone() as Calendar
            end.add(Calendar.MINUTE, 60)
            Log.d(
                "RoomsAvailableActivity",
                "getNewMeetingTimeSlot init start[${DateUtils.formatDateTime(applicationContext, start.time.time, DateUtils.FORMAT_SHOW_TIME)}] end[${DateUtils.formatDateTime(applicationContext, end.time.time, DateUtils.FORMAT_SHOW_TIME)}]"
            )
            // The slot ends at whichever comes first, one hour from now or the room's untilDate. A
            // click at 10:00 with untilDate 10:40 gives a slot from 10:00 to 10:40. With untilDate
            // 12:00, end stays at 11:00.
            if (until.before(end.time)) {
                end.time = until
            }
            Log.d(
                "RoomsAvailableActivity",
                "getNewMeetingTimeSlot room available start[${DateUtils.formatDateTime(applicationContext, start.time.time, DateUtils.FORMAT_SHOW_TIME)}] end[${DateUtils.formatDateTime(applicationContext, end.time.time, DateUtils.FORMAT_SHOW_TIME)}]"
            )
            // An android.util.Pair of the two Calendar objects, passed to the dialog together with
            // the room's address and name.
            val timeSlot = Pair(start, end)
            val name = mListRooms[position].name
            val address = mListRooms[position].address

            // open the meeting creation dialog for this timeSlot and room
            val meetingCreateDialog = MeetingCreateDialog(this, timeSlot, address, name)
            // The clicked row view is handed to DismissAction, which runs when the dialog closes.
            meetingCreateDialog.setOnDismissListener(DismissAction(1, view))
            meetingCreateDialog.show()
        }
    }

    // reset the touch event handler on each touch
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // super runs first, so child views still receive every event. Its result is discarded, and
        // this method returns false.
        super.dispatchTouchEvent(event)
        // Only ACTION_DOWN resets the timer, so each gesture resets it once rather than on every
        // move.
        if (event.action == MotionEvent.ACTION_DOWN) {
            Log.d(
                "RoomsAvailableActivity",
                "::dispatchTouchEvent TouchEventHandler reset"
            )
            touchEventHandler.resetTimer()
        }
        return false
    }

    // when activity is destroyed
    public override fun onDestroy() {
        super.onDestroy()
        Log.d(
            "RoomsAvailableActivity",
            "::onDestroy TouchEventHandler disableTimer"
        )
        // Undoes the enableTimer call made at the end of view setup.
        touchEventHandler.disableTimer(this)
    }

    // when activity resumes
    public override fun onResume() {
        super.onResume()
        Log.d("RoomsAvailableActivity", "::onResume starts")
        // Runs ResumeCallback on a background thread through Anko's doAsync, with no exception
        // handler given.
        doAsync(null, ResumeCallback(this))
        // hide the navigation bar after a short delay
        Log.d("LookAndVisibilityHelper", "LookAndVisibilityHelper::hideNavigationBar [NAVIGATION_BAR] delayMillis=100")
        val decorView = window.decorView
        // Handler() binds to the calling thread's looper, which is the main thread here. After 100
        // ms it posts SystemUiRunnable with flags that hide the navigation and status bars in
        // immersive mode while keeping the layout stable.
        Handler().postDelayed(SystemUiRunnable(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE, 1, decorView), 100)
        Log.d("RoomsAvailableActivity", "::onResume ends")
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
