/*
 * Reads device and locale details from the Android framework and combines them into a user agent
 * string.
 */
package app.utils

import android.content.Context
import android.os.Build
import android.os.LocaleList
import android.provider.Settings

object DeviceInfoUtils {
    /**
     * Null or empty input gives an empty string; only the first character is uppercased and the
     * rest is kept as it is.
     */
    fun capitalize(s: String?): String {
        if (s == null || s.length == 0) {
            return ""
        }
        val first: Char = s.get(0)
        if (first.isUpperCase()) {
            return s
        } else {
            return first.uppercaseChar() + s.substring(1)
        }
    }

    fun getAndroidId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    // Gets a readable device name from the manufacturer and model
    fun getDeviceName(): String {
        val model: String = Build.MODEL
        val manufacturer: String = Build.MANUFACTURER
        // The contains check is case-sensitive: manufacturer "samsung" with model "SM-G991B" gives
        // "Samsung SM-G991B".
        if (model.contains(manufacturer)) {
            return capitalize(model)
        } else {
            return capitalize(manufacturer) + " " + model
        }
    }

    fun getLanguageTag(): String {
        return LocaleList.getDefault().toLanguageTags()
    }

    fun getUserAgent(context: Context): String {
        // Combines the OS release, SDK level, fixed literal values, the device name and the
        // Android ID into one string.
        return String.format(
            "Android %s(%d); %s %s[%d]; Device:%s[%s];",
            Build.VERSION.RELEASE,
            Build.VERSION.SDK_INT,
            "com.example.tripplanner",
            "4.2.2",
            40202002,
            getDeviceName(),
            getAndroidId(context)
        )
    }
}
