/*
 * Checks at runtime whether location may be read, using ContextCompat on both location
 * permissions.
 */
package permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Whether the app may read the device's location. */
object LocationPermission {

    /** True when either precise or approximate location access is granted. */
    fun hasAny(context: Context): Boolean =
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
            // Approximate access alone passes, so a true result does not promise precise fixes.
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
}
