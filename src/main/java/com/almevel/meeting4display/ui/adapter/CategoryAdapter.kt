/*
 * Shows a list of categories where each row carries the category name and a horizontal nested list
 * of that category's resources. Each bind gives the row's inner RecyclerView a fresh
 * LinearLayoutManager and a new ResourceAdapter built from the category's resourcesList, the
 * category itself and the shared click listener. A tap on a nested resource is therefore reported
 * together with its category. swap refills the backing list in place and redraws every row.
 */
package com.almevel.meeting4display.ui.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.almevel.meeting4display.R
import com.almevel.meeting4display.data.remote.dto.CategoryDto
import com.almevel.meeting4display.ui.RecyclerViewClickListener

/**
 * mCategoryList is the caller's list object, not a copy, so swap changes what the caller holds
 * too.
 */
class CategoryAdapter(
    private val mCategoryList: ArrayList<CategoryDto>,
    private val mItemListener: RecyclerViewClickListener,
    val context: Context
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    companion object {
        const val TAG = "CategoryAdapter"
    }

    /**
     * @return A new [CategoryViewHolder] that holds a [View] of the given view type.
     */

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.category_resources_item_layout, parent, false)
        return CategoryViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        Log.d(TAG, "CategoryAdapter::onBindViewHolder $position ${mCategoryList[position]}")
        holder.categoryLabel.text = mCategoryList[position].name
        holder.resourceRecyclerView.setHasFixedSize(true)
        holder.resourceRecyclerView.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        // A new adapter is set on every bind, so a recycled row always shows the resources of its
        // current category rather than those of the category it showed before.
        holder.resourceRecyclerView.adapter =
            ResourceAdapter(
                mCategoryList[position].resourcesList,
                mCategoryList[position],
                mItemListener,
                R.layout.concierge_resource_item_layout,
                context
            )
    }


    override fun getItemCount(): Int = mCategoryList.size


    /**
     * The list is cleared before the copy; if list is the same object as mCategoryList, addAll
     * then adds nothing and the adapter ends up empty.
     */
    fun swap(list: ArrayList<CategoryDto>) {
        mCategoryList.clear()
        mCategoryList.addAll(list)
        notifyDataSetChanged()
    }


    class CategoryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val categoryLabel: TextView = itemView.findViewById(R.id.category_label)

        val resourceRecyclerView: RecyclerView =
            itemView.findViewById(R.id.rv_child_list_recycler_view)

    }
}
