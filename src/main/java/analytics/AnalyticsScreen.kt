/*
 * Names only the directory list and directory details screens, as R.string ids.
 */
package analytics

import galsatia.pgs.com.galsatia.R

/**
 * The names (string resources) the screens are reported under to analytics.
 */
object AnalyticsScreen {
    val DIRECTORY_DETAILS = R.string.directory_details_screen
    val DIRECTORIES = R.string.page_directory
}
