/*
 * Static setters that each assign one dependency to a distinct field of an already-built
 * ItineraryHelper and return. No two methods write the same field, so their call order does not
 * change the result. Method names often differ from the field they fill, so check the body before
 * relying on a name.
 */
package midedex;

import android.content.SharedPreferences;

import api.DeviceApi;
import api.TripApi;

import app.itinerary.task.ItineraryTaskManager;

import com.google.gson.Gson;

import injection.AnalyticsLogger;

import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase;
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder;
import galsatia.pgs.com.galsatia.helpers.ItineraryHelper;

public abstract class ItineraryHelperInjector {

    /**
     * The TripApi goes into registrationService.
     */
    public static void injectTripStore(ItineraryHelper instance, TripApi itineraryStore) {
        instance.registrationService = itineraryStore;
    }

    /**
     * Four methods take SharedPreferences and each fills a different field; this one fills
     * startPreferences. Because the types match, swapping instances between these methods still
     * compiles.
     */
    public static void injectCachePreferences(ItineraryHelper instance, SharedPreferences sharedPreferences) {
        instance.startPreferences = sharedPreferences;
    }

    /**
     * The DeviceApi goes into deviceService.
     */
    public static void injectSyncStore(ItineraryHelper instance, DeviceApi activeStore) {
        instance.deviceService = activeStore;
    }

    public static void injectSessionPreferences(ItineraryHelper instance, SharedPreferences sharedPreferences) {
        instance.appPreferences = sharedPreferences;
    }

    /**
     * The ItineraryTaskManager is stored as cacheManager.
     */
    public static void injectRemoteApi(ItineraryHelper instance, ItineraryTaskManager remoteData) {
        instance.cacheManager = remoteData;
    }

    /**
     * The AnalyticsLogger is stored as itineraryService.
     */
    public static void injectFeatureFlags(ItineraryHelper instance, AnalyticsLogger settingsPersistence) {
        instance.itineraryService = settingsPersistence;
    }

    public static void injectGson(ItineraryHelper instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectItineraryHolder(ItineraryHelper instance, ItineraryHolder itineraryHolder) {
        instance.itineraryHolder = itineraryHolder;
    }

    public static void injectUserPreferences(ItineraryHelper instance, SharedPreferences userPreferences) {
        instance.itineraryPreferences = userPreferences;
    }

    /**
     * The LocalBroadcastManager is stored as broadcastManager.
     */
    public static void injectLocalizer(ItineraryHelper instance, androidx.localbroadcastmanager.content.LocalBroadcastManager localizer) {
        instance.broadcastManager = localizer;
    }

    public static void injectSettingsPreferences(ItineraryHelper instance, SharedPreferences settingsPreferences) {
        instance.locationPreferences = settingsPreferences;
    }

    public static void injectDatabase(ItineraryHelper instance, GalsatiaDatabase database) {
        instance.galsatiaDatabase = database;
    }

}
