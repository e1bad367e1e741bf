/*
 * Packs two floats into one Long, putting the first value's bits in the upper 32 bits and the
 * second's in the lower 32. The unspecified value is two NaNs, and a Density packs as density and
 * fontScale.
 */
package text

import n2.Density

abstract class SizeUtils {
    companion object {
        private val Unspecified = create(Float.NaN, Float.NaN)

        fun getUnspecified() = Unspecified

        fun create(width: Float, height: Float): Long {
            val widthBits = width.toBits().toLong()
            val heightBits = height.toBits().toLong()

            // The mask stops the sign extension from toLong on the height bits from overwriting
            // the width half.
            return fromRaw(widthBits shl 32 or (heightBits and 0xFFFFFFFF))
        }

        fun fromRaw(javaClass: Long): Long = javaClass

        fun fromDensity(density: Density) = create(density.density, density.fontScale)

        /** Returns true if [a] and [b] hold the same packed value. */
        fun isEqual(a: Long, b: Long) = a == b
    }
}
