package app.di2;

import android.app.NotificationManager;
import android.content.Context;

import ee.d_2;

import hf.a_2;

public abstract class NotificationManagerModule implements a_2 {
    /**
     * NotificationManager comes from AlarmComponentFactory as well, resolved against the given
     * Context.
     */
    public static NotificationManager provideNotificationManager(Context context) {
        return (NotificationManager) d_2.d(AlarmComponentFactory.INSTANCE.provideNotificationManager(context));
    }

    public NotificationManagerModule() {
    }
}
