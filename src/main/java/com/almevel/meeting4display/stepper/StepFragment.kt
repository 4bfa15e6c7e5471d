/*
 * Drives every page of a setup stepper from one fragment class: the layout id given to newInstance
 * decides which page it is, which buttons exist and which checks verifyStep and isNext apply.
 * Buttons open system screens (device admin, storage permission, usage stats, launcher chooser),
 * test and save web-service credentials, or save a room address. After each action,
 * updateNavigationBar tells the host activity, through OnNavigationBarListener, whether the end
 * buttons may be enabled. Connection values and the room address live in SharedPreferences under
 * string keys read back by setConnectionInfo and initRoomAddressInput. The room page fills two
 * parallel lists from a RoomListViewModel LiveData and shows them in a single-choice dialog.
 */
package com.almevel.meeting4display.stepper

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.MotionEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.crashlytics.android.Crashlytics
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.stepstone.stepper.Step
import com.stepstone.stepper.VerificationError
import com.almevel.meeting4display.Meeting4DisplayApp
import com.almevel.meeting4display.R
import com.almevel.meeting4display.data.Meeting4DisplayRepository
import com.almevel.meeting4display.data.Resource
import com.almevel.meeting4display.data.local.entity.RoomEntity
import com.almevel.meeting4display.kiosk.KioskUtil
import com.almevel.meeting4display.receiver.Meeting4DisplayAdmin
import com.almevel.meeting4display.ui.component.TouchableTextInputEditText
import com.almevel.meeting4display.ui.viewmodel.RoomListViewModel
import com.almevel.meeting4display.util.EncryptionHelper
import com.almevel.meeting4display.util.NetworkHelper
import com.almevel.meeting4display.util.SharedPreferencesHelper
import com.almevel.meeting4display.util.StepperHelper

import javax.inject.Inject

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Implements OnTouchListener only for the room address field, whose right-hand drawable opens the
 * room list dialog.
 */
class StepFragment : ButterKnifeFragment(), com.stepstone.stepper.Step,
    View.OnTouchListener {

    /**
     * Last room dialog built; the LiveData observer invalidates its list view so a dialog already
     * on screen shows newly arrived rooms.
     */
    private var mRoomAlertDialog: AlertDialog? = null
    /**
     * Adapter over mRoomListName, rebuilt on each showRoomListDialog; the observer notifies it
     * after refilling that same list in place.
     */
    private var mRoomArrayAdapter: ArrayAdapter<String>? = null
    /**
     * Parallel to mRoomListName: index i in both lists is the same room, so the dialog shows names
     * but writes the address at the chosen index.
     */
    private var mRoomListAddress = ArrayList<String>()
    private var mRoomListName = ArrayList<String>()
    /**
     * Index of the checked room; set from the saved address by the observer and from the user's
     * pick in the dialog, and -1 when indexOf finds no match.
     */
    private var mRoomPosition: Int = 0
    /**
     * Kept so a second initRoomAddressInput, run each time step 4 is selected, removes the old
     * watcher before adding a new one instead of stacking them.
     */
    private var mRoomTextWatcher: TextWatcher? = null

    /**
     * The lateinit fields below are filled by inject in onViewCreated; reading any of them before
     * that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var meeting4DisplayRepository: Meeting4DisplayRepository

    @Inject
    lateinit var roomListViewModel: RoomListViewModel  // for observe room list

    @Inject
    lateinit var sharedPreferencesHelper: SharedPreferencesHelper

    /**
     * Stays null when the host activity does not implement the interface; every call goes through
     * ?., so navigation updates and next callbacks are then skipped silently.
     */
    private var onNavigationBarListener: OnNavigationBarListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        Log.d(TAG, "StepFragment onAttach")

        if (context is OnNavigationBarListener) {
            onNavigationBarListener = context
        }
    }

    /**
     * Buttons are looked up with ?. because each step layout holds only some of them; a listener
     * is attached only where the button exists.
     */
    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.d(TAG, "StepFragment onViewCreated")

        // Injection must come before updateNavigationBar, because isNext reads sharedPreferences
        // for steps 3 and 4.
        Meeting4DisplayApp.component().inject(this)

        // Mise à jour des boutons
        updateNavigationBar()

        // Demander l'autorisation d'accéder aux Devices
        view!!.findViewById<Button>(R.id.button_admin)?.setOnClickListener {
            // startActivity returns at once, so the following updateNavigationBar reflects the
            // state before the user answers; onSelected refreshes it later.
            askDeviceAdmin()
            updateNavigationBar()
        }
        // Demander la permission en runtime de persistance
        view!!.findViewById<Button>(R.id.button_runtime_permission)?.setOnClickListener {
            askPermission()
            updateNavigationBar()
        }
        // Demander une permission de lecture des statistiques
        view!!.findViewById<Button>(R.id.button_stats)?.setOnClickListener {
            KioskUtil().setUsageStats(activity)
            updateNavigationBar()
        }
        // Demander application par defaut
        view!!.findViewById<Button>(R.id.button_kiosk)?.setOnClickListener {
            KioskUtil().resetPreferredLauncherAndOpenChooser(activity!!.applicationContext)
            updateNavigationBar()
        }

        // Tester les informations de connexion
        view!!.findViewById<Button>(R.id.button_test)?.setOnClickListener {
            testConnectionInformation()
            updateNavigationBar()
        }

        // Next With connexion Parameters
        view!!.findViewById<Button>(R.id.button_connection_next)?.setOnClickListener {
            // Values are written with apply before the listener is told, so preference reads made
            // by the listener already see them in memory.
            saveParameters()
            onNavigationBarListener?.onNextConnectionInformation()
        }
        // Next with room address selected
        view!!.findViewById<Button>(R.id.button_room_next)?.setOnClickListener {
            // Saves whatever is in the room field, without the email check used by the watcher.
            saveParameterRoom()
            onNavigationBarListener?.onNextRoomInformation()
        }
    }

    //----------------------------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------
    //  Room Email Address
    //----------------------------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------

    @SuppressLint("ClickableViewAccessibility")
    private fun initRoomAddress() {
        // The input is set up before the observer so the field and watcher exist when room data
        // arrives.
        initRoomAddressInput()
        initRoomListObserver()
    }

    private fun initRoomListObserver() {
        Log.d(TAG, "StepFragment::initRoomAddress call getRoomsList() ")
        // Null or empty data is ignored, so the previous lists and any "no room" message stay as
        // they were.
        val observable = Observer<Resource<List<RoomEntity>>> { roomListData ->
            if (roomListData?.data != null && roomListData.data?.isNotEmpty() == true) {
                // load list in dialog
                val size: Int? = roomListData.data?.size
                Log.d(TAG, "StepFragment::initRoomAddress getRoomsList =$size")
                clearNoRoomListMessage()
                // prepare 2 alert dialog list (adress and name)
                mRoomListAddress.clear()
                mRoomListName.clear()
                for (roomEntity in roomListData.data!!) {
                    mRoomListAddress.add(roomEntity.address)
                    mRoomListName.add(roomEntity!!.name)
                }
                mRoomArrayAdapter?.notifyDataSetChanged()
                mRoomAlertDialog?.listView?.invalidate()
                // Set position
                if (sharedPreferences.getString("roomAddress", "")?.isNotEmpty() == true) {
                    // Example: saved "b@x" with addresses [a@x, b@x] gives position 1; a saved
                    // address missing from the list gives -1.
                    mRoomPosition = mRoomListAddress.indexOf(sharedPreferences.getString("roomAddress", ""))
                }
            }
        }

        // observe LiveData
        roomListViewModel.roomsList.removeObservers(this)
        // removeObservers first keeps repeated selections of step 4 from registering one more
        // observer each time; the fragment is the lifecycle owner.
        roomListViewModel.roomsList.observe(this, observable)
    }

    /**
     * Fills the field from the "roomAddress" preference, then wires the touch listener and a
     * watcher.
     */
    private fun initRoomAddressInput() {
        view!!.findViewById<TouchableTextInputEditText>(R.id.textInputStepperRoomAddress).setText(sharedPreferences.getString("roomAddress", ""))
        view!!.findViewById<TouchableTextInputEditText>(R.id.textInputStepperRoomAddress).setOnTouchListener(this)
        mRoomTextWatcher?.let { view!!.findViewById<TouchableTextInputEditText>(R.id.textInputStepperRoomAddress).removeTextChangedListener(it) }
        mRoomTextWatcher = object : TextWatcher {
            override fun afterTextChanged(editableNewValue: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The watcher only clears an error, once the text is a non-empty valid email; it
                // never sets one.
                if (s.isNotEmpty() && isValidEmail(s.toString())) {
                    view!!.findViewById<TextInputLayout>(R.id.textInputStepperRoomAddressLayout).error = ""
                }
            }
        }
        view!!.findViewById<TouchableTextInputEditText>(R.id.textInputStepperRoomAddress).addTextChangedListener(mRoomTextWatcher)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        if (motionEvent?.action == MotionEvent.ACTION_UP) {
            if (view != null && view.id == R.id.textInputStepperRoomAddress) {
                // The touch is treated as a click, so performClick is called for accessibility
                // services.
                view.performClick()
                val editText = view as EditText

                // touch on the right drawable opens the room list
                if (editText.compoundDrawables[2] != null) {
                    val bounds = editText.compoundDrawables[2].bounds
                    // The hit zone is the drawable's width measured from the right edge: for a 600
                    // px wide field and a 48 px drawable, x from 552 opens the list.
                    if (bounds != null && motionEvent.x >= view.width - bounds.width()) {
                        // The refresh is asked for before the dialog is shown; the dialog starts
                        // from the current lists and the observer updates its adapter when new
                        // data arrives.
                        roomListViewModel.refreshRoomsList()
                        showRoomListDialog()
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Empty text counts as valid here; the watcher checks non-emptiness itself before calling
     * this.
     */
    private fun isValidEmail(newValue: String): Boolean {
        return newValue.isEmpty() || Patterns.EMAIL_ADDRESS.matcher(newValue).matches()
    }

    /**
     * Always returns true; with no rooms loaded it shows the orange message instead of a dialog.
     */
    private fun showRoomListDialog(): Boolean {
        if (mRoomListAddress.size > 0) {
            clearNoRoomListMessage()

            val builder = AlertDialog.Builder(context)
            builder.setTitle(context?.getString(R.string.pref_general_room_list_title))
            mRoomArrayAdapter = context?.let { ArrayAdapter(it, android.R.layout.select_dialog_singlechoice, mRoomListName) }
            builder.setSingleChoiceItems(mRoomArrayAdapter, mRoomPosition,

                DialogInterface.OnClickListener { dialog, item ->
                    mRoomPosition = item
                    // The address, not the displayed name, goes into the field, using the shared
                    // index of the parallel lists.
                    val value = mRoomListAddress[item]
                    Log.d(TAG, "RoomDialogPreference::AlertDialog value=$value")

                    view!!.findViewById<TouchableTextInputEditText>(R.id.textInputStepperRoomAddress).setText(value)
                    // cancel triggers the dismiss listener below, which re-enables the field.
                    dialog.cancel()
                })

            mRoomAlertDialog = builder.create()
            mRoomAlertDialog?.setOnDismissListener(DialogInterface.OnDismissListener { _ ->
                view!!.findViewById<TouchableTextInputEditText>(R.id.textInputStepperRoomAddress).isEnabled = true
            })

            // The field is disabled while the dialog is open and re-enabled on dismiss.
            view!!.findViewById<TouchableTextInputEditText>(R.id.textInputStepperRoomAddress).isEnabled = false
            mRoomAlertDialog?.show()
            mRoomAlertDialog?.listView?.setItemChecked(mRoomPosition, true)

        } else {
            showNoRoomListMessage()
        }

        return true
    }

    private fun showNoRoomListMessage() {
        view!!.findViewById<TextView>(R.id.textViewStepperRoomSearchResult).text = getString(R.string.text_view_stepper_label_error_room_empty_list)
        view!!.findViewById<TextView>(R.id.textViewStepperRoomSearchResult).setTextColor(ContextCompat.getColor(context!!, R.color.myColorOrange))
    }

    private fun clearNoRoomListMessage() {
        // reset error mesage
        view!!.findViewById<TextView>(R.id.textViewStepperRoomSearchResult).text = ""
    }

//----------------------------------------------------------------------------------------------
//----------------------------------------------------------------------------------------------
//  Connection Credentials test
//----------------------------------------------------------------------------------------------
//----------------------------------------------------------------------------------------------

    private fun testConnectionInformation() {
        // reset resultat
        view!!.findViewById<TextView>(R.id.textViewStepperTestResult).text = ""

        // if all parameters are OK
        if (verifyConnectionInformation()) {
            // save
            saveParameters()
            // try to connect
            tryToConnectUsingInformation()
        }
    }

    /**
     * Save all connection parameters in shared preference
     */
    private fun saveParameters() {
        // Each sub-save applies its own editor; savePreferences is called only after all three
        // values are written.
        saveParameterAddress()
        saveParameterCompanyIdentifier()
        saveParameterConnectionPassword()
        sharedPreferencesHelper.savePreferences()
    }

    /**
     * Save room email var address
     */
    private fun saveParameterRoom() {
        // A missing view or empty text stores an empty string, which overwrites any earlier room
        // address.
        val value: String = if (view?.findViewById<TouchableTextInputEditText>(R.id.textInputStepperRoomAddress)?.text != null &&
            view?.findViewById<TouchableTextInputEditText>(R.id.textInputStepperRoomAddress)?.text!!.isNotEmpty()) {
            view?.findViewById<TouchableTextInputEditText>(R.id.textInputStepperRoomAddress)?.text.toString()
        } else {
            ""
        }
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putString("roomAddress", value)
        editor.apply()
        sharedPreferencesHelper.savePreferences()
    }

    /**
     * Save connection password in shared preference
     */
    private fun saveParameterConnectionPassword() {
        // Non-empty passwords are stored encrypted to Base64; an empty field stores an empty
        // string, not an encrypted one.
        val value = if (view?.findViewById<TextInputEditText>(R.id.textInputStepperConnectionPassword)?.text != null &&
                view?.findViewById<TextInputEditText>(R.id.textInputStepperConnectionPassword)?.text!!.isNotEmpty()) {
            // if ok, encrypt parameter !
            EncryptionHelper.EncryptStringToBase64(view?.findViewById<TextInputEditText>(R.id.textInputStepperConnectionPassword)?.text.toString())
        } else {
            ""
        }
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putString("connectionPassword", value)
        editor.apply()
    }

    /**
     * Save Company identifier in shared preference
     */
    private fun saveParameterCompanyIdentifier() {
        // The identifier is also set as the Crashlytics key "company_id", even when empty.
        val value: String = if (view?.findViewById<TextInputEditText>(R.id.textInputStepperCompanyIdentifier)?.text != null &&
                view?.findViewById<TextInputEditText>(R.id.textInputStepperCompanyIdentifier)?.text!!.isNotEmpty()) {
            view?.findViewById<TextInputEditText>(R.id.textInputStepperCompanyIdentifier)?.text.toString()
        } else {
            ""
        }
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putString("companyIdentifier", value)
        editor.apply()
        Crashlytics.setString("company_id", value)
    }

    /**
     * Save address url web services in shared preference (if ok)
     */
    private fun saveParameterAddress() {
        // ValidateUrl returning null means the URL passed, as in verifyParameterAddress; an empty
        // or rejected URL overwrites the stored one with an empty string.
        val value = if (view?.findViewById<TextInputEditText>(R.id.textInputStepperAddress)?.text != null &&
                view?.findViewById<TextInputEditText>(R.id.textInputStepperAddress)?.text!!.isNotEmpty() &&
                NetworkHelper.ValidateUrl(context, view?.findViewById<TextInputEditText>(R.id.textInputStepperAddress)?.text.toString()) == null) {
            view?.findViewById<TextInputEditText>(R.id.textInputStepperAddress)?.text.toString()
        } else {
            ""
        }
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putString("webServicesUrl", value)
        editor.apply()
    }

    /**
     * Realize network task to test connection credentials
     */
    private fun tryToConnectUsingInformation() {
        Log.d(TAG, "StepFragment [LOGIN] tryToConnectUsingInformation")
        // The block runs on a background thread; each view change is posted through uiThread.
        doAsync {
            // show progress
            uiThread { view!!.findViewById<ProgressBar>(R.id.progressBarTest).visibility = View.VISIBLE }
            // test the connection only when an address is given
            if (view!!.findViewById<TextInputEditText>(R.id.textInputStepperAddress)?.text != null &&
                view!!.findViewById<TextInputEditText>(R.id.textInputStepperAddress).text!!.isNotEmpty()) {
                // Success shows its message in green and failure in red; both also hide the
                // progress bar.
                NetworkHelper().testConnectionInformation(context, object : NetworkHelper.OnTestConnectionResponse {

                    override fun onSuccess(stringResourceId: Int) {
                        uiThread { setTestResultAndStopProgress(stringResourceId, Color.GREEN) }
                    }

                    override fun onError(stringResourceId: Int) {
                        uiThread { setTestResultAndStopProgress(stringResourceId, Color.RED) }
                    }
                })
            } else {
                // Without an address no network test is made; the empty-address message is shown
                // in red instead.
                uiThread { setTestResultAndStopProgress(R.string.text_view_stepper_label_error_address_empty, Color.RED) }
            }
        }

    }

    /**
     * End network task to test connection credentials
     *                 Display result on screen
     */
    fun setTestResultAndStopProgress(resourceIdMessage: Int, resourceIdColor: Int) {
        // The async result can arrive after the fragment's view is gone, so nothing is touched
        // then.
        if (view == null) return
        val result = getString(resourceIdMessage) ?: ""
        view!!.findViewById<TextView>(R.id.textViewStepperTestResult).text = result
        view!!.findViewById<TextView>(R.id.textViewStepperTestResult).setTextColor(resourceIdColor)

        view!!.findViewById<ProgressBar>(R.id.progressBarTest).visibility = View.INVISIBLE
        Log.d(TAG, "StepFragment [LOGIN] setTestResultAndStopProgress $result")
    }

    /**
     * Verify 3 infor : connection and address, company id and password
     * return false if error
     */
    private fun verifyConnectionInformation(): Boolean {
        // every check runs so that all field errors are displayed
        val isAddressValid = verifyParameterAddress()
        val isCompanyIdentifierValid = verifyParameterCompanyIdentifier()
        val isConnectionPasswordValid = verifyParameterConnectionPassword()
        return isAddressValid && isCompanyIdentifierValid && isConnectionPasswordValid
    }

    /**
     * Verify password format
     */
    private fun verifyParameterConnectionPassword(): Boolean {
        // The old error is cleared first so a fixed field loses its message.
        view!!.findViewById<TextInputLayout>(R.id.textInputStepperConnectionPasswordLayout)?.error = ""

        return when {
            // A password is required only when an identifier is given: identifier "abc" with an
            // empty password fails, and both empty passes.
            view!!.findViewById<TextInputEditText>(R.id.textInputStepperConnectionPassword)?.text!!.isEmpty() &&
                    view!!.findViewById<TextInputEditText>(R.id.textInputStepperCompanyIdentifier)?.text!!.isNotEmpty() -> {
                view!!.findViewById<TextInputLayout>(R.id.textInputStepperConnectionPasswordLayout)?.error = getString(R.string.text_view_stepper_label_error_password_is_empty)
                false
            }
            else -> true
        }
    }

    /**
     * Verify identifier format
     */
    private fun verifyParameterCompanyIdentifier(): Boolean {
        // Mirrors the password check: an identifier is required only when a password is given.
        view!!.findViewById<TextInputLayout>(R.id.textInputStepperCompanyIdentifierLayout)?.error = ""
        return when {
            view!!.findViewById<TextInputEditText>(R.id.textInputStepperCompanyIdentifier)?.text!!.isEmpty() &&
                    view!!.findViewById<TextInputEditText>(R.id.textInputStepperConnectionPassword)?.text!!.isNotEmpty() -> {
                view!!.findViewById<TextInputLayout>(R.id.textInputStepperCompanyIdentifierLayout)?.error = getString(R.string.text_view_stepper_label_error_identifier_empty)
                false
            }
            else -> true
        }
    }

    /**
     * Verify Address Url format
     */
    private fun verifyParameterAddress(): Boolean {
        // The address is always required; an empty field and a URL rejected by ValidateUrl get
        // different error texts.
        view!!.findViewById<TextInputLayout>(R.id.textInputStepperAddressLayout)?.error = ""
        return when {
            view!!.findViewById<TextInputEditText>(R.id.textInputStepperAddress)?.text!!.isEmpty() -> {
                view!!.findViewById<TextInputLayout>(R.id.textInputStepperAddressLayout)?.error = getString(R.string.text_view_stepper_label_error_address_empty)
                false
            }
            NetworkHelper.ValidateUrl(context, view!!.findViewById<TextInputEditText>(R.id.textInputStepperAddress)?.text.toString()) != null -> {
                view!!.findViewById<TextInputLayout>(R.id.textInputStepperAddressLayout)?.error = getString(R.string.text_view_stepper_label_error_address_format)
                false
            }
            else -> true
        }
    }

    /**
     * Mise à jour des informations d'accès au stepper
     */
    private fun setConnectionInfo() {
        // Fills the step 3 fields from preferences; empty stored values leave a field as it is.
        Log.d(TAG, "StepFragment::setConnectionInfo ")

        // Url WebServices
        var value = sharedPreferences.getString("webServicesUrl", "")
        if (value != null &&  value.isNotEmpty() == true) {
            view!!.findViewById<TextInputEditText>(R.id.textInputStepperAddress).setText(value)
        }
        // A default address is put in only if neither the stored value nor earlier input filled
        // the field.
        if (view!!.findViewById<TextInputEditText>(R.id.textInputStepperAddress).text!!.isEmpty()) {
            view!!.findViewById<TextInputEditText>(R.id.textInputStepperAddress).setText(getString(R.string.default_input_stepper_label_address))
        }

        // Identifier
        value = sharedPreferences.getString("companyIdentifier", "")
        if (value != null &&  value.isNotEmpty() == true) {
            view!!.findViewById<TextInputEditText>(R.id.textInputStepperCompanyIdentifier).setText(value)
        }
        // Password

        val password = EncryptionHelper.DecryptStringFromBase64(sharedPreferences.getString("connectionPassword", ""))
        // The stored password is decrypted before display.
        if (password.isNotEmpty() == true) {
            view!!.findViewById<TextInputEditText>(R.id.textInputStepperConnectionPassword).setText(password)
        }
    }

    /**
     * Opens the system screen asking to activate Meeting4DisplayAdmin; verifyStep and isNext check
     * the result on step 0.
     */
    private fun askDeviceAdmin() {
        Log.d(TAG, "StepFragment askDeviceAdmin")

        val mAdminName = ComponentName(activity!!.applicationContext, Meeting4DisplayAdmin::class.java)
        val intent = Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mAdminName)
        startActivity(intent)
    }

    // ------------------------------------
    //    STEPPER FRAGMENT
    // ------------------------------------

    override fun onError(error: VerificationError) {
    }

    companion object {

        private val TAG = "StepFragment"

        /**
         * Despite the name, this key holds the layout resource id that getLayoutResId reads back.
         */
        private val LAYOUT_RESOURCE_ID_ARG_KEY = "messageResourceId"


        /**
         * Fragments must be made here, because getLayoutResId dereferences arguments with !! and
         * throws without them.
         */
        fun newInstance(@LayoutRes messageResourceId: Int): StepFragment {
            val stepFragment = StepFragment()
            val arguments = Bundle()
            arguments.putInt(LAYOUT_RESOURCE_ID_ARG_KEY, messageResourceId)
            stepFragment.arguments = arguments

            return stepFragment
        }
    }

    override fun getLayoutResId() = arguments!!.getInt(LAYOUT_RESOURCE_ID_ARG_KEY)

    /**
     * Only steps 0 to 2 can block going forward, each with its own message; every other layout
     * returns null and is let through.
     */
    override fun verifyStep(): VerificationError? {
        var verificationError: VerificationError? = null
        when (getLayoutResId()) {
            R.layout.fragment_step0 -> // If you return null the next step will be shown,
                // else a error message will be displayed and next step will not be shown
                if (!StepperHelper.isAdmin(activity!!.applicationContext)) {
                    verificationError = VerificationError(getString(R.string.text_view_stepper_label_error_admin))
                }
            R.layout.fragment_step1 ->
                if (!StepperHelper.isPermission(activity!!.applicationContext)) {
                    verificationError = VerificationError(getString(R.string.text_view_stepper_label_error_runtime_permission))
                }
            R.layout.fragment_step2 ->
                if (!KioskUtil().isUsageStats(activity!!.applicationContext)) {
                    verificationError = VerificationError(getString(R.string.text_view_stepper_label_error_stats))
                }
            else ->
                verificationError = null
        }
        return verificationError
    }

    /**
     * Same checks as verifyStep for steps 0 to 2, plus preference flags for steps 3 and 4 and the
     * default-launcher check for step 5; this class only reads "connectionNext" and "roomNext".
     */
    private fun isNext(): Boolean {
        return when (getLayoutResId()) {
            R.layout.fragment_step0 -> {
                StepperHelper.isAdmin(activity!!.applicationContext)
            }
            R.layout.fragment_step1 -> {
                StepperHelper.isPermission(activity!!.applicationContext)
            }
            R.layout.fragment_step2 -> {
                KioskUtil().isUsageStats(activity!!.applicationContext)
            }
            R.layout.fragment_step3 ->
                sharedPreferences.getBoolean("connectionNext", false)
            R.layout.fragment_step4 ->
                sharedPreferences.getBoolean("roomNext", false)
            R.layout.fragment_step5 -> {
                KioskUtil().isMyAppLauncherDefault(activity!!.applicationContext)
            }
            else -> false
        }
    }

    /**
     * Called by the stepper each time this page is shown; the page-specific setup runs before the
     * navigation update.
     */
    override fun onSelected() {
        //update UI when this Step page appears

        when (getLayoutResId()) {

            R.layout.fragment_step1 -> {
                Log.d(TAG, "StepFragment onResume 1")

            }
            R.layout.fragment_step2 -> {
                Log.d(TAG, "StepFragment onResume 2")
            }
            R.layout.fragment_step3 -> {
                Log.d(TAG, "StepFragment onResume 3")
                // Runs before setConnectionInfo, which reads preferences, so anything this helper
                // stores there reaches the fields.
                sharedPreferencesHelper.loadConnectionAndRoomInfoInConfigurationFile()
                setConnectionInfo()

            }
            R.layout.fragment_step4 -> {
                Log.d(TAG, "StepFragment onResume 4")
                // The observer is registered before the refresh, so the refreshed list reaches it.
                initRoomAddress()
                roomListViewModel.refreshRoomsList()
            }
            R.layout.fragment_step5 -> {
                Log.d(TAG, "StepFragment onResume 5")
            }

        }
        updateNavigationBar()
    }

    /**
     * Mettre à jour la navigation du stepper
     */
    private fun updateNavigationBar() {
            // Re-evaluates isNext for the current page and passes the result to the host activity.
            onNavigationBarListener?.onChangeEndButtonsEnabled(isNext())
    }

    private fun askPermission() {
        Log.d(TAG, "StepFragment askPermission")
        if (!StepperHelper.isPermission(activity!!.applicationContext)) {
            // Asks for WRITE_EXTERNAL_STORAGE with request code 90 only when StepperHelper reports
            // it missing; otherwise it only logs.
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 90)
        } else {
            Log.w(TAG, "StepFragment askPermission already have")
        }
    }
}
