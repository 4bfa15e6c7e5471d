/*
 * Returns the field's text, or "" when the field or its text is null.
 */
package com.almevel.meeting4display.util

import com.google.android.material.textfield.TextInputEditText

fun getValueFromEditable(textInputEditText: TextInputEditText?):String{
    return if (textInputEditText != null && textInputEditText.text != null) textInputEditText.text!!.toString() else ""
}
