package app.gallery.model

/**
 * The way a pager moves: to the next page or back to the previous one.
 */
enum class NavDirection { NEXT, PREVIOUS }
