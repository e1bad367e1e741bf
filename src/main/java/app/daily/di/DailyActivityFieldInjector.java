/*
 * Static helper that stores the given DailyRepository directly in the activity's dailyObservables
 * field, with no null check.
 */
package app.daily.di;

import app.itinerary4.DailyRepository;

import galsatia.pgs.com.galsatia.features.daily.view.DailyActivity;

public abstract class DailyActivityFieldInjector {

  public static void injectField(
      DailyActivity activity,
      DailyRepository            dailyObservables
  ) {
    activity.dailyObservables = dailyObservables;
  }

}
