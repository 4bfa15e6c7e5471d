/*
 * Shows rooms, one row per room with its end time as HH:mm, its name, its capacity and up to ten
 * equipment icons. Each holder wires the same click listener to the whole row and to the name
 * text, and either tap passes the tapped view and adapter position, with no category argument.
 * Icon names are turned into drawable ids by stripping the extension and lower-casing, as for
 * resource rows. swap refills the caller's list in place and redraws everything.
 */
package com.almevel.meeting4display.ui.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almevel.meeting4display.R
import com.almevel.meeting4display.data.remote.dto.ResourceDto
import com.almevel.meeting4display.data.remote.dto.RoomDetailsDto
import com.almevel.meeting4display.ui.RecyclerViewClickListener
import java.text.SimpleDateFormat
import java.util.Locale

class RoomsAvailableAdapter(
    private val mRoomList: ArrayList<RoomDetailsDto>,
    private val mItemListener: RecyclerViewClickListener
) : RecyclerView.Adapter<RoomsAvailableAdapter.RoomAvailableViewHolder>() {

    companion object {
        const val TAG = "RoomsAvailableAdapter"
    }

    /**
     * @return A new [RoomAvailableViewHolder] that holds a [View] of the given view type.
     */

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomAvailableViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.room_available_item_layout, parent, false)
        return RoomAvailableViewHolder(itemView, mItemListener)
    }

    override fun onBindViewHolder(holder: RoomAvailableViewHolder, position: Int) {
        Log.d(
            TAG,
            "RoomsAvailableAdapter::onBindViewHolder  $position ${mRoomList[position].address}"
        )
        // Locale.ROOT with HH gives a locale-independent 24-hour clock, so an end at 2:05 pm reads
        // 14:05 on every device.
        val sdf = SimpleDateFormat("HH:mm", Locale.ROOT)

        holder.tvRoomEnd.text = sdf.format(mRoomList[position].untilDate)
        holder.tvRoomName.text = mRoomList[position].name
        holder.tvCapacity.text = mRoomList[position].capacity.toString()

        val context = holder.tvRoomName.context

        // Icons and slot visibility are set only when the room has an icon list.
        if (mRoomList[position].displayedResourcesIconsName != null) {
            for ((index, ress) in mRoomList[position].displayedResourcesIconsName
                .withIndex()) {
                Log.d(TAG, "onBindViewHolder displayedResourcesIconsName index ress = $index")
                Log.d(TAG, "onBindViewHolder displayedResourcesIconsName file resss = $ress.iconName")

                // The drawable name is the icon file name without its extension, lower-cased
                val resourceName = ress.iconName.substringBeforeLast(".").lowercase(Locale.getDefault())
                Log.d(TAG,"onBindViewHolder displayedResourcesIconsName resourceName = $resourceName")
                // Only ten slots exist, so icons past the tenth are skipped; with twelve names,
                // the last two are not shown.
                if (index < holder.ivListEquipments.size) {
                    // The id comes straight from getIdentifier, which returns 0 when no drawable
                    // has that name; no fallback image is chosen here.
                    holder.ivListEquipments[index].setImageResource(context.resources.getIdentifier(
                        resourceName,
                        "drawable",
                        context.packageName
                    ))
                }
            }
            Log.d(
                TAG, "onBindViewHolder displayedResourcesIconsName " +
                        "size resources  = ${mRoomList[position].displayedResourcesIconsName.size}"
            )
            // Slots are shown only for existing icons and the rest are made INVISIBLE, which keeps
            // their space in the layout and resets slots a recycled holder used for an earlier
            // room. Example: three icons leave slots 0 to 2 visible and 3 to 9 invisible.
            for ((index, imageView) in holder.ivListEquipments.withIndex()) {
                Log.d(TAG, "onBindViewHolder displayedResourcesIconsName index ivListEquipments = $index")
                if (index < mRoomList[position].displayedResourcesIconsName.size) {
                    imageView.setVisibility(View.VISIBLE)
                } else
                    imageView.setVisibility(View.INVISIBLE)
            }
        }
    }


    override fun getItemCount(): Int = mRoomList.size


    /**
     * Updates the data
     */
    fun swap(list: ArrayList<RoomDetailsDto>) {
        // Clears, then copies into the same list instance the constructor received, then redraws
        // every row.
        mRoomList.clear()
        mRoomList.addAll(list)
        notifyDataSetChanged()
    }


    class RoomAvailableViewHolder(
        itemView: View,
        private val mItemListener: RecyclerViewClickListener
    ) :
        RecyclerView.ViewHolder(itemView) {
        private var mAddress: String = ""

        /**
         * The !! makes holder creation throw at once if the inflated layout lacks one of these
         * views.
         */
        val tvRoomEnd: TextView = itemView.findViewById(R.id.room_available_item_end_text_view)!!
        val tvRoomName: TextView = itemView.findViewById(R.id.room_available_item_name_text_view)!!
        val tvCapacity: TextView = itemView.findViewById(R.id.room_available_item_capacity_text_view)!!

        /**
         * The order of this list fixes which slot shows which icon: slot n shows the n-th entry of
         * displayedResourcesIconsName.
         */
        val ivListEquipments = arrayListOf<ImageView>(
            itemView.findViewById(R.id.room_available_item_equipments_0_image_view)!!,
            itemView.findViewById(R.id.room_available_item_equipments_1_image_view)!!,
            itemView.findViewById(R.id.room_available_item_equipments_2_image_view)!!,
            itemView.findViewById(R.id.room_available_item_equipments_3_image_view)!!,
            itemView.findViewById(R.id.room_available_item_equipments_4_image_view)!!,
            itemView.findViewById(R.id.room_available_item_equipments_5_image_view)!!,
            itemView.findViewById(R.id.room_available_item_equipments_6_image_view)!!,
            itemView.findViewById(R.id.room_available_item_equipments_7_image_view)!!,
            itemView.findViewById(R.id.room_available_item_equipments_8_image_view)!!,
            itemView.findViewById(R.id.room_available_item_equipments_9_image_view)!!,

            )

        /**
         * Both listeners forward the tapped view itself, so the receiver can tell a tap on the
         * name from a tap elsewhere on the row while getting the same position.
         */
        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    Log.d(
                        TAG,
                        "RoomsAvailableAdapter::setOnClickListener open new reservation using $mAddress"
                    )
                    mItemListener.recyclerViewListClicked(view, getAdapterPosition())
                }

            })
            tvRoomName.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    Log.d(
                        TAG,
                        "RoomsAvailableAdapter::setOnClickListener tvRoomName open new reservation using $mAddress"
                    )
                    mItemListener.recyclerViewListClicked(view, getAdapterPosition())
                }

            })
        }

    }
}
