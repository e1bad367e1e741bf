/*
 * Stand-in for the Mapbox Maps SDK's offline manager (com.mapbox.maps), which can't be had here.
 * Nothing is downloaded: loading a style pack counts the resources it would hold (the style, its
 * sprite image and index, and the glyph ranges not drawn on the device under the rasterization mode),
 * reports them through the progress callback and keeps the pack by style URI for every OfflineManager.
 * Callbacks arrive on the main looper; cancelling a pending load reports a CANCELED error.
 */
package com.mapbox.maps

import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.ExpectedFactory
import com.mapbox.common.Cancelable
import com.mapbox.common.StagedLoad
import com.mapbox.common.TilesetDescriptor
import com.mapbox.common.postToMainLooper

enum class GlyphsRasterizationMode { NO_GLYPHS_RASTERIZED_LOCALLY, IDEOGRAPHS_RASTERIZED_LOCALLY, ALL_GLYPHS_RASTERIZED_LOCALLY }

enum class StylePackErrorType { CANCELED, DOES_NOT_EXIST, DISK_FULL, OTHER }

data class StylePackError(val type: StylePackErrorType, val message: String)

data class StylePack(
    val styleURI: String,
    val glyphsRasterizationMode: GlyphsRasterizationMode,
    val requiredResourceCount: Long,
    val completedResourceCount: Long
)

data class StylePackLoadProgress(val completedResourceCount: Long, val requiredResourceCount: Long)

class StylePackLoadOptions private constructor(val glyphsRasterizationMode: GlyphsRasterizationMode) {
    class Builder {
        private var mode = GlyphsRasterizationMode.IDEOGRAPHS_RASTERIZED_LOCALLY

        fun glyphsRasterizationMode(mode: GlyphsRasterizationMode) = apply { this.mode = mode }
        fun build() = StylePackLoadOptions(mode)
    }
}

class TilesetDescriptorOptions private constructor(val styleURI: String?, val minZoom: Byte, val maxZoom: Byte) {
    class Builder {
        private var styleURI: String? = null
        private var minZoom: Byte = 0
        private var maxZoom: Byte = 16

        fun styleURI(styleURI: String) = apply { this.styleURI = styleURI }
        fun minZoom(minZoom: Byte) = apply { this.minZoom = minZoom }
        fun maxZoom(maxZoom: Byte) = apply { this.maxZoom = maxZoom }
        fun build() = TilesetDescriptorOptions(styleURI, minZoom, maxZoom)
    }
}

fun interface StylePackCallback {
    fun run(stylePack: Expected<StylePackError, StylePack>)
}

fun interface StylePackLoadProgressCallback {
    fun run(progress: StylePackLoadProgress)
}

class OfflineManager {

    fun createTilesetDescriptor(options: TilesetDescriptorOptions) =
        TilesetDescriptor(options.styleURI, options.minZoom.toInt(), options.maxZoom.toInt())

    fun loadStylePack(
        styleURI: String,
        loadOptions: StylePackLoadOptions,
        onProgress: StylePackLoadProgressCallback,
        callback: StylePackCallback
    ): Cancelable {
        val mode = loadOptions.glyphsRasterizationMode
        // 256 glyph ranges of 256 code points; 82 of them (U+4E00-U+9FFF) are CJK ideographs.
        val glyphRanges = when (mode) {
            GlyphsRasterizationMode.NO_GLYPHS_RASTERIZED_LOCALLY -> 256L
            GlyphsRasterizationMode.IDEOGRAPHS_RASTERIZED_LOCALLY -> 256L - 82
            GlyphsRasterizationMode.ALL_GLYPHS_RASTERIZED_LOCALLY -> 0L
        }
        val steps = listOf(1L, 2L, glyphRanges)
        val required = steps.sum()
        return StagedLoad(steps,
            { done -> onProgress.run(StylePackLoadProgress(done, required)) },
            {
                val pack = StylePack(styleURI, mode, required, required)
                stylePacks[styleURI] = pack
                callback.run(ExpectedFactory.createValue(pack))
            },
            { callback.run(ExpectedFactory.createError(StylePackError(StylePackErrorType.CANCELED, "Load of style pack $styleURI was canceled"))) })
    }

    fun removeStylePack(styleURI: String, callback: StylePackCallback) = postToMainLooper {
        val pack = stylePacks.remove(styleURI)
        callback.run(
            if (pack != null) ExpectedFactory.createValue(pack)
            else ExpectedFactory.createError(StylePackError(StylePackErrorType.DOES_NOT_EXIST, "Style pack $styleURI does not exist"))
        )
    }

    /**
     * The packs live in memory and are gone when the process ends, unlike the SDK's database,
     * which keeps them on disk.
     */
    private companion object {
        /** The offline database, shared by every OfflineManager as the SDK's on-disk one is. */
        val stylePacks = LinkedHashMap<String, StylePack>()
    }
}
