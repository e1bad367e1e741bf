/*
 * Shows directory search results, one row per DirectoryItem. Each bind runs a fresh
 * SearchHighlighter on the title, limited to one line, and another on the description, using the
 * default two lines. Both use the view model's current searchCriteria. clear and setDirectories
 * both empty the list and the two lookup maps before redrawing, and tapping a row forwards it to
 * selectItem.
 */
package directory.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.basedocument.DirectoryItem
import app.ui.binding.ConstraintDividerTextsBinding
import galsatia.pgs.com.galsatia.features.directories.directory.model.DirectorySearchViewModel

class DirectorySearchAdapter(private val viewModel: DirectorySearchViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items: MutableList<DirectoryItem> = arrayListOf()
    var itemsByKey: MutableMap<String, DirectoryItem> = mutableMapOf()
    var itemsByTitle: MutableMap<String, DirectoryItem> = mutableMapOf()
    lateinit var binding: ConstraintDividerTextsBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DirectorySearchViewHolder {
        binding =
            ConstraintDividerTextsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DirectorySearchViewHolder(binding)
    }

    inner class DirectorySearchViewHolder(val binding: ConstraintDividerTextsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            // position must be within items, which holds exactly what setDirectories last
            // supplied.
            val dirItem = items[position]
            SearchHighlighter()
                .into(binding.secondText)
                .withCriteria(viewModel.searchCriteria)
                .withMaxLines(1)
                .highlight(dirItem.title)

            // Line breaks become spaces, so the description reads as one run of words.
            var description =
                dirItem.description.replace('\n', ' ').
                 replace('\r', ' ')

            // Double spaces collapse repeatedly until single spaces remain. For example, "a\r\n
            // b" becomes "a    b", then "a  b", then "a b". The highlighter splits on single
            // spaces, so extra spaces would produce empty words.
            while(description.contains("  "))
                description = description.replace("  "," ")

            SearchHighlighter()
                .into(binding.firstText)
                .withCriteria(viewModel.searchCriteria)
                .highlight(description)

            binding.root.setOnClickListener {
                viewModel.selectItem(dirItem)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val directoryHolder = (holder as DirectorySearchViewHolder)
        bindItem(directoryHolder, position)
    }

    fun bindItem(holder: DirectorySearchViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Also resets the key and title maps, so no lookups from the old results remain.
     */
    fun clear() {
        itemsByKey.clear()
        itemsByTitle.clear()
        items.clear()
        notifyDataSetChanged()
    }

    fun setDirectories(directories: List<DirectoryItem>) {
        itemsByKey.clear()
        itemsByTitle.clear()
        items.clear()
        this.items.addAll(directories)
        notifyDataSetChanged()
    }


}
