/*
 * Defines the closed set of actions for the home screen as a sealed hierarchy under HomeAction,
 * with ScreenAction as the branch shown here. Forecast and document actions are grouped into their
 * own sealed subclasses, so a `when` can match a whole group or each case and be checked for
 * exhaustiveness. Cases with no data are data objects, and cases that carry values are data
 * classes. Each case overrides toString to print a short label in place of the generated class
 * name.
 */
package galsatia.pgs.com.galsatia.features.home.view

import app.db.DbDocument
import app.documents.Document
import data.weather.CachedCityWeather
import database2.DbInspiration

sealed class HomeAction {

    sealed class ScreenAction: HomeAction() {

        /**
         * isSeparate defaults to false, so callers can build this with only the inspiration.
         */
        data class LoadInspiration(
                val dbInspiration: DbInspiration,
                val isSeparate: Boolean = false): ScreenAction()

        data class DailyForecast(
                val closestDay: Int,
                val isHideDays: Boolean): ScreenAction() {
            /**
             * Prints "Daily" rather than the class name, e.g. DailyForecast(3, true) gives
             * "Daily(closestDay=3, isHideDays=true)"; equals and hashCode still compare both
             * fields.
             */
            override fun toString() = "Daily(closestDay=$closestDay, isHideDays=$isHideDays)"
        }

        data class ShowJournal(
                val closestDay: Int): ScreenAction() {
            override fun toString() = "Journal(closestDay=$closestDay)"
        }

        sealed class ForecastAction : ScreenAction() {

            data class ShowManyLocations(
                    val forecasts: List<CachedCityWeather>,
                    val temperatureScale: String?) : ForecastAction() {
                /**
                 * The forecasts list prints through List.toString, so each CachedCityWeather
                 * appears in its own toString form; a null temperatureScale prints as "null".
                 */
                override fun toString() = "ManyLocations(forecasts=$forecasts, temperatureScale=$temperatureScale)"
            }

            data class ShowOneLocation(
                    val forecast: CachedCityWeather): ForecastAction() {
                override fun toString() = "OneLocation(forecast=$forecast)"
            }

            data object RefreshForecast: ForecastAction() {
                /**
                 * The label "RefreshNeeded" differs from the object name, so text searches of
                 * printed actions must use the label.
                 */
                override fun toString() = "RefreshNeeded"
            }
        }

        sealed class DocumentAction : ScreenAction() {

            data class ShowDocumentCategory(
                    val category: DbDocument.DocumentCategory) : DocumentAction() {
                override fun toString() = "Documents(category=$category)"
            }

            /**
             * Whether a Document opens as PDF or web page is chosen by which subclass wraps it,
             * not by a field.
             */
            data class OpenPdfDocument(
                    val document: Document): DocumentAction() {
                override fun toString() = "PdfDocument(document=$document)"
            }

            data class OpenWebPageDocument(
                    val document: Document): DocumentAction() {
                override fun toString() = "WebPageDocument(document=$document)"
            }
        }

        /**
         * A data object's generated toString is its bare name, here "ShowActivities"; the override
         * shortens it to "Activities".
         */
        data object ShowActivities: ScreenAction() {
            override fun toString() = "Activities"
        }
        data object ShowDirectories: ScreenAction() {
            override fun toString() = "Directories"
        }
        data object ShowDoNotDisturb: ScreenAction() {
            override fun toString() = "DoNotDisturb"
        }
        data object ShowFlights: ScreenAction() {
            override fun toString() = "Flights"
        }
        data object GoBack: ScreenAction() {
            override fun toString() = "Back"
        }
        data object ShowGallery: ScreenAction() {
            override fun toString() = "Gallery"
        }
        data object ShowHotelInfo: ScreenAction() {
            override fun toString() = "HotelInfo"
        }
        data object ShowLogin: ScreenAction() {
            override fun toString() = "Login"
        }
        data object ShowMap: ScreenAction() {
            override fun toString() = "Map"
        }
        data object ShowMessaging: ScreenAction() {
            override fun toString() = "Messaging"
        }
        data object ShowPoiList: ScreenAction() {
            override fun toString() = "PoiList"
        }
        data object ShowSummary: ScreenAction() {
            override fun toString() = "Summary"
        }
        data object ShowVouchers: ScreenAction() {
            override fun toString() = "Vouchers"
        }
    }

}
