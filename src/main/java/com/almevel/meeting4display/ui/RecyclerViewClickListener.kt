package com.almevel.meeting4display.ui

import android.view.View

/**
 * parentData defaults to null for clicks without enclosing item data.
 */
interface RecyclerViewClickListener {
    /**
     * Implementation of the click event on a specific recycler view
     */
    fun recyclerViewListClicked(view: View, position: Int, parentData: Any? = null)
}
