/*
 * Lets ListAdapter match hotels: identity uses full equality, and contents compare only
 * referenceCode.
 */
package app.login2

import androidx.recyclerview.widget.DiffUtil
import app.hotel.Hotel

object HotelDiffCallback : DiffUtil.ItemCallback<Hotel>() {

    override fun areItemsTheSame(oldItem: Hotel, newItem: Hotel): Boolean {
        return areHotelsSame(oldItem, newItem)
    }

    override fun areContentsTheSame(oldItem: Hotel, newItem: Hotel): Boolean {
        return areHotelContentsSame(oldItem, newItem)
    }


    fun areHotelsSame(oldItem: Hotel, newItem: Hotel): Boolean {
        return oldItem == newItem
    }

    fun areHotelContentsSame(oldItem: Hotel, newItem: Hotel): Boolean {
        // A change in fields other than referenceCode is not treated as a content change.
        return oldItem.referenceCode == newItem.referenceCode
    }
}
