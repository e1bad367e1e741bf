package app.login2

import androidx.recyclerview.widget.g_2
import app.hotel.Hotel

object HotelDiffCallback : g_2.f_2<Hotel>() {

    override fun a(oldItem: Hotel, newItem: Hotel): Boolean {
        return areHotelsSame(oldItem, newItem)
    }

    override fun b(oldItem: Hotel, newItem: Hotel): Boolean {
        return areHotelContentsSame(oldItem, newItem)
    }


    /**
     * Identity check uses Hotel's own equals.
     */
    fun areHotelsSame(oldItem: Hotel, newItem: Hotel): Boolean {
        return oldItem == newItem
    }

    /**
     * Compares only referenceCode; changes to other fields are not seen here.
     */
    fun areHotelContentsSame(oldItem: Hotel, newItem: Hotel): Boolean {
        return oldItem.referenceCode == newItem.referenceCode
    }
}
