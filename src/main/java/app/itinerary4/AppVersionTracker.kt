/*
 * Exposes OnboardingStore's auto-refresh counter through version-named methods that read it,
 * increment it, reset it or test whether it exceeds 30.
 */
package app.itinerary4

import app.prefs.OnboardingStore

/**
 * Reads and updates a counter kept by [OnboardingStore].
 */
class AppVersionTracker(   private val sharedPreferencesManager: OnboardingStore) {

    fun getStoredVersion(): Int {
        return sharedPreferencesManager.autoRefreshCount
    }

    fun clearStoredVersion() {
        sharedPreferencesManager.incrementAutoRefreshCount()
    }

    fun isLegacyVersion(): Boolean {
        return sharedPreferencesManager.autoRefreshCount > 30
    }

    fun markUpgraded() {
        sharedPreferencesManager.resetAutoRefreshCount()
    }
}
