/*
 * Supplies the AlarmManager from AlarmComponentFactory for a Context; Dagger's provides check
 * throws NullPointerException rather than injecting a null manager.
 */
package app.di2;

import android.app.AlarmManager;
import android.content.Context;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public abstract class AlarmManagerModule implements Factory {
    public static AlarmManager provideAlarmManager(Context context) {
        return (AlarmManager) Preconditions.checkNotNullFromProvides(AlarmComponentFactory.INSTANCE.provideAlarmManager(context));
    }

    public AlarmManagerModule() {
    }
}
