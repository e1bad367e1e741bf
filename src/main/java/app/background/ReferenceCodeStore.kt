package app.background

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Stores and observes the last logged reference code.
 */
class ReferenceCodeStore(
    private val preferences: SharedPreferences,
) {
    companion object {
        /**
         * These are the stored preference keys; renaming them leaves saved values unreachable.
         */
        private const val LAST_LOGGED = "LAST_LOGG"
        private const val INSPIRED = "INSPIR"
    }

    /** Clears all stored preferences. */
    fun clearPreferences(): Boolean = preferences.edit().clear().commit()

    /** Returns the last logged reference code, or null if absent. */
    fun getLastLoggedRefCode(): String? = preferences.getString(LAST_LOGGED, null)

    /**
     * Observes the last logged reference code as a cold [Flow].
     *
     * A [OnSharedPreferenceChangeListener] is registered on collection start and removed on
     * [kotlinx.coroutines.channels.ProducerScope.awaitClose] when the collector cancels.
     * The current value is sent first, so the collector always receives the current state immediately.
     */
    fun observeLastLoggedRefCode(): Flow<String?> = callbackFlow {
        val listener = OnSharedPreferenceChangeListener { prefs, key ->
            if (key == LAST_LOGGED) {
                // trySend is used because the callback cannot suspend; a failed send is dropped.
                trySend(prefs.getString(key, null))
            }
        }
        // Registering before reading the initial value means a change in between is still
        // delivered.
        preferences.registerOnSharedPreferenceChangeListener(listener)

        val initialValue: String? = getLastLoggedRefCode()
        send(initialValue)

        // The listener stays registered until the collector cancels.
        awaitClose {
            preferences.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }

    /**
     * Saves the last logged reference code and inspired flag synchronously via [SharedPreferences.Editor.commit].
     *
     * @return `true` if the commit succeeded; `false` if it failed.
     */
    fun saveLastLoggedRefCode(lastLoggedRefCode: String, inspired: Boolean): Boolean {
        // Both values go in one commit, so they are stored together or not at all.
        return preferences.edit()
            .putString(LAST_LOGGED, lastLoggedRefCode)
            .putBoolean(INSPIRED, inspired)
            .commit()
    }
}
