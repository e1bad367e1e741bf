/*
 * Builds the note-entry form in code: a vertical stack of the text field, the photo and a row with
 * the photo and save buttons, with a spinner layered on top inside the FrameLayout. Button taps
 * only call the Listener. The view keeps the photo button's mode but never changes it itself, so
 * the screen must call setPhotoBtnMode after adding or removing a photo. The screen also loads the
 * picture into getImagePhoto and shows it with setImageVisibility.
 */
package galsatia.pgs.com.galsatia.features.journals.view.custom

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import galsatia.pgs.com.galsatia.R

/**
 * The journal's note-entry view: the note's text, its photo (hidden until one is shown), a button
 * that adds or removes the photo, a save button, and a spinner over them while the note loads or
 * saves. The buttons only report to the listener; the screen does the work.
 */
class AddNoteView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    enum class PhotoBtnMode { MODE_PHOTO_ADD, MODE_PHOTO_REMOVE }

    /** MODE_SAVE for a new note, MODE_SAVE_CHANGES for an edited one. */
    enum class SaveBtnMode { MODE_SAVE, MODE_SAVE_CHANGES }

    interface Listener {
        fun onSaveClicked()

        /** Gets the mode the button was in when tapped. */
        fun onPhotoBtnClicked(photoBtnMode: PhotoBtnMode)
    }

    /**
     * Multi-line free text at least four lines tall, capitalising each sentence and typed from the
     * top start corner.
     */
    private val noteEdit = EditText(context).apply {
        setHint(R.string.journal_note_hint)
        gravity = Gravity.TOP or Gravity.START
        minLines = 4
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or
            InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
    }
    private val imagePhoto = ImageView(context).apply {
        adjustViewBounds = true
        // Hidden at start; only setImageVisibility shows it, and clearImage leaves its visibility
        // unchanged.
        isVisible = false
    }
    private val photoBtn = ImageButton(context)
    private val saveBtn = Button(context)
    private val progress = ProgressBar(context).apply { isVisible = false }

    private var listener: Listener? = null
    /**
     * Passed as it stands to onPhotoBtnClicked; it starts as add and changes only through
     * setPhotoBtnMode.
     */
    private var photoBtnMode = PhotoBtnMode.MODE_PHOTO_ADD

    /**
     * Reading never gives null: an empty field yields an empty string.
     */
    var noteText: String?
        get() = noteEdit.text.toString()
        set(value) = noteEdit.setText(value)

    init {
        val buttons = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(photoBtn)
            // The weighted Space takes the spare width, keeping the photo button at the left end
            // and save at the right.
            addView(Space(context), LinearLayout.LayoutParams(0, 0, 1f))
            addView(saveBtn)
        }
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(noteEdit, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            addView(imagePhoto, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            addView(buttons, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Added last, so it draws centred above the form.
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))

        // Until a listener is set, taps do nothing.
        photoBtn.setOnClickListener { listener?.onPhotoBtnClicked(photoBtnMode) }
        saveBtn.setOnClickListener { listener?.onSaveClicked() }
        // Gives both buttons their icon, description and text from the start.
        setPhotoBtnMode(PhotoBtnMode.MODE_PHOTO_ADD)
        setSaveBtnMode(SaveBtnMode.MODE_SAVE)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setPhotoBtnMode(mode: PhotoBtnMode) {
        photoBtnMode = mode
        val add = mode == PhotoBtnMode.MODE_PHOTO_ADD
        // Add mode shows the camera icon with the add description; remove mode shows the delete
        // icon with the remove description.
        photoBtn.setImageResource(if (add) android.R.drawable.ic_menu_camera else android.R.drawable.ic_menu_delete)
        photoBtn.contentDescription = context.getString(
            if (add) R.string.journal_add_photo_title else R.string.journal_note_remove_photo
        )
    }

    fun setSaveBtnMode(mode: SaveBtnMode) {
        saveBtn.setText(
            if (mode == SaveBtnMode.MODE_SAVE_CHANGES) R.string.journal_note_save_changes else R.string.journal_note_save
        )
    }

    /** While loading, the spinner shows and the text and buttons take no input. */
    fun setNoteLoading(loading: Boolean) {
        progress.isVisible = loading
        // The photo view is left as it is; only the text field and the two buttons stop taking
        // input.
        noteEdit.isEnabled = !loading
        photoBtn.isEnabled = !loading
        saveBtn.isEnabled = !loading
    }

    /** Cancels a photo still loading into the view, and drops the one shown. */
    fun clearImage() {
        Glide.with(this).clear(imagePhoto)
    }

    fun setImageVisibility(visibility: Int) {
        imagePhoto.visibility = visibility
    }

    /**
     * The screen loads the photo into this view itself.
     */
    fun getImagePhoto(): ImageView = imagePhoto
}
