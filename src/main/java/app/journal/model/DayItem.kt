/*
 * Serializable day entry with an optional daily image and date text; the arrow mode starts with
 * both arrows disabled.
 */
package app.journal.model

import app.api.contract.Asset
import java.io.Serializable
import galsatia.pgs.com.galsatia.features.journals.view.custom.DayIndicatorView

data class DayItem(val dayNumber: Int, var dailyImage: Asset?, val dateText: String?,
                   var arrowMode: DayIndicatorView.ArrowMode = DayIndicatorView.ArrowMode.MODE_BOTH_DISABLED,
                   val photobookImagePath: String? = null) : Serializable
