package app.events

/**
 * Posted when the backend answers 401 to a request that carried an API key.
 */
object SessionExpiredEvent
