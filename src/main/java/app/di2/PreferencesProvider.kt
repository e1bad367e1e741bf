/*
 * Gives each app component its own private SharedPreferences file, all plain except one encrypted
 * file. The platform caches files by name, so repeated calls for one name share an instance and
 * its edits.
 */
package app.di2

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

object PreferencesProvider {

    fun provideDefaultPreferences(context: Context): SharedPreferences {
        // Uses the package-derived default file, separate from every named file below.
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    fun provideAppPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("APP", Context.MODE_PRIVATE)
    }

    fun provideDevicePreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("device", Context.MODE_PRIVATE)
    }

    fun provideDownloadPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("DownloadTaskManager", Context.MODE_PRIVATE)
    }

    fun provideItineraryPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("ItineraryHolder", Context.MODE_PRIVATE)
    }

    fun provideSettingsPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("SettingsPrefManager", Context.MODE_PRIVATE)
    }

    fun providePoiIconPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("POI_ICONS", Context.MODE_PRIVATE)
    }

    fun provideSecurePreferences(context: Context): SharedPreferences {
        // Keys are encrypted deterministically with AES256-SIV, so lookups by name still work,
        // while values use AES256-GCM. The master key is created in the Android Keystore on the
        // first call and reused after that.
        return EncryptedSharedPreferences.create(
            "API_KEY_FILE",
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC), // 主密钥 alias
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }
}
