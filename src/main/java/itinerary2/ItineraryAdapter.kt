/*
 * Supplies the rows of a drawer list: buttons built from string and drawable resources, dividers,
 * and itinerary rows. The initial rows are fixed at construction and depend on
 * canManageItineraries. applyState later removes every itinerary row and adds or removes the
 * manage itineraries button to match the state. It then inserts the new itineraries after that
 * button or after the first divider, and notifies the list. getView, isEnabled and getItemId all
 * read the same mutable items list, so they reflect the latest applyState call.
 */
package itinerary2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.res.AppColors
import app.res.AppDrawables
import app.res.ResourceIdsPrimary
import app.ui.binding.IconTextBinding
import app.ui.binding.LinearWrapperBinding
import app.ui.binding.LoadingBinding
import galsatia.pgs.com.galsatia.features.itineraries.ItineraryModel
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel

class ItineraryAdapter(
    context: Context,
    canManageItineraries: Boolean
): BaseAdapter() {
    /**
     * When canManageItineraries is true, the list holds only an optional button (present when its
     * string is not blank) and four footer buttons, with no divider or manage button. Otherwise it
     * holds two header buttons, a divider, the manage and managed option buttons, a second divider
     * and the footers. The list is mutable because applyState edits it in place.
     */
    private val items = (
            if (canManageItineraries) {
                (
                    if (context.getString(ResourceIdsPrimary.drawerOptionalButton).isBlank()) {
                        emptyList<ListItem>()
                    } else {
                        listOf(ListItem.Button(ResourceIdsPrimary.drawerOptionalButton, AppDrawables.drawerOptionalIcon))
                    }
                ) + listOf(
                    ListItem.Button(ResourceIdsPrimary.drawerFooterTop),
                    ListItem.Button(ResourceIdsPrimary.drawerFooterUpperMiddle),
                    ListItem.Button(ResourceIdsPrimary.drawerFooterLowerMiddle),
                    ListItem.Button(ResourceIdsPrimary.drawerFooterBottom),
                )
            } else {
                listOf(
                    ListItem.Button(ResourceIdsPrimary.drawerHeaderTop, AppDrawables.drawerHeaderTopIcon),
                    ListItem.Button(ResourceIdsPrimary.drawerHeaderBottom, AppDrawables.drawerHeaderBottomIcon),
                    ListItem.Divider,
                    ListItem.Button(ResourceIdsPrimary.drawerManageItineraries, AppDrawables.drawerManageIcon),
                    ListItem.Button(ResourceIdsPrimary.drawerManagedOption),
                    ListItem.Divider,
                    ListItem.Button(ResourceIdsPrimary.drawerFooterTop),
                    ListItem.Button(ResourceIdsPrimary.drawerFooterUpperMiddle),
                    ListItem.Button(ResourceIdsPrimary.drawerFooterLowerMiddle),
                    ListItem.Button(ResourceIdsPrimary.drawerFooterBottom),
                )
            }
            ).toMutableList()

    private val inflater = LayoutInflater.from(context)

    override fun getCount() = items.count()

    override fun getItem(position: Int) = items[position]

    /**
     * Buttons use their text resource id, while every divider shares one id and every itinerary
     * row shares another.
     */
    override fun getItemId(position: Int) = getItem(position).id.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new binding is inflated on each call, and convertView is not reused.
        return when (val item = getItem(position)) {
            is ListItem.Button -> IconTextBinding.inflate(inflater, parent, false).apply {
                text.setText(item.textResId)

                item.imageResId?.let { imageResId -> image.setImageResource(imageResId) }
                    ?: run { image.visibility = View.GONE }
            }

            is ListItem.Itinerary -> LoadingBinding.inflate(inflater, parent, false).apply {
                text.setText(item.itineraryModel.name)

                when (val itinerary = item.itineraryModel) {
                    is ItineraryModel.Owned -> {
                        // For owned itineraries only whether progress is null matters: any
                        // non-null value sets the progress background color, and the value itself
                        // is not shown.
                        itinerary.progress
                            ?.toLong()
                            ?.let {
                                layout.setBackgroundColor(
                                    root.context.getColor(AppColors.drawerProgressBackground),
                                )
                            }
                    }

                    is ItineraryModel.Shared -> {
                        text.setTextColor(root.context.getColor(AppColors.drawerDownloadableText))

                        image.visibility = View.VISIBLE

                        // While a shared itinerary downloads, the progress bar shows and the
                        // overlay hides; otherwise the reverse.
                        progressBar.visibility = if (itinerary.isDownloading) View.VISIBLE else View.GONE
                        overlay.visibility = if (itinerary.isDownloading) View.GONE else View.VISIBLE
                    }

                    else -> Unit
                }
            }

            ListItem.Divider -> LinearWrapperBinding.inflate(inflater, parent, false)
        }.root
    }

    /**
     * Dividers and shared itineraries that are still downloading cannot be selected, and every
     * other row can.
     */
    override fun isEnabled(position: Int) = when (val item = getItem(position)) {
        ListItem.Divider -> false
        is ListItem.Itinerary -> {
            item.itineraryModel.let { itinerary ->
                when {
                    // Prevent default item behaviour for downloading items
                    itinerary is ItineraryModel.Shared && itinerary.isDownloading -> {
                        false
                    }

                    else -> true
                }
            }
        }

        else -> true
    }

    /**
     * Rebuilds the itinerary rows from the state. Clearing all of them first means repeated calls
     * never stack duplicates, and the rest of the list only changes through the manage button.
     */
    fun applyState(itinerariesState: ItinerariesViewModel.ItinerariesState) {
        // Update itinerary items
        items.removeAll { it is ListItem.Itinerary }

        // Update itinerary management button
        items.firstOrNull { it.id == ResourceIdsPrimary.drawerManageItineraries }
            .let { existingItem ->
                // Remove the existing item if it is no longer allowed, or
                // add a button below the first divider if it is missing
                when {
                    existingItem != null && !itinerariesState.userCanManageItineraries -> {
                        items.remove(existingItem)
                    }

                    existingItem == null && itinerariesState.userCanManageItineraries -> {
                        // If the list has no divider, indexOfFirst gives -1 and inc() turns it
                        // into 0, so the button goes to the top.
                        items.indexOfFirst { item -> item is ListItem.Divider }
                            .inc()
                            .let { buttonIndex ->
                                items.add(
                                    buttonIndex,
                                    ListItem.Button(ResourceIdsPrimary.drawerManageItineraries, AppDrawables.drawerManageIcon),
                                )
                            }
                    }

                    else -> Unit
                }
            }

        // Example with the non-managing layout: the divider is at 2 and the manage button at 3, so
        // itineraries are inserted from 4, before the managed option. If the button was removed,
        // they go in at 3, right after the divider.
        items.indexOfFirst { it.id == ResourceIdsPrimary.drawerManageItineraries }
            .let { buttonIndex ->
                (if (buttonIndex != -1) {
                    buttonIndex
                } else {
                    // Insert below first divider
                    items.indexOfFirst { item -> item is ListItem.Divider }
                })
                    // Start below button / divider
                    .inc()
                    .let { itineraryItemsIndex ->
                        items.addAll(
                            itineraryItemsIndex,
                            itinerariesState.itineraries.map { itinerary ->
                                ListItem.Itinerary(itinerary)
                            },
                        )
                    }
            }

        notifyDataSetChanged()
    }

    /**
     * The id lets applyState find the manage button by its string resource id, and it also feeds
     * getItemId.
     */
    sealed class ListItem(val id: Int) {
        data object Divider : ListItem(ResourceIdsPrimary.drawerDivider)

        data class Button(
            @StringRes val textResId: Int,
            @DrawableRes val imageResId: Int? = null,
        ) : ListItem(textResId)

        data class Itinerary(val itineraryModel: ItineraryModel) : ListItem(ResourceIdsPrimary.drawerItinerary)
    }
}
