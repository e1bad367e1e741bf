/*
 * Puts the AppLogger object behind an injectable class with an empty constructor. Each method
 * forwards to one AppLogger call: d goes to debug, e and logError to error level, and log to
 * AppLogger.log.
 */
package logging

import javax.inject.Inject

/** The app's log as an injected dependency: each call goes to [AppLogger]. */
class LogUtilsProvider @Inject constructor() {
    fun d(tag: String, message: String) = AppLogger.debug(tag, message)
    fun e(message: String) = AppLogger.error(message)
    fun e(throwable: Throwable?) = AppLogger.logError(throwable)
    /**
     * A lone throwable passed to log is written at warning level, not at error level.
     */
    fun log(throwable: Throwable?) = AppLogger.log(throwable)
    fun log(tag: String, message: String) = AppLogger.log(tag, message)
    fun log(type: Class<*>, message: String) = AppLogger.log(type, message)
    fun logError(throwable: Throwable?) = AppLogger.logError(throwable)
    fun logException(throwable: Throwable?) = AppLogger.logException(throwable)
}
