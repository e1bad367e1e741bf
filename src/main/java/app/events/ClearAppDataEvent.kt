package app.events

/**
 * Asks the screen in front to wipe the app's data and return to login.
 */
object ClearAppDataEvent
