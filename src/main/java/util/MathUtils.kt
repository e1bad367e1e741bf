/*
 * Delegates to Math.round(Float), which clamps results beyond Int's range to its limits.
 */
package util

object MathUtils {
    /** Rounds half up (-2.5 gives -2); NaN gives 0. */
    fun roundToInt(value: Float): Int = Math.round(value)
}
