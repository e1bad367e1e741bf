/*
 * Shows a list of ButtonModel entries in a RecyclerView, each drawn from the same WheelBinding
 * layout with a Glide-loaded icon, a subtitle and a click action. Bottom menu buttons are drawn
 * from their ButtonState, which drives a ProgressWheel, the subtitle's enabled flag and a gray
 * tint on the icon. Messaging buttons show their unread count in the title instead. Models are
 * changed in place, so callers must call updateProgress or refresh afterwards for the rows to be
 * rebound.
 */
package button

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.WheelBinding
import buttons.ButtonModel
import buttons.ButtonState
import com.bumptech.glide.Glide
import com.todddavies.components.progressbar.ProgressWheel

class ButtonAdapter(buttons: List<ButtonModel>) : RecyclerView.Adapter<ButtonAdapter.ButtonViewHolder>() {
    var buttons = buttons

    companion object

    /**
     * Builds a new filter that paints the icon's pixels dark gray while keeping their alpha
     * (SRC_IN). It is used for the disabled and in-progress looks.
     */
    private fun disabledColorFilter(context: Context): PorterDuffColorFilter {
        return PorterDuffColorFilter(
                ContextCompat.getColor(
                        context,
                        android.R.color.darker_gray
                ),
                PorterDuff.Mode.SRC_IN
        )
    }

    /**
     * Moves the wheel, subtitle and icon tint into the look of one state. Enabled and Disabled
     * stop any spin and hide the wheel, and InProgress shows a fixed amount. Spinning only shows
     * and starts the wheel, leaving the subtitle and tint as they were.
     */
    private fun applyState(wheelBinding: WheelBinding, buttonState: ButtonState) {
        val progressWheel = wheelBinding.progressWheel
        if (buttonState is ButtonState.Enabled) {
            if (progressWheel.isSpinning) {
                progressWheel.stopSpinning()
            }
            progressWheel.visibility = View.INVISIBLE
            wheelBinding.subtitle.isEnabled = true
            wheelBinding.image.clearColorFilter()
        } else if (buttonState is ButtonState.Disabled) {
            if (progressWheel.isSpinning) {
                progressWheel.stopSpinning()
            }
            progressWheel.visibility = View.INVISIBLE
            wheelBinding.subtitle.isEnabled = false
            wheelBinding.image.colorFilter = disabledColorFilter(wheelBinding.root.context)
        } else if (buttonState is ButtonState.InProgress) {
            if (progressWheel.isSpinning) {
                progressWheel.stopSpinning()
            }
            setWheelProgress(progressWheel, buttonState.percentage)
            if (!progressWheel.isShown) {
                progressWheel.visibility = View.VISIBLE
            }
            if (wheelBinding.subtitle.isEnabled) {
                wheelBinding.subtitle.isEnabled = false
            }
            // The tint is set only when the icon has none, so repeated progress updates keep the
            // existing filter.
            if (wheelBinding.image.colorFilter == null) {
                wheelBinding.image.colorFilter = disabledColorFilter(wheelBinding.image.context)
            }
        } else if (buttonState is ButtonState.Spinning) {
            if (!progressWheel.isShown) {
                progressWheel.visibility = View.VISIBLE
            }
            progressWheel.startSpinning()
        }
    }

    /**
     * Writes the value into the last MessagingButton's unread count and rebinds only that row.
     * With no messaging button nothing happens and null is returned.
     */
    fun updateProgress(progress: Int) =
        buttons.filterIsInstance<ButtonModel.MessagingButton>()
            .lastOrNull()
            ?.run {
                this.unreadMessagesCount = progress
                notifyItemChanged(buttons.indexOf(this))
            }

    private fun setWheelProgress(progressWheel: ProgressWheel, progress: Int) {
        // Converts a percentage to degrees and clamps it to 0..359. For example, 50 gives 180, 99
        // gives 356 after truncation, and 100 or more gives 359.
        val degreesInCircle = progress / 100f * 360

        val adjustedProgress = when {
            degreesInCircle > 359 || progress > 100 -> 359

            progress <= 0 -> 0

            else -> degreesInCircle.toInt()
        }

        progressWheel.setProgress(adjustedProgress)
    }

    /**
     * Redraws every button after their states were changed in place.
     */
    fun refresh() = notifyDataSetChanged()

    override fun getItemCount() = buttons.size

    /**
     * Type 2 marks messaging buttons and type 1 bottom menu buttons. onCreateViewHolder inflates
     * the same layout for both.
     */
    override fun getItemViewType(position: Int): Int {
        return when (buttons[position]) {
            is ButtonModel.MessagingButton -> 2
            is ButtonModel.BottomMenuButton -> 1
        }
    }

    override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
        holder.bind(buttons[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
        val buttonBinding =
                WheelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ButtonViewHolder(buttonBinding)
    }

    inner class ButtonViewHolder(private val binding: WheelBinding) : RecyclerView.ViewHolder(
            binding.root
    ) {
        fun bind(button: ButtonModel) {
            // The listener is set again on each bind, so a recycled row calls its current model's
            // action.
            binding.root.setOnClickListener { button.onClick.invoke() }

            Glide.with(binding.root)
                .load(button.iconPath)
                .into(binding.image)

            binding.subtitle.setText(button.label)

            when (button) {
                is ButtonModel.BottomMenuButton -> {
                    applyState(binding, button.state)
                }

                is ButtonModel.MessagingButton -> {
                    binding.title.apply {
                        text = button.unreadMessagesCount.toString()
                        visibility = when {
                            button.unreadMessagesCount > 0 -> View.VISIBLE
                            else -> View.GONE
                        }
                    }
                }
            }
        }
    }
}
