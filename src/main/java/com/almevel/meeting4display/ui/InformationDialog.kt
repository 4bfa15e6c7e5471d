/*
 * Shows a dialog with a room's capacity and a grid of its resources, fetched from the web service
 * by room address. onCreate inflates the layout, builds an empty four-column grid and then calls
 * updateInformation. updateInformation shows the progress bar, runs retrieveRoomDetails off the
 * main thread, and afterwards runs displayRoomDetails on the UI thread. The fields mResourcesList
 * and mCapacity are written by the background fetch and read by the display step, which starts
 * only after the fetch has returned.
 */
package com.almevel.meeting4display.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.almevel.meeting4display.Meeting4DisplayApp
import com.almevel.meeting4display.R
import com.almevel.meeting4display.data.remote.MeetingWebService
import com.almevel.meeting4display.data.remote.dto.ResourceDto
import com.almevel.meeting4display.ui.component.ResourceRecyclerView
import com.almevel.meeting4display.util.LookAndVisibilityHelper

import java.io.IOException

import javax.inject.Inject

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import unnamed.ResourceAdapter

/**
 * mRoomAddress may be null or empty; in that case no request is made, and the dialog shows
 * capacity 0 with the no-resources text.
 */
class InformationDialog(mContext: Context, private val mRoomAddress: String?)
    : TouchEventDialog(mContext, TAG) {

    @Inject
    lateinit var meetingWebService : MeetingWebService
    private var mResourcesRecyclerView : ResourceRecyclerView? = null
    private lateinit var mResourcesList : List<ResourceDto>
    private lateinit var mResourcesViewManager: RecyclerView.LayoutManager
    private lateinit var mResourcesAdapter : ResourceAdapter
    private var mCapacity : Int = 0

    init {
        // Fills meetingWebService during construction, before onCreate, so the service is ready
        // when updateInformation starts the fetch.
        Meeting4DisplayApp.getComponentGraph().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "InformationDialog::onCreate starts")

        setContentView(layoutInflater.inflate(R.layout.dialog_information, null))
        LookAndVisibilityHelper.setProgressBar(context, findViewById(R.id.information_progress_bar)!!)

        // The adapter must exist before updateInformation runs, because displayRoomDetails calls
        // swap on it.
        setResourcesRecyclerView()
        updateInformation()
        Log.d(TAG, "InformationDialog::onCreate ends")
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Lets the base dialog handle the touch first, then restarts the timer on ACTION_DOWN; the
        // result of super is ignored and false is always returned.
        super.dispatchTouchEvent(event)

        if(event.action == MotionEvent.ACTION_DOWN) {
            Log.d(TAG, "InformationDialog::dispatchTouchEvent TouchEventHandler reset")
            touchEventHandler.resetTimer()
        }
        return false
    }

    private fun setResourcesRecyclerView() {
        Log.d(TAG, "InformationDialog::setCategoryRecyclerView")
        mResourcesList = ArrayList()
        // Four columns, so for example ten resources fill three rows of 4, 4 and 2.
        mResourcesViewManager = GridLayoutManager(context, 4)

        // The adapter starts with the empty list; displayRoomDetails later swaps in the fetched
        // one.
        mResourcesAdapter = ResourceAdapter(mResourcesList as ArrayList<ResourceDto>, null, null, R.layout.information_resource_item_layout, context)

        mResourcesRecyclerView = findViewById<ResourceRecyclerView>(R.id.rv_parent_list_recycler_view)!!.apply {
            setHasFixedSize(true)
            layoutManager = mResourcesViewManager
            adapter = mResourcesAdapter
        }
    }

    private fun updateInformation() {
        findViewById<ProgressBar>(R.id.information_progress_bar)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.information_none_text_view)!!.visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(R.id.information_capacity_constraint_layout)!!.visibility = View.INVISIBLE
        doAsync {
            Log.d("RoomsAvailableActivity", "InformationDialog::updateInformation starts")
            // A null or empty address skips the request, so the list stays empty and capacity
            // stays 0.
            if(mRoomAddress != null && mRoomAddress != "") {
                Log.d(TAG, "InformationDialog::doInBackground with current room::" + mRoomAddress)
                retrieveRoomDetails()
            }
            // Runs after retrieveRoomDetails has returned, so it sees the fetched values, and
            // views are changed only on the main thread.
            uiThread { displayRoomDetails() }
        }
    }

    internal fun displayRoomDetails() {
        Log.d(TAG, "InformationDialog::displayRoomDetails size = " + mResourcesList.size)
        findViewById<ProgressBar>(R.id.information_progress_bar)!!.visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(R.id.information_capacity_constraint_layout)!!.visibility = View.VISIBLE
        // getQuantityString picks the plural form for mCapacity and formats the same number into
        // it, for example capacity 8 picks the form for 8 and inserts 8.
        findViewById<TextView>(R.id.information_capacity_text_view)!!.text = context.resources.getQuantityString(R.plurals.information_capacity_text_view, mCapacity, mCapacity)
        // An empty list leaves the grid untouched and shows the none text instead. This happens
        // with no address, a failed call or a room with no resources.
        if(mResourcesList.size > 0)
            mResourcesAdapter.swap(mResourcesList as ArrayList<ResourceDto>)
        else
            findViewById<TextView>(R.id.information_none_text_view)!!.visibility = View.VISIBLE
    }

    internal fun retrieveRoomDetails() {
        try {
            Log.d(TAG, "InformationDialog::retrieveRoomDetails starts")
            val call = meetingWebService.getResources(mRoomAddress)
            // execute blocks until the response arrives, so this must run off the main thread, as
            // updateInformation arranges.
            val response = call?.execute()
            Log.d(TAG, "InformationDialog::retrieveRoomDetails response body " + response?.body())
            Log.d(TAG, "InformationDialog::retrieveRoomDetails response code " + response?.code())
            // Only a 200 response with a body updates the fields; any other code, or a null call,
            // keeps the empty list and 0 capacity.
            if (response != null && (response.code() == 200) && (response.body() != null)) {
                response.body()?.let {
                    mResourcesList = it.displayedResourcesIconsName
                    mCapacity = it.capacity
                }
            }
            Log.d(TAG, "InformationDialog::retrieveRoomDetails list " + mResourcesList.size)
        } catch(e: IOException) {
            Log.e(TAG, "InformationDialog::retrieveRoomDetails doInBackground IOException" )
            e.printStackTrace()
        }
        Log.d(TAG, "InformationDialog::retrieveRoomDetails ends")
    }

    companion object {
        const val TAG = "InformationDialog"
    }
}
