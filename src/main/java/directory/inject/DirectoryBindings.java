/*
 * Static setters that write a given ItineraryTaskManager into a fragment's downloadTaskManager
 * field and an ItineraryHolder into its itineraryHolder field, without null checks.
 */
package directory.inject;

import app.itinerary.task.ItineraryTaskManager;

import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder;
import galsatia.features.directories.directory.view.BaseDirectoryFragment;

public abstract class DirectoryBindings {

    public static void injectRouteSource(BaseDirectoryFragment fragment, ItineraryTaskManager locationSource){
        fragment.downloadTaskManager = locationSource;
    }

    public static void injectItinerary(BaseDirectoryFragment fragment, ItineraryHolder itineraryHolder){
        fragment.itineraryHolder = itineraryHolder;
    }
}
