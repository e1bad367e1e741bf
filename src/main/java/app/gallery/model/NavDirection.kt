package app.gallery.model

/** The way a gallery moved from one page to another. */
enum class NavDirection { PREVIOUS, NEXT }
