/*
 * Keys do not always match names: TRAVEL is documents, DAILY_DOCUMENTS is document and POSTS is
 * journal. A segue from the server must be matched against key, never against the constant name.
 */
package buttons

/**
 * What a menu button opens; key is the menu entry's segue as the server sends it.
 */
enum class ButtonType(val key: String) {
    SUMMARY("summary"),
    GALLERY("gallery"),
    DAILY("daily"),
    TRAVEL("documents"),
    DESTINATION("destination"),
    INSPIRATION("inspiration"),
    DIRECTORY("directory"),
    VOUCHERS("vouchers"),
    ACTIVITIES("activities"),
    DAILY_DOCUMENTS("document"),
    ACCOMMODATION("accommodation"),
    DIRECTORY_ATTACHMENT("directory_attachment"),
    VOUCHER_ATTACHMENT("voucher_attachment"),
    ACTIVITY_ATTACHMENT("activity_attachment"),
    POSTS("journal"),
    MAP("map"),
    WEATHER("weather"),
    FLIGHTS("flights"),
    MESSAGING("messaging"),
    POI_LIST("poi_list"),
    HOTEL_INFO("hotel_info"),
    DO_NOT_DISTURB("do_not_disturb"),
    OTHER("other")
}
