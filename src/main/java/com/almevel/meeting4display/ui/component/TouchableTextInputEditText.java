/*
 * A Material text input field whose performClick runs the normal click handling and then always
 * returns true, reporting the click as handled.
 */
package com.almevel.meeting4display.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

public class TouchableTextInputEditText extends TextInputEditText {
    public TouchableTextInputEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }
}
