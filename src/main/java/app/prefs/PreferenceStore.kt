package app.prefs

import android.content.SharedPreferences
import pm.AutoOpeningResult
import app.documents.DistanceUnit
import app.documents.LatLng
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Wraps one SharedPreferences file. Its Single and Completable methods do their work only when
 * subscribed, while saveShowLabelsOption, setNotificationsEnabled and saveFailedMessage write as
 * soon as they are called. Lists are stored as JSON text through the injected Gson.
 */
class PreferenceStore(private val preferences: SharedPreferences, private val gson: Gson) {
    /**
     * Nothing is written until the returned Completable is subscribed, and a read with no stored
     * value gives false.
     */
    fun setSatelliteOption(enabled: Boolean): Completable = editPreferenceCompletable { editor ->
        editor.putBoolean(MAPS_SATELLITE_OPTION_ENABLED_KEY, enabled)
    }

    fun setShowLabelsOption(enabled: Boolean): Completable = editPreferenceCompletable { editor ->
        editor.putBoolean(MAPS_SHOW_LABELS_OPTION_ENABLED_KEY, enabled)
    }

    /**
     * Unlike setShowLabelsOption, this writes as soon as it is called and needs no subscription.
     */
    fun saveShowLabelsOption(enabled: Boolean) {
        editPreferences { editor ->
            editor.putBoolean(MAPS_SHOW_LABELS_OPTION_ENABLED_KEY, enabled)
        }
    }

    fun isNotificationsEnabled(): Boolean {
        return preferences.getBoolean(NOTIFICATIONS_ENABLED_KEY, true)
    }

    /**
     * Emits the current value first and then each later change to the notifications key, for
     * example one made by setNotificationsEnabled.
     */
    fun observeNotificationsEnabled(): Flow<Boolean> {
        return callbackFlow {
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
                if (key == NOTIFICATIONS_ENABLED_KEY) {
                    // trySend is used because the listener callback cannot suspend, and the
                    // default true matches isNotificationsEnabled.
                    trySend(sharedPreferences.getBoolean(key, true))
                }
            }

            // The listener is registered before the first send, so a change made between reading
            // and registering is still delivered.
            preferences.registerOnSharedPreferenceChangeListener(listener)

            send(isNotificationsEnabled())

            // Unregistering when the collector cancels means the preferences no longer hold the
            // listener once collection ends.
            awaitClose {
                preferences.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a read
     * right after this sees the new value.
     */
    private fun editPreferences(newValue: (SharedPreferences.Editor) -> Unit) {
        val editor = preferences.edit()
        newValue(editor)
        editor.apply()
    }

    private fun editPreferenceCompletable(newValue: (SharedPreferences.Editor) -> Unit): Completable {
        return Completable.fromAction {
            val editor = preferences.edit()
            newValue(editor)
            editor.apply()
        }
    }

    /**
     * The keys are per location, so locationId 42 reads "LOCATION_TO_SORT_BY_LATITUDE_KEY_42". A
     * stored latitude of -100f, or no stored latitude, gives an empty result.
     */
    fun getSortLocation(locationId: Long): Single<AutoOpeningResult<LatLng>> {
        return readPreferenceSingle { preferences ->
            // -100 marks a location that has not been set
            val lat = preferences.getFloat(LOCATION_TO_SORT_BY_LATITUDE_KEY + locationId, -100f)
            AutoOpeningResult(
                if (lat == -100f) {
                    null
                } else {
                    // Longitude is read only once latitude is known to be set, and setSortLocation
                    // writes -100f to both keys when given an empty result.
                    val lng = preferences.getFloat(LOCATION_TO_SORT_BY_LONGITUDE_KEY + locationId, -100f)
                    LatLng(lat.toDouble(), lng.toDouble())
                },
            )
        }
    }

    fun observeDistanceUnit(locationId: Long): Single<DistanceUnit> {
        return Single.create { emitDistanceUnit(locationId, it) }
    }

    private fun emitDistanceUnit(locationId: Long, emitter: SingleEmitter<DistanceUnit>) {
        try {
            // getString is typed nullable even when it has a default, hence the KILOMETERS
            // fallback below.
            val name = preferences.getString(POI_DISTANCE_UNIT_KEY + locationId, DistanceUnit.KILOMETERS.name)
            // An unknown stored name makes valueOf throw IllegalArgumentException, which reaches
            // the subscriber as an error.
            emitter.onSuccess(name?.let { DistanceUnit.valueOf(it) } ?: DistanceUnit.KILOMETERS)
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }

    /**
     * The read runs on subscribe, on whatever scheduler the caller picks, and an exception thrown
     * by getValue becomes an error of the Single.
     */
    private fun <T> readPreferenceSingle(getValue: (SharedPreferences) -> T): Single<T> {
        return Single.fromCallable { readPreference(getValue) }
    }

    private fun <T> readPreference(getValue: (SharedPreferences) -> T): T {
        return getValue(preferences)
    }

    /**
     * Returns -1L when no selection has been stored for this location.
     */
    fun getSelectedLocationId(locationId: Long): Single<Long> {
        return readPreferenceSingle { preferences ->
            preferences.getLong(SELECTED_LOCATION_ID_KEY + locationId, -1L)
        }
    }

    fun getSelectedPoiIds(locationId: Long): Single<AutoOpeningResult<List<Int>>> {
        return readPreferenceSingle { preferences ->
            val selection = preferences.getString(KEY_SELECTED_POI_IDS + locationId, null)
            // An empty string counts the same as a missing key and gives an empty result.
            AutoOpeningResult(
                if (selection.isNullOrEmpty()) {
                    null
                } else {
                    // The stored text is a JSON array such as "[3,7]", as written by
                    // setSelectedPoiIds, and its values are copied into an ArrayList.
                    ArrayList(gson.fromJson(selection, IntArray::class.java).toList())
                },
            )
        }
    }

    fun getSelectedPoiObjectIds(locationId: Long): Single<AutoOpeningResult<List<Long>>> {
        return readPreferenceSingle { preferences ->
            val selection = preferences.getString(KEY_SELECTED_POI_OBJECTS_IDS + locationId, null)
            // Here only a missing key gives an empty result.
            AutoOpeningResult(
                if (selection == null) {
                    null
                } else {
                    ArrayList(gson.fromJson(selection, LongArray::class.java).toList())
                },
            )
        }
    }

    fun getSatelliteOption(): Single<Boolean> {
        return readPreferenceSingle { preferences ->
            preferences.getBoolean(MAPS_SATELLITE_OPTION_ENABLED_KEY, false)
        }
    }

    fun getShowLabelsOption(): Single<Boolean> {
        return readPreferenceSingle { preferences ->
            preferences.getBoolean(MAPS_SHOW_LABELS_OPTION_ENABLED_KEY, false)
        }
    }

    /**
     * An empty latLng stores -100f in both keys, which getSortLocation reads back as unset.
     */
    fun setSortLocation(locationId: Long, latLng: AutoOpeningResult<LatLng>): Completable {
        return editPreferenceCompletable { preferences ->
            preferences.putFloat(LOCATION_TO_SORT_BY_LATITUDE_KEY + locationId, latLng.value?.latitude?.toFloat() ?: -100f).apply()
            preferences.putFloat(LOCATION_TO_SORT_BY_LONGITUDE_KEY + locationId, latLng.value?.longitude?.toFloat() ?: -100f).apply()
        }
    }

    fun setDistanceUnit(locationId: Long, unit: DistanceUnit): Completable {
        return editPreferenceCompletable { preferences ->
            preferences.putString(POI_DISTANCE_UNIT_KEY + locationId, unit.name)
        }
    }

    fun setSelectedLocationId(locationId: Long, selectedId: Long): Completable {
        return editPreferenceCompletable { preferences -> preferences.putLong(SELECTED_LOCATION_ID_KEY + locationId, selectedId).apply() }
    }

    /**
     * A list of 3 and 7 is stored as "[3,7]" under key_selected_poi_ids_ followed by the location
     * id.
     */
    fun setSelectedPoiIds(locationId: Long, poiIconIds: List<Int>): Completable {
        return editPreferenceCompletable { preferences -> preferences.putString(KEY_SELECTED_POI_IDS + locationId, gson.toJson(poiIconIds.toIntArray())) }
    }

    fun setSelectedPoiObjectIds(locationId: Long, trackIds: List<Long>): Completable {
        return editPreferenceCompletable { preferences -> preferences.putString(KEY_SELECTED_POI_OBJECTS_IDS + locationId, gson.toJson(trackIds.toLongArray())) }
    }

    /**
     * Writes at once, and any flow from observeNotificationsEnabled then emits the new value.
     */
    fun setNotificationsEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(NOTIFICATIONS_ENABLED_KEY, enabled).apply()
    }

    /**
     * Keys ending in an underscore are prefixes, completed by appending a location id.
     */
    companion object {
        private const val MAPS_SATELLITE_OPTION_ENABLED_KEY = "MAPS_SATELLITE_OPTION_ENABLED_KEY"
        private const val MAPS_SHOW_LABELS_OPTION_ENABLED_KEY = "MAPS_SHOW_LABELS_OPTION_ENABLED_KEY"
        private const val NOTIFICATIONS_ENABLED_KEY = "notifications_enabled"
        private const val SELECTED_LOCATION_ID_KEY = "SELECTED_LOCATION_ID_"
        private const val KEY_SELECTED_POI_IDS = "key_selected_poi_ids_"
        private const val KEY_SELECTED_POI_OBJECTS_IDS = "key_selected_poi_objects_ids_"
        private const val POI_DISTANCE_UNIT_KEY = "POI_DISTANCE_UNIT_KEY_"
        private const val LOCATION_TO_SORT_BY_LATITUDE_KEY = "LOCATION_TO_SORT_BY_LATITUDE_KEY_"
        private const val LOCATION_TO_SORT_BY_LONGITUDE_KEY = "LOCATION_TO_SORT_BY_LONGITUDE_KEY_"
    }

    /** The text of a message that could not be sent, kept per itinerary for the next try. */
    fun saveFailedMessage(itineraryId: Long, text: String) = editPreferences { it.putString("failed_message_$itineraryId", text) }

    /**
     * Returns null when no failed message is kept for that itinerary.
     */
    fun getFailedMessage(itineraryId: Long): String? = preferences.getString("failed_message_$itineraryId", null)
}
