/*
 * Persists onboarding progress and related flags in SharedPreferences. Progress lives in one Int
 * whose low four bits mark steps one to four. advanceOnboarding, advanceOnboardingStep and
 * completeOnboarding each read that Int, OR in one bit and write it back, while
 * clearOnboardingStepThree clears a bit. Per-message input text and sync timestamps sit under keys
 * made of a prefix plus the message id, and are exposed as lazy RxJava Single and Completable
 * through getPreference and editPreference.
 */
package app.prefs

import android.content.SharedPreferences
import androidx.core.content.edit
import io.reactivex.Completable
import io.reactivex.Single
import pm.AutoOpeningResult

class OnboardingStore(private val preferences: SharedPreferences) {

  private companion object {
    const val KEY_ONBOARDING_BITS = "ONBOARDING_BITS_VALUE"
    const val ASKED_FOR_BACKGROUND_LOCATION_PERMISSION_KEY =
      "ASKED_FOR_BACKGROUND_LOCATION_PERMISSION"
    const val ONBOARDING_STEP_ONE_VALUE = 0b0001
    const val ONBOARDING_STEP_TWO_VALUE = 0b0010
    const val ONBOARDING_STEP_THREE_VALUE = 0b0100
    const val ONBOARDING_STEP_FOUR_VALUE = 0b1000
    const val AUTO_REFRESH_COUNT_KEY = "AUTO_REFRESH_COUNT"
    const val MESSAGE_INPUT_KEY = "MESSAGE_INPUT_KEY_"
    const val MESSAGES_SYNC_TIMESTAMP_KEY = "MESSAGES_SYNC_TIMESTAMP_KEY_"
  }

  /**
   * True only between steps three and four: 0b0111 gives true, while 0b0011 and 0b1111 give false.
   */
  val isReadyForCompletion: Boolean
    get() {
      val onboardingState = preferences.getInt(KEY_ONBOARDING_BITS, 0)
      return (onboardingState and ONBOARDING_STEP_FOUR_VALUE) == 0 &&
        (onboardingState and ONBOARDING_STEP_THREE_VALUE) == ONBOARDING_STEP_THREE_VALUE
    }

  /**
   * Only bit four decides this, and the earlier bits are ignored.
   */
  val isOnboardingIncomplete: Boolean get() {
    val savedOnboardingState = preferences.getInt(KEY_ONBOARDING_BITS, 0)
    return (savedOnboardingState and ONBOARDING_STEP_FOUR_VALUE) == 0
  }

  val hasAskedBackgroundPermission: Boolean
    get() = preferences.getBoolean(ASKED_FOR_BACKGROUND_LOCATION_PERMISSION_KEY, false)

  val autoRefreshCount: Int get() = preferences.getInt(AUTO_REFRESH_COUNT_KEY, 0)

  /**
   * Yields an empty string when nothing is stored for this message.
   */
  fun readMessageInput(messageId: Long): Single<AutoOpeningResult<String>> = getPreference {
    getString("$MESSAGE_INPUT_KEY$messageId", "")
  }

  fun saveMessageInput(messageId: Long, message: String): Completable =
    editPreference { putString("$MESSAGE_INPUT_KEY$messageId", message).apply() }

  /**
   * Yields -1 when nothing is stored for this message.
   */
  fun readSyncTimestamp(messageId: Long): Single<AutoOpeningResult<Long>> = getPreference {
    getLong("$MESSAGES_SYNC_TIMESTAMP_KEY$messageId", -1L)
  }

  /**
   * Moves from nothing to step one, or from step two to step three, and leaves other states alone.
   * So 0 becomes 0b0001 and 0b0011 becomes 0b0111, while 0b0001 stays, because the step-two bit
   * comes from advanceOnboardingStep.
   */
  fun advanceOnboarding() {
    val onboardingState = preferences.getInt(KEY_ONBOARDING_BITS, 0)
    val isOnboardingComplete = (onboardingState and ONBOARDING_STEP_FOUR_VALUE) != 0
    if (isOnboardingComplete) return
    val isCurrentlyInStepThree = (onboardingState and ONBOARDING_STEP_THREE_VALUE) != 0
    val isCurrentlyInStepTwo = (onboardingState and ONBOARDING_STEP_TWO_VALUE) != 0
    if (!isCurrentlyInStepThree && isCurrentlyInStepTwo) {
      preferences.edit {
        putInt(KEY_ONBOARDING_BITS, onboardingState or ONBOARDING_STEP_THREE_VALUE)
      }
      return
    }
    val isCurrentlyInStepOne = (onboardingState and ONBOARDING_STEP_ONE_VALUE) != 0
    if (!isCurrentlyInStepOne) {
      preferences.edit {
        putInt(KEY_ONBOARDING_BITS, onboardingState or ONBOARDING_STEP_ONE_VALUE)
      }
    }
  }

  /**
   * Sets the step-two bit only once step one is set, so 0b0001 becomes 0b0011 and 0 is left
   * unchanged.
   */
  fun advanceOnboardingStep() {
    val onboardingState = preferences.getInt(KEY_ONBOARDING_BITS, 0)
    val isInitialLoadCompleted = (onboardingState and ONBOARDING_STEP_ONE_VALUE) != 0
    val isStepTwoCompleted = (onboardingState and ONBOARDING_STEP_TWO_VALUE) != 0
    if (isInitialLoadCompleted && !isStepTwoCompleted) {
      preferences.edit { putInt(KEY_ONBOARDING_BITS, onboardingState or ONBOARDING_STEP_TWO_VALUE) }
    }
  }

  fun markBackgroundPermissionAsked() {
    preferences.edit { putBoolean(ASKED_FOR_BACKGROUND_LOCATION_PERMISSION_KEY, true) }
  }

  /**
   * Clears only bit three, so 0b0111 becomes 0b0011, which lets advanceOnboarding set it again.
   */
  fun clearOnboardingStepThree() {
    val onboardingState = preferences.getInt(KEY_ONBOARDING_BITS, 0)
    preferences.edit {
      putInt(KEY_ONBOARDING_BITS, onboardingState and ONBOARDING_STEP_THREE_VALUE.inv())
    }
  }

  fun incrementAutoRefreshCount() {
    val currentCount = preferences.getInt(AUTO_REFRESH_COUNT_KEY, 0)
    preferences.edit { putInt(AUTO_REFRESH_COUNT_KEY, currentCount + 1) }
  }

  fun resetAutoRefreshCount() {
    preferences.edit { putInt(AUTO_REFRESH_COUNT_KEY, 0) }
  }

  /**
   * Sets bit four whatever the earlier bits are. Afterwards advanceOnboarding returns at once, and
   * both isReadyForCompletion and isOnboardingIncomplete read false.
   */
  fun completeOnboarding() {
    val onboardingState = preferences.getInt(KEY_ONBOARDING_BITS, 0)
    preferences.edit { putInt(KEY_ONBOARDING_BITS, onboardingState or ONBOARDING_STEP_FOUR_VALUE) }
  }

  fun saveSyncTimestamp(messageId: Long, timestamp: Long): Completable =
    editPreference { putLong("$MESSAGES_SYNC_TIMESTAMP_KEY$messageId", timestamp) }

  // Reads lazily; the value is wrapped so that a missing (null) value can still be emitted.
  fun <T> getPreference(
    getValue: SharedPreferences.() -> T?
  ): Single<AutoOpeningResult<T>> =
    Single.fromCallable { AutoOpeningResult(preferences.getValue()) }

  /**
   * The edit runs only when the Completable is subscribed. The androidx edit helper applies
   * asynchronously by default, so completion does not wait for the disk write.
   */
  fun editPreference(newValue: SharedPreferences.Editor.() -> Unit): Completable =
    Completable.fromCallable { preferences.edit { newValue.invoke(this) } }

  // whether the data of the legacy database has been carried over (read by the home screen's repository)
  fun migrationPerformed(): Boolean = preferences.getBoolean("MIGRATION_PERFORMED", false)

  fun setMigrationPerformed() = preferences.edit { putBoolean("MIGRATION_PERFORMED", true) }
}
