/*
 * Maps each page kind to its stored type key and its download folder. Directory pages use the same
 * string for both.
 */
package app.itinerary

/**
 * The kind of page a button belongs to: key is the page's type as stored ("directory",
 * "voucher", "dailyactivity"), folderName the folder its files are downloaded to.
 */
enum class DirectoryType(val key: String, val folderName: String) {
    TYPE_DIRECTORY("directory", "directory"),
    TYPE_VOUCHER("voucher", "voucher_files"),
    TYPE_DAILY_ACTIVITY("dailyactivity", "activity_files")
}
