/*
 * Click listener that runs one of several actions chosen by clickType, with clickTarget cast to
 * the type that branch expects. The actions are: opening the concierge screen and waiting for its
 * result, submitting the concierge email dialog, closing the app, forwarding a resource list
 * click, confirming the company identifier preference, and opening the end-time picker. A
 * clickTarget of the wrong type for its clickType throws ClassCastException on click. Any
 * clickType without its own branch falls to the end-time picker.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.almevel.meeting4display.ui.SettingsActivity
import com.almevel.meeting4display.ui.preference.CompanyIdentifierEditTextPreference
import com.almevel.meeting4display.ui.preference.ScreenOnPreference
import com.almevel.meeting4display.ui.preference.TouchTimePickerDialog

internal class MultiClickListener
/**
 * @param clickTarget one of multi click target
 */(
		private val clickType: Int,
		private val clickTarget: Any?
) : View.OnClickListener {
	
	override fun onClick(view: View) {
		when (clickType) {
			CLICKTYPE_CONCIERGE_LOGIN -> {
				// The concierge screen opens only when the fragment reports that actions are
				// available.
				val fragment = clickTarget as ActionButtonsFragment
				Log.d("ActionButtonsFragment", "loginForConcierge")
				if (fragment.isActionsAvailable()) {
					Log.d("ActionButtonsFragment", "loginForConcierge call ConciergeActivity")
					val mainActivity = fragment.mainActivity
					// The concierge screen answers with the HTTP code of its request.
					val callback = ResultCallback(5, fragment)
					var launcher: ActivityResultLauncher<Intent>? = null
					// Registering directly with the registry under a key needs a manual
					// unregister. The callback does it on the first result, so the next click can
					// register "concierge" again. launcher is filled in by also before launch, so
					// the callback can reach it.
					mainActivity.activityResultRegistry.register(
							"concierge",
							ActivityResultContracts.StartActivityForResult()
					) { result ->
						launcher?.unregister()
						callback.onActivityResult(result)
					}.also { launcher = it }.launch(mainActivity.conciergeIntent)
				}
			}
			
			CLICKTYPE_VALIDATE_CONCIERGE_EMAIL -> {
				val thisDialog = clickTarget as ConciergeEmailDialog
				// The timer is stopped while sending so it cannot close the dialog during the request.
				thisDialog.touchEventHandler.disableTimer(thisDialog)
				val imm = thisDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
				// The dialog must be showing, since window is unwrapped with !!.
				imm.hideSoftInputFromWindow(thisDialog.window!!.decorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
				// start the progress animation of the validate button
				thisDialog.binding.sendMail.startAnimation()
				// Sends in the background.
				thisDialog.validateEmail()
			}
			
			CLICKTYPE_QUIT_APP -> {
				val settingsActivity = clickTarget as SettingsActivity
				// Uses the application context, so the task does not depend on the settings
				// activity staying alive.
				CloseAppAsyncTask(settingsActivity.applicationContext).execute()
			}
			
			CLICKTYPE_SETONCLICK_RESOURCEVIEW -> {
				// The adapter position is read at click time, so it reflects the item's current
				// place in the list.
				val resourceHolder = clickTarget as ResourceAdapter.ResourceViewHolder
				Log.d(
						"RoomsAvailableAdapter",
						"ResourceAdapter::setOnClickListener click on resource item " + resourceHolder.getAdapterPosition() + " " + resourceHolder.category
				)
				if (resourceHolder.listener != null) {
					resourceHolder.listener!!.recyclerViewListClicked(
							view, resourceHolder.getAdapterPosition(), resourceHolder.category
					)
				}
			}
			
			CLICKTYPE_VALIDATEPRESCRIPTION -> {
				val validatePreference = clickTarget as CompanyIdentifierEditTextPreference
				// Acts as if the positive button was pressed, then closes the dialog itself.
				validatePreference.onClick(validatePreference.dialog, DialogInterface.BUTTON_POSITIVE)
				validatePreference.dialog.dismiss()
			}
			
			else -> {
				// This is the end-time picker. It starts at the stored end time and follows the
				// device's 12/24-hour setting.
				val screenOnPreference = clickTarget as ScreenOnPreference
				val dialogEndTime = TouchTimePickerDialog(
						screenOnPreference, screenOnPreference.context,
						TimeSetListener(1, screenOnPreference),
						screenOnPreference.endTime.getHourOfDay(),
						screenOnPreference.endTime.getMinuteOfHour(),
						DateFormat.is24HourFormat(screenOnPreference.context)
				)
				// The end time input stays disabled while the picker is open, so a second picker
				// cannot be started, and it is re-enabled when the picker closes.
				dialogEndTime.setOnDismissListener(DialogInterface.OnDismissListener { screenOnPreference.endTimeInput.isEnabled = true })
				screenOnPreference.endTimeInput.isEnabled = false
				dialogEndTime.show()
			}
		}
	}
	
	companion object {
		const val CLICKTYPE_VALIDATE_CONCIERGE_EMAIL: Int = 2
		const val CLICKTYPE_CONCIERGE_LOGIN: Int = 1
		const val CLICKTYPE_DELETE_SEARCH_TEXT: Int = 0
		const val CLICKTYPE_SETENDTIME: Int = 7
		const val CLICKTYPE_SETONCLICK_RESOURCEVIEW: Int = 4
		const val CLICKTYPE_SETONCLICK_TIMELINEVIEW: Int = 5
		const val CLICKTYPE_QUIT_APP: Int = 3
		const val CLICKTYPE_VALIDATEPRESCRIPTION: Int = 6
	}
}
