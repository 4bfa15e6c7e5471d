/*
 * Binds four action buttons and an offline notice by hand, then sizes the host activity's layout
 * around whichever buttons the preferences allow. onCreateView must succeed first, because it
 * fills binding and mainActivity, which every later method reads. onStart wires the click
 * listeners and observes networkStateHandler.online, and onStop removes those observers. onResume
 * posts a fresh ConnectionCheckTask on the handler and onPause removes it, so the check is queued
 * only while the fragment is resumed. manageVisibilityMainActionButtons shows or hides each button
 * from a boolean preference, then passes the count to manageLayoutVisibility, which moves the
 * guideline and reconnects the next-meeting label.
 */
package unnamed

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBindings
import com.almevel.meeting4display.R
import com.almevel.meeting4display.ui.MainActivity
import kotlin.jvm.internal.FunctionAdapter

/**
 * Fragment for the meeting action buttons
 */
class ActionButtonsFragment : Fragment() {

    /**
     * When false, manageVisibilityMainActionButtons still applies each button's preference but
     * sizes the layout as if all four buttons and the left action were shown.
     */
    var refreshEnabled: Boolean = false
    /**
     * Stays null until onCreateView finds every child view; onStart and
     * manageVisibilityMainActionButtons dereference it with !!, so they throw if called before
     * that.
     */
    var binding: ActionButtonsBinding? = null

    /**
     * Set only on the success path of onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainActivity: MainActivity
    val networkStateHandler = NetworkStateHandler()
    var cachedOnline: Boolean? = null

    companion object {
        const val INDEX = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d("ActionButtonsFragment", "onCreateView")
        val root = inflater.inflate(R.layout.action_buttons_fragment, container, false)

        // Bind the child views; the id of the first missing one is reported
        var missingId = R.id.imageButtonConcierge
        // Each lookup runs only after the previous one succeeded, and missingId is advanced just
        // before it, so the first null names the missing view; for example, without imageButtonNew
        // the exception reports imageButtonNew. A view of the wrong type fails the cast with
        // ClassCastException instead of being reported.
        val imageButtonConcierge =
            ViewBindings.findChildViewById<View>(root, R.id.imageButtonConcierge) as ImageButton?
        if (imageButtonConcierge != null) {
            missingId = R.id.imageButtonInformation
            val imageButtonInformation =
                ViewBindings.findChildViewById<View>(root, R.id.imageButtonInformation) as ImageButton?
            if (imageButtonInformation != null) {
                missingId = R.id.imageButtonNew
                val imageButtonNew =
                    ViewBindings.findChildViewById<View>(root, R.id.imageButtonNew) as ImageButton?
                if (imageButtonNew != null) {
                    missingId = R.id.imageButtonSearch
                    val imageButtonSearch =
                        ViewBindings.findChildViewById<View>(root, R.id.imageButtonSearch) as ImageButton?
                    if (imageButtonSearch != null) {
                        missingId = R.id.linearLayoutActionButtons
                        val linearLayoutActionButtons =
                            ViewBindings.findChildViewById<View>(root, R.id.linearLayoutActionButtons) as LinearLayout?
                        if (linearLayoutActionButtons != null) {
                            missingId = R.id.linearLayoutOffline
                            val linearLayoutOffline =
                                ViewBindings.findChildViewById<View>(root, R.id.linearLayoutOffline) as LinearLayout?
                            if (linearLayoutOffline != null) {
                                missingId = R.id.textViewOffline
                                val textViewOffline =
                                    ViewBindings.findChildViewById<View>(root, R.id.textViewOffline) as AppCompatTextView?
                                if (textViewOffline != null) {
                                    // The layout's root must be a ConstraintLayout, otherwise this
                                    // cast throws.
                                    val rootLayout = root as ConstraintLayout
                                    binding = ActionButtonsBinding(
                                        rootLayout,
                                        imageButtonConcierge,
                                        imageButtonInformation,
                                        imageButtonNew,
                                        imageButtonSearch,
                                        linearLayoutActionButtons,
                                        linearLayoutOffline,
                                        textViewOffline
                                    )

                                    // Throws ClassCastException if the host activity is not a
                                    // MainActivity.
                                    mainActivity = activity as MainActivity

                                    return rootLayout
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into a
        // readable resource name for the message.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onPause() {
        super.onPause()
        Log.d("ActionButtonsFragment", "onPause")

        // Removes the queued task so that no check runs while paused; if no task was ever created,
        // nothing is removed.
        networkStateHandler.connectionCheckTask?.also {
            networkStateHandler.handler.removeCallbacks(it)
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d("ActionButtonsFragment", "onResume")

        // A new task is made on every resume and stored so that onPause can remove exactly this
        // instance from the handler.
        networkStateHandler.connectionCheckTask = ConnectionCheckTask(requireContext(), networkStateHandler).also {
            networkStateHandler.handler.post(it)
        }
    }

    override fun onStart() {
        super.onStart()
        Log.d("ActionButtonsFragment", "onStart")

        // Observation is skipped when the fragment has no context, and the click listeners below
        // are still set.
        if (context != null) {
            Log.d("ActionButtonsFragment", "observeNetwork")
            val online = networkStateHandler.online
            Log.d("NetworkStateHandler", "[getOnline] $online")
            // Observes with the fragment as lifecycle owner, so updates arrive only while it is at
            // least started; the callback is wrapped in ObserverAdapter to satisfy the Observer
            // interface.
            online.observe(this, ObserverAdapter(OnlineStatusCallback(this)))
        }

        // Information and New share one listener class, told apart by the integer passed to it;
        // Search uses a different listener with its own integer.
        binding!!.imageButtonInformation.setOnClickListener(ActionButtonClickListener(this, 0))

        binding!!.imageButtonConcierge.setOnClickListener(MultiClickListener(MultiClickListener.CLICKTYPE_CONCIERGE_LOGIN, this))

        binding!!.imageButtonSearch.setOnClickListener(DispatchingClickListener(2, this))

        binding!!.imageButtonNew.setOnClickListener(ActionButtonClickListener(this, 1))
    }

    override fun onStop() {
        super.onStop()
        Log.d("ActionButtonsFragment", "onStop")

        // onStart adds a new observer each time, so drop the ones added by this fragment.
        networkStateHandler.online.removeObservers(this)
    }

    /**
     * Reads mainActivity, so it can only be called after onCreateView has succeeded.
     */
    fun isActionsAvailable(): Boolean {
        val meetingObserver = mainActivity.meetingObserver
        // Actions are available only when a meeting observer exists and no badge sign-in is being
        // checked.
        return meetingObserver != null && !meetingObserver.checkingSignIn
    }

    /**
     * When shown, reserves a base area (0.20 with a left action, 0.10 without) plus one shrinking
     * spacing per gap, and sets the guideline percent to what remains. For example, four buttons
     * with a left action give three gaps: 0.20 + 0.075 + 0.05625 + 0.0421875 = 0.3734375, so the
     * percent is 0.6265625. One button without a left action gives 0.10 + 0.075, so the percent is
     * 0.825.
     */
    fun manageLayoutVisibility(
        nbVisibleButtons: Int,
        isHidden: Boolean, // true if the action layout is hidden
        hasLeftAction: Boolean
    ) {
        val guideLineId: Int
        val actionsVisibility: Int

        if (!isHidden) {
            guideLineId = (activity as MainActivity).views.guideline.id
            actionsVisibility = View.VISIBLE

            // With a left action the gap count is one less than the button count; a count of 0
            // with a left action yields -1, and the loop then runs zero times.
            val nbInterButtonSpacesToReserve = if (hasLeftAction) {
                nbVisibleButtons - 1
            } else {
                nbVisibleButtons
            }
            var spacing = 0.10
            var buttonsAreaToReserve = if (hasLeftAction) {
                0.20
            } else {
                0.10
            }
            for (index in 0 until nbInterButtonSpacesToReserve) {
                // reduce the spacing by 25% each step
                spacing *= 0.75
                buttonsAreaToReserve += spacing
            }
            val params = mainActivity.views.guideline.layoutParams as ConstraintLayout.LayoutParams
            val newPercent = 1.0 - buttonsAreaToReserve
            Log.d("ActionButtonsFragment","changeGuideLinePercent newPercent = $newPercent")
            params.guidePercent = newPercent.toFloat()
            // Assigning the params back is what makes the guideline take the new percent, since
            // editing the object alone does not request a new layout.
            mainActivity.views.guideline.layoutParams = params
        } else {
            // When hidden, the label's right edge is tied to the parent rather than to the
            // guideline, so it can span the freed space.
            guideLineId = ConstraintSet.PARENT_ID
            actionsVisibility = View.GONE
        }
        mainActivity.views.actionButtonsLayout.visibility = actionsVisibility
        Log.d("ActionButtonsFragment",
            "manageVisibilityLayoutMainActionButtons change layout visibility: ${
                if (actionsVisibility == View.VISIBLE
                ) "Visible" else "Gone"
            }"
        )

        // Set the proper constraints on next meeting label
        val constraintSetBuilder = ConstraintSet()
        // Cloning the root's current constraints means applyTo changes only the label's right-edge
        // connection and leaves everything else as it was.
        constraintSetBuilder.clone(mainActivity.views.root)
        constraintSetBuilder.connect(
            mainActivity.views.nextMeetingLabel.id, ConstraintSet.RIGHT,
            guideLineId, ConstraintSet.RIGHT
        )
        constraintSetBuilder.applyTo(mainActivity.views.root)
        Log.d("ActionButtonsFragment",
            "manageVisibilityLayoutMainActionButtons next meeting constraint change $guideLineId"
        )
    }

    /**
     * Counts the visible buttons, starting with New alone, so hasLeftAction is true exactly when
     * createMeetingAllowed shows that button. For example, with New, Concierge and Information
     * allowed but Search not, the count is 3 and hasLeftAction is true; with refresh enabled this
     * reserves 0.20 + 0.075 + 0.05625 and the guideline percent becomes 0.66875.
     */
    fun manageVisibilityMainActionButtons() {
        // Check if any action button is made visible
        var nbButtonsWithPrefVisibility =
            applyButtonVisibility(binding!!.imageButtonNew, "createMeetingAllowed")

        // If 'createMeetingAllowed' set the bool to true
        val hasLeftAction = (nbButtonsWithPrefVisibility == 1)

        nbButtonsWithPrefVisibility +=
            applyButtonVisibility(binding!!.imageButtonSearch, "searchRoomsAllowed")
        nbButtonsWithPrefVisibility +=
            applyButtonVisibility(binding!!.imageButtonConcierge, "accessConciergeAllowed")
        nbButtonsWithPrefVisibility +=
            applyButtonVisibility(binding!!.imageButtonInformation, "informationAllowed")

        Log.d("ActionButtonsFragment","manageVisibilityMainActionButtons nbButtonsWithPrefVisibility = $nbButtonsWithPrefVisibility")

        // With refresh enabled, a count of 0 hides the whole action layout; otherwise the computed
        // count and left-action flag are used.
        if (refreshEnabled) {
            manageLayoutVisibility(nbButtonsWithPrefVisibility, nbButtonsWithPrefVisibility == 0, hasLeftAction)
        } else {
            // force display layout and left buttons
            manageLayoutVisibility(4, false, true)
        }
    }

    fun getRoomAddress() = mainActivity.preferences.getString("roomAddress", "")

    /**
     * A preference that has never been set counts as allowed, because the default is true.
     * Returning 1 or 0 lets callers sum the visible buttons, and GONE also removes the button's
     * space from the row.
     */
    fun applyButtonVisibility(button: ImageButton, preferenceName: String): Int {
        return if (mainActivity.preferences.getBoolean(preferenceName, true)) {
            button.visibility = View.VISIBLE
            1
        } else {
            button.visibility = View.GONE
            0
        }
    }

    /**
     * Adapts a plain function to an Observer; equality and hash both follow the wrapped function,
     * so two adapters around the same function compare equal.
     */
    class ObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>,
            FunctionAdapter {
        override fun getFunctionDelegate() = function

        override fun onChanged(target: Any?) {
            function(target)
        }

        /**
         * Equal only to something that is both an Observer and a FunctionAdapter and that wraps an
         * equal function.
         */
        override fun equals(other: Any?) =
            other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()

        override fun hashCode() = function.hashCode()
    }
}
