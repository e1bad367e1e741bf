/*
 * Lists a day's notes followed by one extra row for adding a note, which always sits at position
 * items.size. Notes arrive through submitItems, which replaces the whole list, or setJournalItem,
 * which appends one; both keep the add row last. The add row's view is kept in addNoteView when
 * its holder is created, so clearNote and setInteractionEnabled can reach it directly. photoPath
 * and noteLoading are also held here, so a rebind of the add row restores its photo and its
 * spinner. Selection is a single index, drawn as a tinted background.
 */
package adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.journal.model.JournalItem
import app.ui.binding.AddNoteBinding
import com.bumptech.glide.Glide
import galsatia.pgs.com.galsatia.features.journals.view.activity.ImagePreviewActivity
import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView
import galsatia.pgs.com.galsatia.features.journals.view.model.JournalViewModel

/**
 * One journal day: its notes (when and by whom, the text, the photo), then the row that adds a
 * note. A tap on a note hands it to the view model for its options, a tap on its photo opens the
 * photo; the add row saves its text and photo through the view model.
 */
class JournalAdapter(private val viewModel: JournalViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<JournalItem>()
    /**
     * Position drawn with SELECTED_COLOR; NO_POSITION matches no row, so nothing is tinted.
     */
    private var selectedIndex = RecyclerView.NO_POSITION
    private var noteLoading = false
    /**
     * Set when the add row's holder is created and null until then, so clearNote and
     * setInteractionEnabled change no view before one exists.
     */
    private var addNoteView: AddNoteView? = null

    /** The text typed in the add row. */
    val addText: String? get() = addNoteView?.noteText

    /** The photo of the note being added, null for none. */
    var photoPath: String? = null
        set(value) {
            field = value
            // items.size is the add row's position: with 3 notes the add row is at 3, so only that
            // row rebinds.
            notifyItemChanged(items.size)
        }

    fun submitItems(list: List<JournalItem?>) {
        items.clear()
        // Null entries are dropped, so positions count only real notes.
        items.addAll(list.filterNotNull())
        notifyDataSetChanged()
    }

    fun setJournalItem(item: JournalItem) {
        items.add(item)
        // The new note takes the add row's old position, and the add row moves down to the new
        // items.size.
        notifyItemInserted(items.size - 1)
    }

    fun clearNote() {
        addNoteView?.noteText = null
    }

    /** True while a note is being saved: the add row shows its spinner and takes no input. */
    fun setInteractionEnabled(enabled: Boolean) {
        // Kept so that a later bind of the add row shows the same state.
        noteLoading = enabled
        addNoteView?.setNoteLoading(enabled)
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    /**
     * One row more than the notes, for the add row, so an empty list still shows it.
     */
    override fun getItemCount() = items.size + 1

    override fun getItemViewType(position: Int) = if (position == items.size) TYPE_ADD else TYPE_NOTE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_ADD) {
            AddHolder(AddNoteBinding.inflate(LayoutInflater.from(parent.context), parent, false).noteView)
        } else {
            // Note rows are built in code; NoteHolder adds the date, text and photo views to them.
            NoteHolder(LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NoteHolder -> holder.bind(items[position], position)
            is AddHolder -> holder.bind()
        }
    }

    private inner class NoteHolder(private val row: LinearLayout) : RecyclerView.ViewHolder(row) {
        private val dateText = TextView(row.context)
        private val noteText = TextView(row.context)
        private val photo = ImageView(row.context).apply { adjustViewBounds = true }

        init {
            row.addView(dateText)
            row.addView(noteText)
            row.addView(photo, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        fun bind(item: JournalItem, position: Int) {
            dateText.text = item.dateText
            noteText.text = item.noteText
            noteText.isVisible = !item.noteText.isNullOrEmpty()
            photo.isVisible = !item.imagePath.isNullOrEmpty()
            if (photo.isVisible) {
                Glide.with(photo).load(item.imagePath).into(photo)
                // imagePath is non-empty here, because the photo is only visible in that case.
                photo.setOnClickListener { ImagePreviewActivity.start(it.context, item.imagePath!!) }
            } else {
                // Clears any photo Glide was loading into this reused view for an earlier note.
                Glide.with(photo).clear(photo)
            }
            // The position at bind time decides the tint, so setSelectedIndex rebinds every row to
            // move it.
            row.setBackgroundColor(if (position == selectedIndex) SELECTED_COLOR else Color.TRANSPARENT)
            // bindingAdapterPosition is read at tap time, so it gives the row's current position
            // even after notes are inserted above it.
            row.setOnClickListener { viewModel.setItemMoved(bindingAdapterPosition, item) }
        }
    }

    private inner class AddHolder(private val noteView: AddNoteView) : RecyclerView.ViewHolder(noteView) {
        init {
            // Only one add row exists, so this field holds the view of the most recently created
            // add holder.
            addNoteView = noteView
            noteView.setListener(object : AddNoteView.Listener {
                // Saves the typed text together with the current photoPath, which may be null.
                override fun onSaveClicked() = viewModel.setTitle(noteView.noteText, photoPath)

                override fun onPhotoBtnClicked(photoBtnMode: AddNoteView.PhotoBtnMode) = viewModel.setPhotoBtnMode(photoBtnMode)
            })
        }

        fun bind() {
            // A null path hides the photo and offers adding one; a set path loads the photo and
            // offers removing it.
            val path = photoPath
            if (path == null) {
                noteView.clearImage()
                noteView.setImageVisibility(View.GONE)
                noteView.setPhotoBtnMode(AddNoteView.PhotoBtnMode.MODE_PHOTO_ADD)
            } else {
                Glide.with(noteView).load(path).into(noteView.getImagePhoto())
                noteView.setImageVisibility(View.VISIBLE)
                noteView.setPhotoBtnMode(AddNoteView.PhotoBtnMode.MODE_PHOTO_REMOVE)
            }
            noteView.setNoteLoading(noteLoading)
        }
    }

    private companion object {
        const val TYPE_NOTE = 0
        const val TYPE_ADD = 1
        /**
         * A translucent black ARGB colour for the selected row.
         */
        const val SELECTED_COLOR = 0x33000000
    }
}
