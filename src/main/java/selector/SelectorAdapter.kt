/*
 * Shows a list of text rows in which the selected row gets its own layout; each item's type field
 * doubles as its view type, 0 for selected and 1 otherwise. changeSelectedPosition and updateItems
 * rewrite those types in the shared list and then redraw every row. Binding a type-0 row writes
 * its position back to selectedPosition. The first and last rows are padded so their text is
 * centred within containerWidth, and row taps are published as positions on clickSubject.
 */
package selector

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceDimens
import app.res.ResourceIdsThird
import logging.AppLogger

class SelectorAdapter(var items: MutableList<SelectorItem>?, private val containerWidth: Int, val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var selectedPosition = 0
    var previousPosition = 0
    val clickSubject = io.reactivex.subjects.PublishSubject.create<Int>()

    /**
     * With containerWidth 1000 and text 200 wide, the first row gets left padding (1000 - 200) / 2
     * = 400, so its text spans 400 to 600, the middle. A one-row list matches the position-0
     * branch first, so only its left side is centred.
     */
    private fun applyPadding(position: Int, view: TextView) {
        val bounds = Rect()
        view.paint.getTextBounds(view.text.toString(), 0, view.text.length, bounds)
        val width = view.paint.measureText(view.text.toString()).toInt()
        val margin = mContext.resources.getDimension(ResourceDimens.selectorItemPadding).toInt()
        val marginLeft = mContext.resources.getDimension(ResourceDimens.selectorItemPadding).toInt()
        when (position) {
            0 -> view.setPadding((containerWidth - width) / 2, 0, margin, 0)
            itemCount - 1 -> view.setPadding(marginLeft, 0, (containerWidth - width) / 2, 0)
            else -> view.setPadding(marginLeft, 0, margin, 0)
        }
    }

    /**
     * Does nothing for the current position. Otherwise, moving from 2 to 5 sets row 5's type to 0
     * and row 2's to 1, and the full refresh makes each row take its new layout.
     */
    fun changeSelectedPosition(position: Int) {
        if (position != selectedPosition) {
            AppLogger.instance.e(SelectorAdapter::class.java, "Changing current active item to:" + position)
            previousPosition = selectedPosition
            selectedPosition = position
            items!![selectedPosition].type = 0
            items!![previousPosition].type = 1
            this.notifyDataSetChanged()
        }
    }

    /**
     * The new list must reach selectedPosition, since that index is used to keep the same row
     * selected.
     */
    fun updateItems(newItems: MutableList<SelectorItem>) {
        newItems[selectedPosition].type = 0
        this.items = newItems
        this.notifyDataSetChanged()
    }


    inner class SelectedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView = itemView as TextView
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView = itemView as TextView
    }

    override fun getItemCount(): Int = items!!.size

    override fun getItemViewType(position: Int): Int = items!![position].type

    /**
     * Text comes from the holder's adapter position, while padding uses the bound position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val adapterPosition = holder.adapterPosition
        val text = items!![adapterPosition].text
        (when (holder.itemViewType) {
            0 -> {
                selectedPosition = adapterPosition
                (holder as SelectedViewHolder).textView
            }

            1 -> (holder as ItemViewHolder).textView
            else -> null
        })!!.apply {
            this.text = text
            applyPadding(position, this)
        }
        holder.itemView.setOnClickListener(View.OnClickListener { clickSubject.onNext(adapterPosition) })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 ->
                SelectedViewHolder(
                    LayoutInflater.from(parent.context).inflate(ResourceIdsThird.selectorItemSelected, parent, false)
                )
            1 ->
                ItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(ResourceIdsThird.selectorItem, parent, false)
                )
            else ->
                ItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(ResourceIdsThird.selectorItem, parent, false)
                )

        }
    }


}
