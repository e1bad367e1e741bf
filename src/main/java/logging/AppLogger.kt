/*
 * Sends the app's messages to Android's Log at debug, info, warning or error level, under a fixed
 * tag, a caller's tag or a class name. Many names forward to the same few calls. @JvmStatic
 * together with instance lets Java call them as statics. Throwables go out with their stack
 * traces. The two itinerary helpers wrap the cause in a new exception whose message names the
 * itinerary and the asset.
 */
package logging

import android.util.Log

/**
 * The app's log: every message and error goes to the Android log under a tag (the given one, or the simple
 * name of the given class). Errors and exceptions are logged with their stack traces.
 */
object AppLogger {
    /**
     * The tag for calls given no tag, and for classes without a simple name.
     */
    private const val TAG = "Galsatia"

    /** Java callers write `AppLogger.instance`. */
    @JvmField
    val instance: AppLogger = this

    /**
     * An anonymous class has an empty simple name, so its messages go under TAG instead of a blank
     * tag.
     */
    private fun tag(type: Class<*>): String = type.simpleName.ifEmpty { TAG }

    @JvmStatic fun log(message: String) { Log.d(TAG, message) }
    @JvmStatic fun log(tag: String, message: String) { Log.d(tag, message) }
    @JvmStatic fun log(type: Class<*>, message: String) { Log.d(tag(type), message) }
    /**
     * Unlike logError, a lone throwable given to log is written at warning level.
     */
    @JvmStatic fun log(throwable: Throwable?) { Log.w(TAG, throwable?.message, throwable) }
    /**
     * logMessage and logForClass forward to the log overloads above, so they write at debug level.
     */
    @JvmStatic fun logMessage(message: String) = log(message)
    @JvmStatic fun logForClass(type: Class<*>, message: String) = log(type, message)

    /**
     * The debug overloads write the same debug-level entries as the matching log overloads.
     */
    @JvmStatic fun debug(tag: String, message: String) { Log.d(tag, message) }
    @JvmStatic fun debug(type: Class<*>, message: String) { Log.d(tag(type), message) }
    @JvmStatic fun logDebug(type: Class<*>, message: String) = debug(type, message)

    @JvmStatic fun info(tag: String, message: String) { Log.i(tag, message) }
    @JvmStatic fun info(type: Class<*>, message: String) { Log.i(tag(type), message) }
    @JvmStatic fun logInfo(type: Class<*>, message: String) = info(type, message)

    @JvmStatic fun warn(type: Class<*>, message: String) { Log.w(tag(type), message) }
    @JvmStatic fun warning(type: Class<*>, message: String) = warn(type, message)
    @JvmStatic fun logWarning(type: Class<*>, message: String) = warn(type, message)

    /**
     * e is the only error-level call that takes a class and takes its tag from it.
     */
    @JvmStatic fun e(type: Class<*>, message: String) { Log.e(tag(type), message) }
    @JvmStatic fun error(message: String) { Log.e(TAG, message) }
    @JvmStatic fun error(tag: String, message: String) { Log.e(tag, message) }

    @JvmStatic fun logError(message: String) = error(message)
    /**
     * Error level with the stack trace; logException, logIt and reportException below all end
     * here.
     */
    @JvmStatic fun logError(throwable: Throwable?) { Log.e(TAG, throwable?.message, throwable) }
    @JvmStatic fun logError(tag: String, throwable: Throwable?) { Log.e(tag, throwable?.message, throwable) }

    @JvmStatic fun logException(throwable: Throwable?) = logError(throwable)
    @JvmStatic fun logException(tag: String, throwable: Throwable?) = logError(tag, throwable)

    /** [report]: whether a crash service would get it too; there is none here, so all are logged alike. */
    @JvmStatic fun logException(tag: String, throwable: Throwable?, report: Boolean) = logError(tag, throwable)

    @JvmStatic fun logIt(throwable: Throwable?) = logError(throwable)
    @JvmStatic fun reportException(throwable: Throwable?) = logError(throwable)

    /** An asset of an itinerary that failed to download in a task. */
    @JvmStatic fun logDownloadError(itineraryId: Long?, task: Any?, asset: Any?, throwable: Throwable?) =
        logError("Download", Exception("itinerary#$itineraryId task=$task asset=$asset: ${throwable?.message}", throwable))

    /**
     * Both itinerary helpers wrap the failure. For itinerary 7, asset "logo" and a cause whose
     * message is "timeout", logAssetError logs "itinerary#7 asset=logo: timeout" with the cause's
     * trace attached.
     */
    @JvmStatic fun logAssetError(itineraryId: Long?, tag: String, asset: Any?, throwable: Throwable?) =
        logError(tag, Exception("itinerary#$itineraryId asset=$asset: ${throwable?.message}", throwable))
}
