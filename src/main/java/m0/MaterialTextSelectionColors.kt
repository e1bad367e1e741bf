package m0

import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.Colors
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.takeOrElse

/**
 * Binary search, in at most 7 steps, for an alpha between 0.2 and 0.4 whose contrast ratio
 * lies between 4.5 and 1% above it.
 */
private fun a(onColor: Color, surfaceColor: Color, backgroundColor: Color): Float {

    var minAlpha = 0.2f
    var maxAlpha = 0.4f
    var desiredAlpha = 0.4f

    repeat(7) {
        val current = c(onColor, desiredAlpha, surfaceColor, backgroundColor)
        // Relative excess over 4.5. A ratio of 4.5 gives 0, and 4.545 gives 0.01, the top of the
        // accepted band.
        val offset = current / 4.5f - 1
        val inRange = 0f <= offset && offset <= 0.01f
        if (inRange) return desiredAlpha
        // A ratio below 4.5 means the selection tint is too strong, so the search moves to lower
        // alphas. From d, alpha 0.4 already failed, so the first step sets max to 0.4 and tries
        // 0.3.
        if (offset < 0) maxAlpha = desiredAlpha else minAlpha = desiredAlpha
        desiredAlpha = (minAlpha + maxAlpha) / 2
    }

    // After 7 halvings, the last midpoint is returned even if it is still outside the band.
    return desiredAlpha
}

internal fun b(
    foreground: Color,
    onBackground: Color
): Float {
    // Contrast ratio (L1 + 0.05) / (L2 + 0.05). The order of the arguments does not matter, and
    // the result lies between 1 and 21.
    val l1 = foreground.luminance() + 0.05f
    val l2 = onBackground.luminance() + 0.05f
    return kotlin.math.max(l1, l2) / kotlin.math.min(l1, l2)
}

internal fun c(
    foreground: Color,
    foregroundAlpha: Float,
    background: Color,
    onBackground: Color
): Float {
    // From d: the primary color at the given alpha over the page background is the selection area.
    // The text color drawn over that area is then compared with it.
    val compositedForeground = foreground.copy(alpha = foregroundAlpha)
        .compositeOver(background = onBackground)
    val compositedBackground = background.compositeOver(compositedForeground)
    return b(compositedBackground, compositedForeground)
}

private fun d(
    onColor: Color,
    surfaceColor: Color,
    backgroundColor: Color
): Color {
    val mediumContrast = c(
        foreground = onColor,
        foregroundAlpha = 0.4f,
        background = surfaceColor,
        onBackground = backgroundColor
    )
    val lowContrast = c(
        foreground = onColor,
        foregroundAlpha = 0.2f,
        background = surfaceColor,
        onBackground = backgroundColor
    )
    // Order matters: the strongest tint, 0.4, is kept whenever it already reaches 4.5.
    return when {
        // Contrast ratio already >= 4.5 at alpha 0.4 - use that alpha
        mediumContrast >= 4.5f -> onColor.copy(alpha = 0.4f)
        // Contrast ratio stays below 4.5 even at alpha 0.2 - use alpha 0.2
        lowContrast < 4.5f -> onColor.copy(alpha = 0.2f)
        else -> {
            // Binary search for an alpha between 0.2 and 0.4 that just reaches a ratio of 4.5
            val alpha = a(
                onColor = onColor,
                surfaceColor = surfaceColor,
                backgroundColor = backgroundColor
            )
            onColor.copy(alpha = alpha)
        }
    }
}

/**
 * Remembers the [TextSelectionColors] for [colors]: the primary color as handle color and a
 * selection background with enough contrast to the text drawn on it.
 */
@Composable
internal fun rememberTextSelectionColors(colors: Colors): TextSelectionColors {
    val primaryColor = colors.primary
    val backgroundColor = colors.background
    // An unspecified content color falls back to the ambient LocalContentColor.
    val onSurfaceColor = colors.contentColorFor(backgroundColor).takeOrElse { LocalContentColor.current }
    val textColor = onSurfaceColor.copy(alpha = ContentAlpha.medium)
    // Recomputed only when one of these three colors changes.
    return remember(
        primaryColor,
        backgroundColor,
        textColor
    ) {
        TextSelectionColors(
            handleColor = colors.primary,
            backgroundColor = d(primaryColor, textColor, backgroundColor)
        )
    }
}
