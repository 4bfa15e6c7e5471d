/*
 * Shows a dialog anchored at the top of the screen for writing a message from a room to a fixed
 * address, then sends it through the injected MeetingWebService. onCreate inflates the layout,
 * wires the listeners and fills the read-only From, To and Subject fields, in that order. Typing
 * resets the inherited touch-event timer. Pressing send disables that timer, hides the keyboard,
 * starts the button spinner and runs the request on a background thread. Afterwards the dialog
 * finishes a parent ConciergeActivity, reports success or error through MainActivity and dismisses
 * itself.
 */
package com.almevel.meeting4display.ui

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton

import com.google.android.material.textfield.TextInputEditText
import com.almevel.meeting4display.Meeting4DisplayApp
import com.almevel.meeting4display.R
import com.almevel.meeting4display.data.remote.MeetingWebService
import com.almevel.meeting4display.data.remote.dto.MailConciergeDto

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import javax.inject.Inject

import org.jetbrains.anko.doAsync

class ConciergeEmailDialog(private val mParentContext: Context,
                           private val mRoomName: String,
                           private val mRoomAddress: String,
                           private val mEmailAddress: String,
                           private val mSubject: String
) : TouchEventDialog(mParentContext, TAG) {
    @Inject
    lateinit var meetingWebService: MeetingWebService

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    init {
        // Fills the lateinit fields at construction, so they are ready before onCreate or any
        // click handler touches them.
        Meeting4DisplayApp.component().inject(this)
    }

    companion object {
        const val TAG = "ConciergeEmailDialog"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "ConciergeEmailDialog::onCreate starts")

        super.onCreate(savedInstanceState)

        // Must run first, because the later steps look up views with findViewById, which needs the
        // content view set.
        setLayout()

        addListenerToControls()

        initFields()

        Log.d(TAG, "ConciergeEmailDialog::onCreate ends")
    }

    private fun addListenerToControls() {
        Log.d(TAG, "ConciergeEmailDialog::addListenerToControls")

        val textInputBodyContent = findViewById<TextInputEditText>(R.id.textInputBodyContent)
        textInputBodyContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every edit restarts the inherited timer, so typing counts as activity.
                touchEventHandler.resetTimer()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        val imageViewRightArrow = findViewById<ImageView>(R.id.imageViewRightArrow)
        imageViewRightArrow.setOnClickListener {
            dismiss()
        }

        val sendMail = findViewById<CircularProgressButton>(R.id.sendMail)
        sendMail.setOnClickListener {
            // Disables the inherited timer once sending starts, where typing only reset it.
            touchEventHandler.disableTimer(this)

            // Hide soft input
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(window!!.decorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

            // Wait loading
            findViewById<CircularProgressButton>(R.id.sendMail).startAnimation()

            sendEmail()
        }
    }

    private fun setLayout() {
        Log.d(TAG, "ConciergeEmailDialog::setLayout")

        val inflater = layoutInflater
        setContentView(inflater.inflate(R.layout.dialog_concierge_email, null))

        val window: Window? = window
        // Gravity TOP places the dialog window at the top of the screen rather than in the center.
        window?.setGravity(Gravity.TOP)
    }

    private fun initFields() {
        val textViewFrom = findViewById<TextView>(R.id.textViewFromContent)
        textViewFrom.text = mRoomName

        val textViewTo = findViewById<TextView>(R.id.textViewToContent)
        textViewTo.text = mEmailAddress

        val textViewSubjectContent = findViewById<TextView>(R.id.textViewSubjectContent)
        textViewSubjectContent.text = mSubject
    }

    private fun sendEmail() {
        doAsync {
            try {
                Log.d(TAG, "ConciergeEmailDialog::doAsync::sendEmail starts")

                // The Z pattern gives a numeric zone offset such as +0100, with no colon.
                // Locale.ROOT keeps the digits ASCII whatever the device locale.
                val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT)
                val cal = Calendar.getInstance()

                // The body text is read at send time, so the DTO holds whatever the user typed
                // last.
                val dto = MailConciergeDto(
                    mRoomName,
                    mRoomAddress,
                    mEmailAddress,
                    mSubject,
                    findViewById<TextInputEditText>(R.id.textInputBodyContent).text.toString(),
                    formatter.format(cal.time)
                )

                Log.d(TAG, "ConciergeEmailDialog::doAsync::sendEmail data: $dto")

                // execute() runs the call synchronously on this background thread. The ?. chain
                // leaves response null if sendEmailConcierge returns null.
                val response = meetingWebService.sendEmailConcierge(dto)?.execute()

                Log.d(TAG, "ConciergeEmailDialog::doAsync::sendEmail response body ${response?.body()}")
                Log.d(TAG, "ConciergeEmailDialog::doAsync::sendEmail response code ${response?.code().toString()}")

                // Requires the parent context to be an Activity. The cast comes before the success
                // check, so a ConciergeActivity parent is finished whatever the response.
                val activity = mParentContext as Activity
                // Fermer ConciergeActivity
                if (activity is ConciergeActivity) {
                    activity.finish()
                }

                // Prevenir que l'email a ete envoyer
                val applicationContext = context.applicationContext
                // Success needs all three: a response, status 200 and a non-null body. A status of
                // 201 or 500, for example, takes the error branch.
                if (response!= null && response.code() == 200 && response.body() != null) {
                    Log.d(TAG, "ConciergeEmailDialog::doAsync::sendEmail response code ok")
                    MainActivity.emailSent(applicationContext)
                }
                else {
                    Log.d(TAG, "ConciergeEmailDialog::doAsync::sendEmail response code error")
                    // Passes the fixed code 40304, the same one the IOException path uses.
                    MainActivity.actionError(applicationContext, 40304)
                }

                dismiss()
            } catch (e: IOException) {
                Log.e(TAG, "ConciergeEmailDialog::doAsync::sendEmail IOException")
                e.printStackTrace()
                (mParentContext as? ConciergeActivity)?.finish()
                MainActivity.actionError(context.applicationContext, 40304)
                dismiss()
            }

            Log.d(TAG, "ConciergeEmailDialog::doAsync::sendEmail ends")
        }
    }
}
