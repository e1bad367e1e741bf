/*
 * Static helpers that each assign one supplied dependency directly to a matching DailyFragment
 * field, with no null check or validation. A caller must run them after the fragment exists and
 * before the fragment reads those fields.
 */
package app.daily.di;

import app.itinerary.task.ItineraryTaskManager;

import app.itinerary5.MapAvailabilityChecker;

import app.storage.CacheCleaner;

import galsatia.pgs.com.galsatia.features.daily.view.DailyFragment;

public abstract class DailyFragmentFieldInjector {

  public static void injectDownloadTaskManager(
      DailyFragment fragment,
      ItineraryTaskManager                 downloadTaskManager
  ) {
    fragment.downloadTaskManager = downloadTaskManager;
  }

  public static void injectInternalFileUtils(
      DailyFragment fragment,
      CacheCleaner                   internalFileUtils
  ) {
    fragment.internalFileUtils = internalFileUtils;
  }

  public static void injectLocalBroadcastManager(
      DailyFragment fragment,
      androidx.localbroadcastmanager.content.LocalBroadcastManager    localBroadcastManager
  ) {
    fragment.localBroadcastManager = localBroadcastManager;
  }

  public static void injectMapActivityStarter(
      DailyFragment fragment,
      MapAvailabilityChecker            mapActivityStarter
  ) {
    // The parameter is named after the fragment's mapActivityStarter field, but its type is
    // MapAvailabilityChecker.
    fragment.mapActivityStarter = mapActivityStarter;
  }

}
