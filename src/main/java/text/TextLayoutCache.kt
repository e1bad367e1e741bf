/*
 * Turns a line count into height constraints. It measures sample text once per instance and caches
 * the single-line height and the per-line spacing. obtain reuses the caller's previous instance or
 * one shared instance when the inputs match. Otherwise it builds a new instance and makes that the
 * shared one.
 */
package text

import b2.Paragraph
import b2.TextStyle
import b2.resolveDefaults
import g2.FontFamily
import kotlin.math.roundToInt
import n2.Constraints
import n2.Density
import n2.LayoutDirection

class TextLayoutCache(
    val layoutDirection: LayoutDirection,
    val style: TextStyle,
    val density: Density,
    val fontFamilyResolver: FontFamily.Resolver
) {
    /**
     * Defaults are resolved once, for this instance's layout direction.
     */
    private val mergedStyle = style.resolveDefaults(layoutDirection)
    // Height of a single line; NaN until first measured
    private var lineHeight: Float = Float.NaN
    private var lineSpacing = Float.NaN

    // Height of the first line plus one line spacing for every further line
    fun constraintsForLines(constraints: Long, lines: Int): Long {
        // Both values are measured on the first call, and later calls reuse them.
        if (lineHeight.isNaN() || lineSpacing.isNaN()) {
            lineHeight = Paragraph(
                SampleText.firstLine, mergedStyle, Constraints(), density, fontFamilyResolver,
                maxLines = 1, ellipsis = false
            ).height

            // The height of a two-line paragraph minus the one-line height gives the height each
            // further line adds.
            lineSpacing = Paragraph(
                SampleText.secondLine, mergedStyle, Constraints(), density, fontFamilyResolver,
                maxLines = 2, ellipsis = false
            ).height - lineHeight
        }

        // For one line the input minimum height is kept. Otherwise, with lineHeight 20 and
        // lineSpacing 18, three lines give 20 + 18 × 2 = 56. That result is clamped between 0 and
        // the input maximum height.
        val height = if (lines == 1)
            Constraints.minHeight(constraints)
        else {
            (lineHeight + (lineSpacing * (lines - 1))).roundToInt()
                .coerceAtLeast(0)
                .coerceAtMost(Constraints.maxHeight(constraints))
        }

        // The width bounds and the maximum height come from the input, and only the height
        // argument is newly computed.
        return Constraints(Constraints.minWidth(constraints), Constraints.maxWidth(constraints), height, Constraints.maxHeight(constraints))
    }

    companion object {
        // Last created instance, reused while the inputs stay the same
        private var sharedInstance: TextLayoutCache? = null

        fun getShared() = sharedInstance

        fun setShared(shared: TextLayoutCache) {
            sharedInstance = shared
        }

        fun obtain(
            previous: TextLayoutCache?,
            layoutDirection: LayoutDirection,
            paramStyle: TextStyle,
            density: Density,
            fontFamilyResolver: FontFamily.Resolver
        ): TextLayoutCache {
            when {
                // Density is compared only by its density value, so fontScale is ignored here. The
                // resolver must be the very same object, not just an equal one.
                previous != null &&
                        layoutDirection == previous.layoutDirection &&
                        paramStyle == previous.style &&
                        density.density == previous.density.density &&
                        fontFamilyResolver === previous.fontFamilyResolver -> {
                    return previous
                }
                else -> {
                    getShared()?.let { shared ->
                        if (
                            layoutDirection == shared.layoutDirection &&
                            paramStyle == shared.style &&
                            density.density == shared.density.density &&
                            fontFamilyResolver === shared.fontFamilyResolver
                        ) {
                            return shared
                        }
                    }

                    // The new instance replaces the shared one, so only the most recently created
                    // instance is kept for reuse.
                    return TextLayoutCache(
                        layoutDirection,
                        paramStyle.resolveDefaults(layoutDirection),
                        density,
                        fontFamilyResolver
                    ).also { setShared(it) }
                }
            }
        }
    }
}
