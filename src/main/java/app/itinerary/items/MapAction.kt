/*
 * Closed set of actions for a map screen, in two families: content actions open a PDF or a web
 * page, and visibility actions decide which POI icons, tracks or routes are shown. Being sealed, a
 * when over MapAction, ContentAction or VisibilityAction can cover every case without an else
 * branch.
 */
package app.itinerary.items

import app.api.contract.Asset
import app.itinerary.Feature2 as Feature

sealed class MapAction {

    sealed class ContentAction : MapAction() {

        data class MainPdf(
            val title: String,
            val asset: Asset?,
            val itineraryId: Long
        ) : ContentAction()

        data class WebView(
            val webUrl: String,
            val title: String
        ) : ContentAction()
    }

    sealed class VisibilityAction : MapAction() {

        data class ChangeVisibility(
            val isVisible: Boolean,
            val poiIconId: Int,
            val selectedTracksOrRoutes: List<Feature>,
            val isLabelsVisible: Boolean
        ) : VisibilityAction()

        data class ClearAll(
            val isLabelsVisible: Boolean
        ) : VisibilityAction()

        data class ShowAll(
            val isLabelsVisible: Boolean
        ) : VisibilityAction()

        data class ShowSelected(
            val poiIconIds: List<Int>,
            val selectedTracks: List<Feature>,
            val isLabelsVisible: Boolean
        ) : VisibilityAction()

        data class ShowForSelectedDetailOnly(
            val poiId: Long,
        ) : VisibilityAction()
    }

}
