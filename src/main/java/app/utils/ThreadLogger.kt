/*
 * Logs an action, tagged by class name or given tag, with whether it ran on the main thread and
 * the current stack depth.
 */
package app.utils

import android.os.Looper
import logging.AppLogger

object ThreadLogger {
    val isMainThread: Boolean
        get() = Looper.myLooper() == Looper.getMainLooper()

    fun getStackDepth(): Int {
        // The count includes the frames of the logging calls themselves.
        val callStack: Array<out StackTraceElement> = Thread.currentThread().stackTrace
        return callStack.size
    }

    fun logForClass(classToGetName: Class<*>, action: String) {
        val className: String = classToGetName.simpleName
        this.logMessage(className, action)
    }

    fun logMessage(tag: String, action: String) {
        AppLogger.log(tag, action + " on mainThread=" + this.isMainThread + " stack=" + this.getStackDepth())
    }
}
