package unnamed

import android.content.Context
import android.content.DialogInterface
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.HorizontalScrollView
import com.almevel.meeting4display.R
import com.almevel.meeting4display.ui.SettingsActivity
import com.almevel.meeting4display.ui.preference.CompanyIdentifierEditTextPreference
import com.almevel.meeting4display.ui.preference.ScreenOnPreference
import com.almevel.meeting4display.ui.preference.ScreenOnPreference.TouchTimePickerDialog

internal class MultiClickListener
/**
 * @param clickTarget one of multi click target
 */(
		private val clickType: Int,
		private val clickTarget: Any?
) : View.OnClickListener {
	
	override fun onClick(view: View) {
		when (clickType) {
			CLICKTYPE_DELETE_SEARCH_TEXT -> {
				val searchEditText = (clickTarget as SearchField).editText
				if (searchEditText != null) {
					searchEditText.text?.clear()
					(clickTarget as SearchField).afterTextCleared()
				}
			}
			
			CLICKTYPE_CONCIERGE_LOGIN -> {
				val fragment = clickTarget as ActionButtonsFragment
				Log.d("ActionButtonsFragment", "loginForConcierge")
				if (fragment.isActionsAvailable) {
					Log.d("ActionButtonsFragment", "loginForConcierge call ConciergeActivity")
					val mainActivity = fragment.mainActivity
					mainActivity.activityResultHelper.launch(
							mainActivity,
							mainActivity.conciergeIntent,
							null,
							ResultCallback(5, fragment)
					)
				}
			}
			
			CLICKTYPE_VALIDATE_CONCIERGE_EMAIL -> {
				val thisDialog = clickTarget as ConciergeEmailDialog
				thisDialog.getMainHandler().onDialogAction(thisDialog)
				val imm = thisDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
				imm.hideSoftInputFromWindow(thisDialog.window!!.decorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
				// start the progress animation of the validate button
				val presenter = thisDialog.binding.validateButton.presenter
				val state = presenter.state
				if (state == ButtonState.BEFORE_DRAW) {
					presenter.state = ButtonState.WAITING_PROGRESS
				} else if (state == ButtonState.IDLE) {
					presenter.view.startMorph()
				}
				AsyncHelper.runAsync(thisDialog) { thisDialog.validateEmail() }
			}
			
			CLICKTYPE_QUIT_APP -> {
				val settingsActivity = clickTarget as SettingsActivity
				CloseAppAsyncTask(settingsActivity.applicationContext).execute()
			}
			
			CLICKTYPE_SETONCLICK_RESOURCEVIEW -> {
				val resourceHolder = clickTarget as ResourceAdapter.ResourceViewHolder
				Log.d(
						"RoomsAvailableAdapter",
						"ResourceAdapter::setOnClickListener click on resource item " + resourceHolder.getAdapterPosition() + " " + resourceHolder.category
				)
				if (resourceHolder.listener != null) {
					resourceHolder.listener!!.onResourceClick(
							view, resourceHolder.getAdapterPosition(), resourceHolder.category
					)
				}
			}
			
			CLICKTYPE_SETONCLICK_TIMELINEVIEW -> {
				val timelineComponent = clickTarget as TimelineComponent
				val horizontalScrollView = timelineComponent.activity
						.findViewById<HorizontalScrollView>(R.id.scrollView_time_line)
				try {
					horizontalScrollView.postDelayed(
							RunnableWrapper(
									timelineComponent, 5, horizontalScrollView
							), 0
					)
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}
			
			CLICKTYPE_VALIDATEPRESCRIPTION -> {
				val validatePreference = clickTarget as CompanyIdentifierEditTextPreference
				validatePreference.onClick(validatePreference.dialog, DialogInterface.BUTTON_POSITIVE)
				validatePreference.dialog.dismiss()
			}
			
			else -> {
				val screenOnPreference = clickTarget as ScreenOnPreference
				val dialogEndTime = TouchTimePickerDialog(
						screenOnPreference, screenOnPreference.context,
						TimeSetListener(1, screenOnPreference),
						screenOnPreference.endTime.getHourOfDay(),
						screenOnPreference.endTime.getMinuteOfHour(),
						DateFormat.is24HourFormat(screenOnPreference.context)
				)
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
