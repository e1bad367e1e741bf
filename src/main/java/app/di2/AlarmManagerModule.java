package app.di2;

import android.app.AlarmManager;
import android.content.Context;

import ee.d_2;

import hf.a_2;

public abstract class AlarmManagerModule implements a_2 {
    /**
     * AlarmManager comes from AlarmComponentFactory, resolved against the given Context.
     */
    public static AlarmManager provideAlarmManager(Context context) {
        return (AlarmManager) d_2.d(AlarmComponentFactory.INSTANCE.provideAlarmManager(context));
    }

    public AlarmManagerModule() {
    }
}
