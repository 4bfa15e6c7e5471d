/*
 * Room-name preference whose dialog uses its own TextInputEditText instead of the framework's
 * field. showDialog must run first: it finds that field, fills it from the stored "customRoomName"
 * value, and wires up the positive button and typing. onDialogClosed then reads the same field and
 * saves it. Each keystroke calls resetTimer on the handler taken at construction.
 */
package com.almevel.meeting4display.ui.preference

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.preference.EditTextPreference
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.google.android.material.textfield.TextInputEditText
import com.almevel.meeting4display.Meeting4DisplayApp
import com.almevel.meeting4display.R
import unnamed.DispatchingClickListener
import com.almevel.meeting4display.ui.Handler.TouchEventHandler

class CustomRoomNameEditTextPreference(context: Context?, attrs: AttributeSet?)
    : EditTextPreference(context, attrs) {

    companion object {
        const val UNSET_VALUE = 0
    }

    /**
     * Set only in showDialog, and reading it earlier throws, so onDialogClosed relies on a dialog
     * having been shown.
     */
    lateinit var mTextInputEditText: TextInputEditText

    lateinit var touchEventHandler: TouchEventHandler

    /**
     * Needs Meeting4DisplayApp.componentGraph to be ready before the preference is inflated.
     */
    init {
        this.touchEventHandler = Meeting4DisplayApp.componentGraph.touchEventHandlerProvider.get()
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        // On a positive close the base class handles its hidden field first, and the visible
        // field's text is persisted after it, so that text is what stays stored.
        super.onDialogClosed(positiveResult)
        val wording: String
        if (positiveResult) {
            // A null Editable is saved as an empty string.
            wording = mTextInputEditText.text?.toString() ?: ""
            Log.d("CustomRoomNamePref","onDialogClosed text = $wording")
            persistString(wording)
            callChangeListener(wording)
            Log.d("CustomRoomNamePref","onDialogClosed persistString value = $wording")
        }
    }

    /**
     * The dialog layout has its own field, so the framework's EditText is not shown. It is still
     * kept in the dialog, hidden, because from API 30 showDialog asks it for the window's insets
     * controller, which a detached view does not have.
     */
    override fun onAddEditTextToDialogView(dialogView: View, editText: EditText) {
        editText.visibility = View.GONE
        (dialogView as ViewGroup).addView(editText)
    }

    override fun showDialog(state: Bundle?) {
        super.showDialog(state)

        val dialog = getDialog() as AlertDialog
        val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // Replacing the button's listener removes the dialog's own click handling, so closing on
        // OK depends on this listener.
        positiveButton.setOnClickListener(
            DispatchingClickListener(
                8,
                this
            )
        )

        mTextInputEditText = dialog.findViewById<TextInputEditText>(R.id.textInputEditTextCustomRoomName)!!
        mTextInputEditText.setText(sharedPreferences.getString("customRoomName",""))
        mTextInputEditText.requestFocus()

        mTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                touchEventHandler.resetTimer()
            }
        })
    }

}
