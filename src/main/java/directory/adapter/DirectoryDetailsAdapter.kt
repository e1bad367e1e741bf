/*
 * Shows one DocumentItem as a list: position 0 is a header row with the item's description, and if
 * the item is a DirectoryItem, each later row is one of its children. setData stores the item and
 * redraws everything. getItemViewType gives 0 for the header and 1 for child rows,
 * onCreateViewHolder inflates the matching binding, and bindItem sends each holder to bindText or
 * bindDirectory. Tapping a child row passes that child to the view model's selectItem.
 */
package directory.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.basedocument.DirectoryItem
import app.basedocument.DocumentItem
import app.ui.binding.FrameTextBinding
import app.ui.binding.LinearImageTextBinding
import ui.setLinkedText
import galsatia.pgs.com.galsatia.features.directories.directory.model.DirectoryDetailsViewModel

class DirectoryDetailsAdapter(private val viewModel: DirectoryDetailsViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until setData is called; until then only the header row exists and it binds nothing.
     */
    private var data: DocumentItem? = null
    /**
     * Each holder uses its own binding; these fields only keep the binding inflated most recently
     * for each view type.
     */
    lateinit var textBinding: FrameTextBinding
    lateinit var listBinding: LinearImageTextBinding

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val detaislsHolder = (holder as DirectoryDetailsViewHolder)
        bindItem(detaislsHolder, position)
    }

    override fun getItemViewType(position: Int): Int = if(position == 0) 0 else 1

    fun bindItem(holder: DirectoryDetailsViewHolder, position: Int) {
       if(position == 0) holder.bindText(data)
       else {
           // Children are offset by one because of the header, so position 1 shows children[0];
           // each child is cast to DirectoryItem.
           val directory = if(data is DirectoryItem)
           (data as DirectoryItem?)?.children?.get(position-1) as DirectoryItem
           else null
           holder.bindDirectory(directory)
       }
    }

    /**
     * One header row plus one row per child: a directory with 3 children gives 4 rows, and a
     * non-directory item gives just the header.
     */
    override fun getItemCount(): Int = if(data is DirectoryItem) 1 + (data as DirectoryItem).children.size else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DirectoryDetailsViewHolder {
        val binding: ViewBinding
        if(viewType == 0) {
            textBinding =
                FrameTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            binding = textBinding
        }
        else {
            listBinding = LinearImageTextBinding.inflate(LayoutInflater.from(parent.context),parent,false)
            binding = listBinding
        }

        return DirectoryDetailsViewHolder(binding)
    }

    inner class DirectoryDetailsViewHolder(val binding:ViewBinding) :
            RecyclerView.ViewHolder(binding.root) {

        fun bindText(item:DocumentItem?) {
            item?.let {
                // An empty description hides the text view instead of leaving an empty gap.
                if(item.description.length==0) (binding as FrameTextBinding).text.visibility= View.GONE
                else {
                    val textItemBinding = binding as FrameTextBinding
                    // Visibility is set again because an earlier bind of this holder may have
                    // hidden it.
                    textItemBinding.text.visibility = View.VISIBLE
                    textItemBinding.text.setLinkedText(item.description)
                }
            }
        }

        fun bindDirectory(dir:DirectoryItem?) {
            dir?.let {
                val binding = binding as LinearImageTextBinding
                binding.text.text = dir.title
                // The image is shown only for entries that are not details and have children.
                binding.image.visibility =
                    if (dir.isDetail || !dir.hasChildren())
                        View.GONE else View.VISIBLE


                binding.root.setOnClickListener {
                    getViewModel().selectItem(dir)
                }
            }
        }
    }

    fun setData(data: DocumentItem) {
        this.data = data
        notifyDataSetChanged()
    }

    fun getViewModel(): DirectoryDetailsViewModel = viewModel
}
