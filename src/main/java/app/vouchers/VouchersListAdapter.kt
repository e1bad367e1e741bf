/*
 * Shows voucher cards with a title, a description and an optional image read from a local file,
 * and asks the view model to download a voucher when its card is tapped. replaceVouchers swaps the
 * whole list and rebinds every row.
 */
package app.vouchers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.basedocument.VoucherItem
import app.ui.binding.ImageCardBinding
import com.bumptech.glide.Glide
import java.io.File
import galsatia.pgs.com.galsatia.features.directories.vouchers.model.VouchersListViewModel
import logging.AppLogger

internal class VouchersListAdapter(private val viewModel: VouchersListViewModel) : RecyclerView.Adapter<VouchersListAdapter.ViewHolder>() {

    /**
     * Holds only the binding inflated last; each ViewHolder keeps its own binding, and bind uses
     * that one.
     */
    private lateinit var binding: ImageCardBinding

    private val vouchers: MutableList<VoucherItem> = mutableListOf()

    inner class ViewHolder(val binding: ImageCardBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: VoucherItem) {
            val context = itemView.context
            with(binding) {
                titleText.text = item.title
                captionText.text = item.description

                AppLogger.log("VOUCHER: $item")

                if (item.hasImage) {
                    Glide.with(context).load(File(item.imagePath)).centerCrop().into(photoView)
                } else {
                    // Clearing the request and the drawable stops a recycled card from showing the
                    // previous voucher's image or receiving its late load.
                    Glide.with(context).clear(photoView)
                    photoView.setImageDrawable(null)
                }

                // Set again on every bind, so a tap always downloads the item currently bound to
                // this card.
                itemView.setOnClickListener {
                    viewModel.downloadVoucher(item)
                }
            }
        }
    }

    fun replaceVouchers(vouchers: List<VoucherItem>) {
        this.vouchers.clear()
        this.vouchers.addAll(vouchers)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        binding = ImageCardBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(vouchers[position])
    }

    override fun getItemCount(): Int {
        return vouchers.size
    }
}
