package buttons

/**
 * The menu whose buttons updateButtons refreshes.
 */
enum class MenuType { MAIN, DAILY, DIRECTORY, VOUCHERS, ACTIVITIES }
