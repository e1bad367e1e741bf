/*
 * Looks up the alarm and notification system services from the given Context, asking the Context
 * again on every call.
 */
package app.di2

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context

/**
 * The system services the alarm and notification modules hand out.
 */
object AlarmComponentFactory {

    /**
     * If getSystemService returns null, the non-null cast throws.
     */
    fun provideAlarmManager(context: Context): AlarmManager =
        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    fun provideNotificationManager(context: Context): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
