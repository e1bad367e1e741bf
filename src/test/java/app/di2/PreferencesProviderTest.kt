/*
 * Writes a key through one ApiKeyStore and reads it back through another, each built from its own
 * provider call. The test then checks that the preferences file on disk holds neither the key's
 * value nor its name in plain text.
 */
package app.di2

import android.app.QueuedWork
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.prefs.ApiKeyStore
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The API-key store as the app builds it: encrypted on disk, under a master key from the (stand-in) Android keystore. */
@RunWith(RobolectricTestRunner::class)
class PreferencesProviderTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun apiKeyStoreKeepsTheKeyAcrossInstancesAndStoresItEncrypted() {
        ApiKeyStore(PreferencesProvider.provideSecurePreferences(context)).setApiKey("secret-api-key-42")
        assertEquals("secret-api-key-42", ApiKeyStore(PreferencesProvider.provideSecurePreferences(context)).apiKey)

        // Preference writes reach disk in the background; waitToFinish blocks until they are
        // flushed, so reading the file sees them.
        QueuedWork.waitToFinish()
        val file = File(context.dataDir, "shared_prefs/API_KEY_FILE.xml")
        assertTrue(file.exists())
        val stored = file.readText()
        assertFalse(stored.contains("secret-api-key-42"))
        assertFalse(stored.contains("\"API_KEY\""))
    }
}
