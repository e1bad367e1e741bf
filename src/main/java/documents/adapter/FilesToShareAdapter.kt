/*
 * Lists file names with checkboxes and keeps each file's checked state in FileItem objects, not in
 * the row views. The constructor wraps every name as unchecked. Taps and setAllChecked change
 * those items and call notifyDataSetChanged. getView then copies the name and state into rows that
 * are recycled through a Holder kept in the view tag.
 */
package documents.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView
import app.R

class FilesToShareAdapter(activity: Activity, filesList: List<String>) : BaseAdapter(), AdapterView.OnItemClickListener {

    /**
     * A name that appears twice in filesList becomes two separate items with independent checked
     * states.
     */
    val items = ArrayList<FileItem>()
    val inflater: LayoutInflater

    init {
        for (item in filesList)
            items.add(FileItem(item, false))

        inflater = activity.layoutInflater
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): FileItem {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun setAllChecked(checked: Boolean) {
        for (item in items)
            item.checked = checked

        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val holder: Holder
        val retView: View

        if (convertView == null) {
            holder = Holder()
            retView = inflater.inflate(R.layout.item_file_to_share, parent, false)
            retView.tag = holder
            holder.checkBox = retView.findViewById<View>(R.id.checkbox) as CheckBox
            holder.titleView = retView.findViewById<View>(R.id.file_name) as TextView

        } else {
            holder = convertView.tag as Holder
            retView = convertView
        }

        holder.titleView!!.text = getItem(position).name
        // This is set on every bind because a recycled row's checkbox still shows the state of the
        // item it displayed last.
        holder.checkBox!!.isChecked = getItem(position).checked

        return retView
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {

        // Only the item's flag is flipped here. The visible checkbox follows after the redraw
        // triggered below.
        getItem(position).checked = !getItem(position).checked

        notifyDataSetChanged()
    }


    /**
     * Holder for the list items.
     */
    private class Holder {
        internal var titleView: TextView? = null
        internal var checkBox: CheckBox? = null
    }

    /**
     * File that can be checked for sharing.
     */
    inner class FileItem(val name: String, var checked: Boolean)
}
