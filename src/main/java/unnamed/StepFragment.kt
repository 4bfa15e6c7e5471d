/*
 * Drives one page of a setup stepper, chosen by the layout id in the fragment arguments; that id
 * selects every branch below. Pages 0 to 3 check system grants (device admin, storage access,
 * usage stats, overlay), page 4 collects the web service address, company identifier and
 * connection password, page 5 picks a room, and page 6 checks the default launcher. onViewCreated
 * wires views and listeners, onSelected fills the page each time the stepper shows it, and
 * updateButtonStates reports completion to the host captured in onAttach. saveSettings writes the
 * page 4 form to shared preferences, and verifyStep gates leaving a page.
 */
package unnamed

import android.app.AlertDialog
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.almevel.meeting4display.Meeting4DisplayApp
import com.almevel.meeting4display.R
import com.almevel.meeting4display.receiver.Meeting4DisplayAdmin
import com.almevel.meeting4display.stepper.OnNavigationBarListener
import com.almevel.meeting4display.ui.viewmodel.RoomListViewModel
import com.almevel.meeting4display.util.EncryptionHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.stepstone.stepper.Step
import com.stepstone.stepper.VerificationError

class StepFragment : BaseFragment(), Step, View.OnTouchListener {

    /**
     * Assigned in onViewCreated; because it is lateinit, any read before then, including one from
     * updateButtonStates or onSelected, throws.
     */
    lateinit var sharedPreferences: SharedPreferences

    lateinit var sharedPreferencesHelper: PreferencesHelper

    /**
     * A new instance is built from the repository in each onViewCreated, not obtained from a
     * ViewModelProvider.
     */
    private lateinit var roomListViewModel: RoomListViewModel

    /**
     * Set only in onAttach when the host implements OnNavigationBarListener. While it is null,
     * updateButtonStates returns early and no step state is reported.
     */
    @JvmField var stepHost: OnNavigationBarListener? = null

    /**
     * rooms decides whether the room dialog in onTouch opens at all, while roomNames supplies its
     * rows; selectedRoomIndex is the row checked when the dialog opens. Nothing in this class adds
     * to these lists.
     */
    @JvmField val rooms = ArrayList<String>()
    @JvmField val roomNames = ArrayList<String>()
    @JvmField var selectedRoomIndex = 0

    /**
     * Both are rebuilt on each tap of the room field's right-hand drawable.
     */
    @JvmField var roomDialog: AlertDialog? = null
    @JvmField var roomAdapter: ArrayAdapter<String>? = null

    /**
     * These references are nullable because each page's layout holds only some of these views;
     * findViewById leaves the rest null, and the safe calls skip them.
     */
    private var adminButton: Button? = null
    private var runtimePermissionButton: Button? = null
    private var statsButton: Button? = null
    private var manageOverlayButton: Button? = null
    private var kioskButton: Button? = null
    private var testButton: Button? = null
    private var connectionNextButton: Button? = null
    private var roomNextButton: Button? = null

    @JvmField var testResultView: TextView? = null
    @JvmField var roomSearchResultView: TextView? = null
    @JvmField var addressView: TextView? = null

    private var connectionPasswordInput: TextInputEditText? = null
    private var companyIdentifierInput: TextInputEditText? = null
    @JvmField var roomAddressInput: TextInputEditText? = null
    /**
     * Kept so the next selection of page 5 can remove this watcher before adding a new one,
     * leaving only one attached.
     */
    private var roomAddressWatcher: RoomAddressTextWatcher? = null
    @JvmField var testProgressBar: ProgressBar? = null

    private var addressLayout: TextInputLayout? = null
    private var companyIdentifierLayout: TextInputLayout? = null
    private var connectionPasswordLayout: TextInputLayout? = null
    @JvmField var roomAddressLayout: TextInputLayout? = null


    /**
     * The preference fields are set before updateButtonStates runs, because its page 4 and 5
     * branches read sharedPreferences.
     */
    override fun onViewCreated(view: View) {
        Log.d(TAG, "onViewCreated")

        val componentGraph = Meeting4DisplayApp.getComponentGraph()

        val repository = componentGraph.repositoryProvider.get()
        sharedPreferences = componentGraph.sharedPreferencesProvider.get()
        sharedPreferencesHelper = componentGraph.preferencesHelperProvider.get()
        roomListViewModel = RoomListViewModel(componentGraph.repositoryProvider.get())


        adminButton = view.findViewById(R.id.button_admin)
        runtimePermissionButton = view.findViewById(R.id.button_runtime_permission)
        statsButton = view.findViewById(R.id.button_stats)
        manageOverlayButton = view.findViewById(R.id.button_manage_overlay)
        kioskButton = view.findViewById(R.id.button_kiosk)
        testButton = view.findViewById(R.id.button_test)
        connectionNextButton = view.findViewById(R.id.button_connection_next)
        roomNextButton = view.findViewById(R.id.button_room_next)
        roomAddressInput = view.findViewById(R.id.textInputStepperRoomAddress)
        testResultView = view.findViewById(R.id.textViewStepperTestResult)
        roomAddressLayout = view.findViewById(R.id.textInputStepperRoomAddressLayout)
        roomSearchResultView = view.findViewById(R.id.textViewStepperRoomSearchResult)
        addressView = view.findViewById(R.id.textInputStepperAddress)
        connectionPasswordInput = view.findViewById(R.id.textInputStepperConnectionPassword)
        companyIdentifierInput = view.findViewById(R.id.textInputStepperCompanyIdentifier)
        testProgressBar = view.findViewById(R.id.progressBarTest)
        addressLayout = view.findViewById(R.id.textInputStepperAddressLayout)
        companyIdentifierLayout = view.findViewById(R.id.textInputStepperCompanyIdentifierLayout)
        connectionPasswordLayout = view.findViewById(R.id.textInputStepperConnectionPasswordLayout)

        updateButtonStates()

        // The Setup and Step listeners each get indices 0, 1 and 2, and the Test listener gets 0
        // and 1 (INITIAL_INDEX is 0). Buttons missing from this page's layout are null and get no
        // listener.
        adminButton?.setOnClickListener(SetupClickListener(this, INITIAL_INDEX + 0))
        runtimePermissionButton?.setOnClickListener(StepClickListener(this, INITIAL_INDEX + 0))
        statsButton?.setOnClickListener(TestClickListener(this, INITIAL_INDEX + 0))
        manageOverlayButton?.setOnClickListener(SetupClickListener(this, INITIAL_INDEX + 1))
        kioskButton?.setOnClickListener(StepClickListener(this, INITIAL_INDEX + 1))
        testButton?.setOnClickListener(TestClickListener(this, INITIAL_INDEX + 1))
        connectionNextButton?.setOnClickListener(SetupClickListener(this, INITIAL_INDEX + 2))
        roomNextButton?.setOnClickListener(StepClickListener(this, INITIAL_INDEX + 2))
    }

    /**
     * The page is identified by a layout resource id stored under messageResourceId. Without
     * arguments this throws IllegalStateException. With arguments but no key, Bundle.getInt
     * returns 0, which matches no layout: verifyStep then passes and updateButtonStates reports
     * false.
     */
    override fun getMessageResourceId(): Int {
        val args = arguments ?: throw IllegalStateException("Fragment $this does not have any arguments.")
        return args.getInt("messageResourceId")
    }

    /**
     * Returning null lets the stepper leave the page, while a VerificationError blocks it with a
     * page-specific message. Only pages 0 to 3 are checked here; pages 4 to 6 and unknown layouts
     * reach the final return null and always pass.
     */
    override fun verifyStep(): VerificationError? {
        when (getMessageResourceId()) {
            R.layout.fragment_step0 -> {
                val applicationContext = requireActivity().applicationContext
                val devicePolicyManager =
                    applicationContext.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
                // isAdminActive is true only after the user has enabled the app's admin receiver
                // class as a device administrator.
                val componentName = ComponentName(applicationContext, Meeting4DisplayAdmin::class.java)
                return if (devicePolicyManager.isAdminActive(componentName)) {
                    null
                } else {
                    VerificationError(getString(R.string.text_view_stepper_label_error_admin))
                }
            }
            R.layout.fragment_step1 -> {
                val applicationContext = requireActivity().applicationContext
                // From API 30 the page needs all-files access as reported by
                // isExternalStorageManager; below that it needs the WRITE_EXTERNAL_STORAGE runtime
                // grant.
                return if (Build.VERSION.SDK_INT >= 30) {
                    return if (Environment.isExternalStorageManager()) {
                        null
                    } else {
                        VerificationError(getString(R.string.text_view_stepper_label_error_runtime_permission))
                    }
                } else {
                    val permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    val storagePermission = ContextCompat.checkSelfPermission(applicationContext, permission)
                    if (storagePermission == PackageManager.PERMISSION_GRANTED) {
                        null
                    } else {
                        VerificationError(getString(R.string.text_view_stepper_label_error_runtime_permission))
                    }
                }
            }
            R.layout.fragment_step2 -> {
                val allowed = KioskUtil.isUsageStatsAllowed(requireActivity().applicationContext)

                return if (allowed) {
                    null
                } else {
                    VerificationError(getString(R.string.text_view_stepper_label_error_stats))
                }
            }

            R.layout.fragment_step3 -> {
                val activity = requireActivity()
                // Before API 23 the overlay permission is granted at install time, so the check
                // counts as passed.
                val granted =
                    if (Build.VERSION.SDK_INT >= 23) {
                        Settings.canDrawOverlays(activity.applicationContext)
                    } else {
                        true
                    }
                return if (granted) {
                    null
                } else {
                    VerificationError(getString(R.string.text_view_stepper_label_error_manage_overlay))
                }
            }
        }
        return null
    }

    /**
     * Writes the page 4 form's three values, each with its own editor and apply. An empty field
     * stores an empty string and overwrites any earlier value, so saving a blank form clears the
     * stored connection.
     */
    fun saveSettings() {
        /*
         * Webservice address settings
         */
        var address = ""
        // Save address settings, an invalid address is stored as empty
        if (addressView?.text?.isNotEmpty() == true) {
            address = addressView?.text.toString()
            // Uses the same check as validateAddress, so any address that method would flag in the
            // form is also the one dropped here.
            if (NetworkHelper.getUrlValidationError(context, address) != null) {
                address = ""
            }
        }
        val addressEditor = sharedPreferences.edit()
        addressEditor?.putString("webServicesUrl", address)
        addressEditor?.apply()
        /*
         * Company Identifier settings
         */
        var companyIdentifier = ""
        if (companyIdentifierInput?.text?.isNotEmpty() == true) {
            companyIdentifier = companyIdentifierInput?.text.toString()
        }
        val companyIdentifierEditor = sharedPreferences.edit()
        companyIdentifierEditor?.putString("companyIdentifier", companyIdentifier)
        companyIdentifierEditor?.apply()
        val analytics = FirebaseCrashlytics.getInstance()
        // The identifier, empty string included, becomes the company_id custom key on later
        // Crashlytics crash reports.
        analytics.setCustomKey("company_id", companyIdentifier)
        /*
         * Connection password settings
         */
        var encryptedPassword = ""
        if (connectionPasswordInput?.text?.isNotEmpty() == true) {
            // The password is stored only as EncryptionHelper's Base64 output; an empty field is
            // stored as an empty string without going through encryption.
            encryptedPassword =
                EncryptionHelper.EncryptStringToBase64(connectionPasswordInput?.text.toString())
        }
        val passwordEditor = sharedPreferences.edit()
        passwordEditor?.putString("connectionPassword", encryptedPassword)
        passwordEditor?.apply()
        // Called after the three apply calls. apply updates the in-memory preferences at once, so
        // reads through this same SharedPreferences instance already see the new values.
        sharedPreferencesHelper.savePreferences()
    }

    /**
     * Recomputes whether the current step is complete and pushes the result to the host. Unlike
     * verifyStep, steps 4 and 5 read the "connectionNext" and "roomNext" flags, and step 6
     * requires this app to be the default launcher. Unknown layouts are invalid.
     */
    fun updateButtonStates() {
        if (stepHost == null) {
            return
        }
        // Pages 0 to 3 repeat verifyStep's checks as plain booleans, so the end buttons and the
        // stepper's own gate agree for those pages.
        val valid: Boolean = when (getMessageResourceId()) {
            R.layout.fragment_step0 -> {
                val applicationContext = requireActivity().applicationContext
                val devicePolicyManager =
                    applicationContext.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
                val componentName = ComponentName(applicationContext, Meeting4DisplayAdmin::class.java)
                devicePolicyManager.isAdminActive(componentName)
            }
            R.layout.fragment_step1 -> {
                val applicationContext = requireActivity().applicationContext
                if (Build.VERSION.SDK_INT >= 30) {
                    Environment.isExternalStorageManager()
                } else {
                    val permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ContextCompat.checkSelfPermission(applicationContext,
                        permission) == PackageManager.PERMISSION_GRANTED
                }
            }
            R.layout.fragment_step2 -> {
                KioskUtil.isUsageStatsAllowed(requireActivity().applicationContext)
            }
            R.layout.fragment_step3 -> {
                val activity = requireActivity()
                if (Build.VERSION.SDK_INT >= 23) {
                    Settings.canDrawOverlays(activity.applicationContext)
                } else {
                    true
                }
            }
            R.layout.fragment_step4 -> {
                // No code in this class writes connectionNext or roomNext; while a flag is
                // missing, its page reads false and stays invalid.
                sharedPreferences.getBoolean("connectionNext", false)
            }
            R.layout.fragment_step5 -> {
                sharedPreferences.getBoolean("roomNext", false)
            }
            R.layout.fragment_step6 -> {
                KioskUtil.isDefaultLauncher(requireActivity().applicationContext)
            }
            else -> {
                false
            }
        }
        stepHost?.onChangeEndButtonsEnabled(valid)
    }

    /**
     * Each time step 4 is selected it refills the form from preferences. Each selection of step 5
     * sets the touch listener and replaces the text watcher and LiveData observer.
     */
    override fun onSelected() {
        when (getMessageResourceId()) {
            R.layout.fragment_step1 -> {
                Log.d(TAG, "onSelected 1")
            }
            R.layout.fragment_step2 -> {
                Log.d(TAG, "onSelected 2")
            }
            R.layout.fragment_step3 -> {
                Log.d(TAG, "onSelected 3")
            }
            R.layout.fragment_step4 -> {
                Log.d(TAG, "onSelected 4")
                sharedPreferencesHelper.loadPreferences()
                Log.d(TAG, "setConnectionInfo")
                // Setting the listener replaces the one from any earlier selection, so repeated
                // selections do not stack listeners.
                addressView?.onFocusChangeListener =
                    FocusChangeListener(this)
                val address = sharedPreferences.getString("webServicesUrl", "")
                // Only non-empty stored values are copied into the form; an empty stored value
                // leaves whatever the field already shows.
                if (address?.isNotEmpty()!!) {
                    addressView?.text = address
                }
                val companyIdentifier = sharedPreferences.getString("companyIdentifier", "")
                if (companyIdentifier?.isNotEmpty()!!) {
                    companyIdentifierInput?.setText(companyIdentifier)
                }
                // Init connection password
                val encryptedPassword = sharedPreferences.getString("connectionPassword", "")
                // The password is decrypted on each selection of page 4, and the plaintext goes
                // into the field only when it is non-empty.
                val password = EncryptionHelper.DecryptStringFromBase64(encryptedPassword)
                if (password.isNotEmpty()) {
                    connectionPasswordInput?.setText(password)
                }
            }
            R.layout.fragment_step5 -> {
                Log.d(TAG, "onSelected 5")
                val roomAddress = sharedPreferences.getString("roomAddress", "")
                // Unlike page 4, the stored room address is always written, so an empty stored
                // value clears the field. On the first selection no watcher is attached yet; on
                // later ones the previous watcher is still attached at this point and sees this
                // change.
                roomAddressInput?.setText(roomAddress)
                roomAddressInput?.setOnTouchListener(this)
                roomAddressWatcher?.let { roomAddressInput?.removeTextChangedListener(it) }
                roomAddressWatcher = RoomAddressTextWatcher(this)
                roomAddressInput?.addTextChangedListener(roomAddressWatcher)
                Log.d(TAG, "initRoomAddress call getRoomsList() ")
                val roomsObserver = CallbackDispatcher(1, this)
                Log.d("RoomListViewModel", "[VIEW_MODEL] RoomListViewModel::getListRooms")
                // removeObservers with the fragment as owner drops every observer it added before,
                // so repeated selections leave a single observer; refreshRoomsList then asks for a
                // new list.
                roomListViewModel.roomsList.removeObservers(this)
                roomListViewModel.roomsList.observe(this, roomsObserver)
                roomListViewModel.refreshRoomsList()
            }
            R.layout.fragment_step6 -> {
                Log.d(TAG, "onSelected 6")
            }
        }
        // Runs after the page is filled, so the end buttons match the page's state each time it is
        // shown.
        updateButtonStates()
    }

    /**
     * Handles only an ACTION_UP on the room address field that lands on its right compound
     * drawable, and returns true to consume it. Every other touch returns false, so the field
     * keeps its normal behaviour.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            if (view?.getId() == R.id.textInputStepperRoomAddress) {
                view.performClick()
                val editText = view as EditText
                // Index 2 of compoundDrawables is the right drawable, in the order left, top,
                // right, bottom.
                val drawableRight = 2
                if (editText.compoundDrawables[drawableRight] != null) {
                    val bounds = editText.compoundDrawables[drawableRight].bounds
                    // Hit test against the drawable's width measured from the view's right edge:
                    // for a 600 px wide field and a 48 px drawable, touches at x of 552 or more
                    // count.
                    if (event.x >= (editText.width - bounds.width())) {
                        // The dialog below is built within this call from rooms as they are now;
                        // it does not wait for this refresh.
                        roomListViewModel.refreshRoomsList()
                        if (rooms.size > 0) {
                            roomSearchResultView?.text = ""
                            val dialogBuilder = AlertDialog.Builder(context)
                            dialogBuilder.setTitle(context?.getString(R.string.pref_general_room_list_title))
                            roomAdapter = context?.let {
                                ArrayAdapter<String>(
                                    it,
                                    android.R.layout.select_dialog_singlechoice,
                                    roomNames
                                )
                            }
                            dialogBuilder.setSingleChoiceItems(
                                roomAdapter,
                                selectedRoomIndex,
                                RoomChoiceClickListener(this)
                            )
                            roomDialog = dialogBuilder.create()
                            roomDialog?.setOnDismissListener(DismissListener(INITIAL_INDEX + 0, this))
                            // The field stays disabled while the dialog is up; this method does
                            // not enable it again.
                            roomAddressInput?.setEnabled(false)
                            roomDialog?.show()
                            // Show the current room as checked in the list
                            roomDialog?.listView?.setItemChecked(selectedRoomIndex, true)
                        } else {
                            // With no rooms, the orange message is shown instead of the dialog,
                            // and the touch is still consumed.
                            roomSearchResultView?.text = getString(R.string.text_view_stepper_label_error_room_empty_list)
                            roomSearchResultView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.myColorOrange))
                        }
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Errors returned by verifyStep are not shown by this fragment.
     */
    override fun onError(error: VerificationError) {
    }

    /**
     * Blank input passes and clears the layout error; non-blank input passes only when
     * getUrlValidationError returns null. Call this only on a page that has the address view,
     * since the !! throws when addressView or its text is null.
     */
    fun validateAddress() : Boolean {
        if (addressView?.text!!.isBlank().not()) {
            val result = NetworkHelper.getUrlValidationError(context,
                addressView?.text.toString())
            if (result != null) {
                addressLayout?.error = getString(R.string.text_view_stepper_label_error_address_format)
                return false
            }
        }
        addressLayout?.error = ""
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Log.d(TAG, "onAttach")
        // If the host is not an OnNavigationBarListener, stepHost stays null and button states are
        // never reported.
        if (context is OnNavigationBarListener) {
            this.stepHost = context
        }
    }

    companion object {
        private const val TAG = "StepFragment"
        /**
         * Added to the listener indices in onViewCreated; with 0 the indices stay 0, 1 and 2.
         */
        const val INITIAL_INDEX = 0

        /**
         * Static, so callers holding only the fragment can post a test result. The isAdded check
         * returns early once the fragment is detached, where getString would throw. colorId goes
         * to setTextColor as a color value, not a resource id. INVISIBLE hides the progress bar
         * but keeps its space in the layout.
         */
        @JvmStatic
        fun showTestResult(fragment: StepFragment, messageId: Int, colorId: Int) {
            if (!fragment.isAdded) return
            val message = fragment.getString(messageId)
            fragment.testResultView?.text = message
            fragment.testResultView?.setTextColor(colorId)
            fragment.testProgressBar?.visibility = View.INVISIBLE
            Log.d(TAG, "setTestResultAndStopProgress $message")
        }
    }

}
