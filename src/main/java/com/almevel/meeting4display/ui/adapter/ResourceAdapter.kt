/*
 * Binds resources into rows whose layout id is chosen by the caller, resolving each icon by name
 * among the app's drawables and falling back to the generic drawable when none matches. The
 * category and click listener passed at construction are handed to every view holder. The holder
 * reports a tap on the resource_item view with the tapped position and that category. Both may be
 * null; with no listener a tap is only logged. CategoryAdapter uses this with the concierge layout
 * for its nested lists.
 */
package com.almevel.meeting4display.ui.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.almevel.meeting4display.R
import com.almevel.meeting4display.data.remote.dto.CategoryDto
import com.almevel.meeting4display.data.remote.dto.ResourceDto
import com.almevel.meeting4display.ui.RecyclerViewClickListener
import java.util.Locale

/**
 * mLayoutResourceId must name a layout containing resource_item, resource_image and resource_label
 * views, since ResourceViewHolder looks all three up and stores them as non-null types.
 */
class ResourceAdapter(
    private val mResourceList: ArrayList<ResourceDto>,
    private val mCategory: CategoryDto?,
    private val mItemListener: RecyclerViewClickListener?,
    private val mLayoutResourceId: Int,

    val context: Context
) : RecyclerView.Adapter<ResourceAdapter.ResourceViewHolder>() {

    companion object {
        const val TAG = "ResourceAdapter"
    }

    /**
     * @return A new [ResourceViewHolder] that holds a [View] of the given view type.
     */

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResourceViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(mLayoutResourceId, parent, false)
        return ResourceViewHolder(itemView, mCategory, mItemListener)
    }


    override fun onBindViewHolder(holder: ResourceViewHolder, position: Int) {
        Log.d(TAG, "ResourceAdapter::onBindViewHolder $position ${mResourceList[position]}")

        // The drawable name is the lower-cased icon file name without its extension
        val lowerIconName = mResourceList[position].iconName.lowercase(Locale.getDefault())
        // getIdentifier returns 0 when no drawable has that name. A name without a dot is used
        // whole. Example: "Projector.PNG" becomes "projector".
        val iconResourceId = context.resources.getIdentifier(
            lowerIconName.substringBeforeLast("."), "drawable",
            context.packageName
        )

        // A zero id means the lookup failed, so the generic drawable is shown instead.
        holder.resourceItemIcon.setImageResource(
            if (iconResourceId != 0) iconResourceId else
                R.drawable.generic
        )
        holder.resourceItemLabel.text = mResourceList[position].label

    }


    override fun getItemCount(): Int = mResourceList.size

    /**
     * Refills the caller's list in place rather than replacing the reference, then redraws every
     * row.
     */
    fun swap(list: ArrayList<ResourceDto>) {
        mResourceList.clear()
        mResourceList.addAll(list)
        notifyDataSetChanged()
    }


    class ResourceViewHolder(
        itemView: View,
        private val mCategory: CategoryDto?,
        private val mItemListener: RecyclerViewClickListener?
    ) : RecyclerView.ViewHolder(itemView) {

        private val resourceItem: ConstraintLayout = itemView.findViewById(R.id.resource_item)
        val resourceItemIcon: ImageView = itemView.findViewById(R.id.resource_image)
        val resourceItemLabel: TextView = itemView.findViewById(R.id.resource_label)


        init {
            resourceItem.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    Log.d(
                        RoomsAvailableAdapter.TAG,
                        "ResourceAdapter::setOnClickListener click on resource item ${getAdapterPosition()} ${mCategory}"
                    )
                    // getAdapterPosition gives the position at tap time, which can be
                    // RecyclerView.NO_POSITION (-1) while the list is being updated; the listener
                    // receives it unchanged.
                    mItemListener?.recyclerViewListClicked(
                        view, getAdapterPosition(), mCategory
                    )
                }

            })
        }

    }
}
