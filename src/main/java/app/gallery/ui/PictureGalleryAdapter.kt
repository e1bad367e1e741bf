/*
 * Shows pictures as tappable images, each loaded by Glide from its local path. Tapping a row hands
 * that row's picture to the view model's selectPicture. setPictures replaces the whole list and
 * then redraws every row.
 */
package app.gallery.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.gallery.model.GalleryPicture
import app.ui.binding.ImageConstraintBinding
import com.bumptech.glide.Glide
import galsatia.pgs.com.galsatia.features.gallery.model.GalleryViewModel

class PictureGalleryAdapter(
    private val viewModel: GalleryViewModel
) : RecyclerView.Adapter<PictureGalleryAdapter.PictureHolder>() {

    private val pictures = mutableListOf<GalleryPicture>()

    /**
     * Clearing first means this replaces the contents rather than appending; an empty list leaves
     * the gallery with no rows.
     */
    fun setPictures(newPictures: List<GalleryPicture>) {
        this.pictures.clear()
        this.pictures.addAll(newPictures)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureHolder {
        val binding = ImageConstraintBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PictureHolder(binding)
    }

    override fun getItemCount(): Int = pictures.size

    override fun onBindViewHolder(holder: PictureHolder, position: Int) {
        holder.bind(pictures[position])
    }

    inner class PictureHolder(private val binding: ImageConstraintBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(picture: GalleryPicture) {
            Glide.with(binding.root)
                .load(picture.localPath)
                .into(binding.image)

            // The listener is set again on every bind so that a recycled row reports the picture
            // it now shows, captured here, not the one it showed before.
            itemView.setOnClickListener {
                viewModel.selectPicture(picture)
            }
        }
    }
}
