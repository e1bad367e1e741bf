/*
 * Shows hotels in a RecyclerView list with Glide, each card loading a background and an overlay
 * image from the app's hotelgroup assets. HotelDiffCallback decides which list updates rebind a
 * card. Tapping a card passes the hotel's operator code, reference code and type to the view
 * model's selectHotel.
 */
package app.login2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListAdapter
import app.hotel.Hotel
import app.ui.binding.CardImagesBinding
import com.bumptech.glide.Glide
import galsatia.pgs.com.galsatia.features.login.LoginViewModel

class HotelAdapter(val viewModel: LoginViewModel) : ListAdapter<Hotel, HotelAdapter.HotelViewHolder>(HotelDiffCallback) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HotelViewHolder {
        return HotelViewHolder(CardImagesBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: HotelViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    fun bindHolder(holder: HotelViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * Inner, so the holder can reach the adapter's viewModel.
     */
    inner class HotelViewHolder(val binding: CardImagesBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(hotel: Hotel) {
            binding.run {
                Glide.with(root)
                    .load("file:///android_asset/hotelgroup/${hotel.backgroundImage}")
                    .into(firstImage)

                Glide.with(root)
                    .load("file:///android_asset/hotelgroup/${hotel.overlayImage}")
                    .into(secondImage)

                // Set on every bind, so a recycled view drops the listener for its previous hotel.
                root.setOnClickListener { openHotel(hotel, it) }
            }
        }

        private fun openHotel(hotel: Hotel, view: View) {
            viewModel.selectHotel(hotel.operatorCode, hotel.referenceCode, hotel.type)
        }
    }
}
