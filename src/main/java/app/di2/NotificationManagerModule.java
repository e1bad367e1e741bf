/*
 * Supplies the NotificationManager that AlarmComponentFactory returns for a Context, the same
 * factory AlarmManagerModule uses; a null result throws NullPointerException rather than being
 * injected.
 */
package app.di2;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public abstract class NotificationManagerModule implements Factory {
    public static NotificationManager provideNotificationManager(Context context) {
        return (NotificationManager) Preconditions.checkNotNullFromProvides(AlarmComponentFactory.INSTANCE.provideNotificationManager(context));
    }

    public NotificationManagerModule() {
    }
}
