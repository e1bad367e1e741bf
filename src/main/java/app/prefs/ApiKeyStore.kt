/*
 * Keeps one optional API key string in SharedPreferences, read once through apiKey, written
 * through setApiKey and watched as a Flow.
 */
package app.prefs

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class ApiKeyStore(private val preferences: SharedPreferences) {

  private companion object {
    const val API_KEY_KEY = "API_KEY"
  }

  val apiKey: String? get() = preferences.getString(API_KEY_KEY, null)

  // Emits the current key first, then every later change until collection stops.
  val observeApiKey: Flow<String?>
    get() = callbackFlow {
      val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
        if (key == API_KEY_KEY) trySend(sharedPreferences.getString(key, null))
      }
      // Registering before the first send means a change landing between that read and
      // registration still reaches the collector.
      preferences.registerOnSharedPreferenceChangeListener(listener)
      send(apiKey)
      awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }

  /**
   * Passing null removes the entry, so apiKey reads null again.
   */
  fun setApiKey(apiKey: String?) = preferences.edit { putString(API_KEY_KEY, apiKey) }
}
