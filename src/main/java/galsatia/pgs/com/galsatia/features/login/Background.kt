/*
 * A login background is either an image at a path or HotelGroupBackground.
 */
package galsatia.pgs.com.galsatia.features.login

sealed class Background {
    data class Path(val path: String) : Background()

    data object HotelGroupBackground : Background()
}
