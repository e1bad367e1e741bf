/*
 * Shows a flat list of DirectoryItems with one image-and-text row each. setDirectories copies the
 * given items into the adapter's own list and redraws every row. Tapping a row asks the view model
 * to load that directory.
 */
package directory.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.basedocument.DirectoryItem
import app.ui.binding.LinearImageTextBinding
import galsatia.pgs.com.galsatia.features.directories.directory.model.DirectoryListViewModel

class DirectoryListAdapter(private val viewModel: DirectoryListViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val directories: MutableList<DirectoryItem> = arrayListOf()
    lateinit var binding: LinearImageTextBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DirectoryListViewHolder {
        // The field holds the binding inflated last; each holder keeps and uses its own binding.
        binding = LinearImageTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DirectoryListViewHolder(binding)
    }

    inner class DirectoryListViewHolder(val binding:LinearImageTextBinding) :
            RecyclerView.ViewHolder(binding.root) {

        fun bind(directory: DirectoryItem) {
            binding.text.text = directory.title
            // The image appears only when the directory is not a detail and has children.
            binding.image.visibility =
                if (directory.isDetail || !directory.hasChildren())
                    View.GONE else View.VISIBLE


            binding.root.setOnClickListener {
                viewModel.loadDirectoryItem(directory)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val directoryHolder = (holder as DirectoryListViewHolder)
        bindItem(directoryHolder, position)
    }

    fun bindItem(holder: DirectoryListViewHolder, position: Int) {
        holder.bind(directories[position])
    }

    override fun getItemCount(): Int = directories.size

    fun setDirectories(directories: List<DirectoryItem>) {
        // Clearing first makes this a full replacement, so rows from the previous list do not
        // remain.
        this.directories.clear()
        this.directories.addAll(directories)
        notifyDataSetChanged()
    }
}
