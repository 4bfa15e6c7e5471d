package com.almevel.meeting4display.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView of the room information dialog (the room's resources), inflated from
 * dialog_information.
 */
public class ResourceRecyclerView extends RecyclerView {
    public ResourceRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Always reports the click as handled, whatever the base class returned.
     */
    @Override
    public final boolean performClick() {
        // The base call still runs click listeners and accessibility events.
        super.performClick();
        return true;
    }
}
