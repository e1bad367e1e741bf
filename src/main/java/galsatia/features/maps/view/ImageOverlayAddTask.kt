/*
 * Shows a bitmap on the map as an image source stretched across the overlay's four corner
 * coordinates. It then adds a raster layer for that image below the first polyline annotation
 * layer and copies the bitmap's pixels into the source. The bitmap is recycled at the end, so
 * invoke consumes it.
 */
package galsatia.features.maps.view

import android.graphics.Bitmap
import app.itinerary.MapOverlay
import com.mapbox.bindgen.DataRef
import com.mapbox.maps.Image
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.addLayerBelow
import com.mapbox.maps.extension.style.layers.generated.RasterLayer
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.imageSource
import com.mapbox.maps.extension.style.sources.updateImage
import java.nio.ByteBuffer

class ImageOverlayAddTask(
    private val overlay: MapOverlay,
    private val style: Style,
    private val bitmap: Bitmap
) {
    fun invoke() {
        val source = imageSource("image_overlay_source_${overlay.id}") {
            // Corners go clockwise from top-left, each as [longitude, latitude]. The source id and
            // the layer id are both built from overlay.id, so they stay paired.
            coordinates(
                listOf(
                    listOf(
                        overlay.coordinates.topLeft.longitude,
                        overlay.coordinates.topLeft.latitude
                    ),
                    listOf(
                        overlay.coordinates.topRight.longitude,
                        overlay.coordinates.topRight.latitude
                    ),
                    listOf(
                        overlay.coordinates.bottomRight.longitude,
                        overlay.coordinates.bottomRight.latitude
                    ),
                    listOf(
                        overlay.coordinates.bottomLeft.longitude,
                        overlay.coordinates.bottomLeft.latitude
                    )
                )
            )
        }
        // The source is added before the layer because the raster layer refers to it by id.
        style.addSource(source)
        // The raster layer is only added when a polyline annotation layer exists to place it below
        val anchor = style.styleLayers.firstOrNull { it.id.startsWith("mapbox-android-polylineAnnotation-layer-") }
        // Without an anchor the source is still added and filled, but no layer draws it.
        if (anchor != null) {
            style.addLayerBelow(
                RasterLayer("image_overlay_layer_${overlay.id}", "image_overlay_source_${overlay.id}"),
                anchor.id
            )
        }
        // The buffer size is bitmap.byteCount. For example, a 100x50 ARGB_8888 bitmap takes
        // 100*50*4 = 20000 bytes, which is enough for copyPixelsToBuffer.
        val buffer = ByteBuffer.allocateDirect(bitmap.byteCount)
        bitmap.copyPixelsToBuffer(buffer)
        // The width and height come from the same bitmap, so they match the byte layout of the
        // buffer.
        val imageRef = Image(bitmap.width, bitmap.height, DataRef(buffer))
        source.updateImage(imageRef)
        // The pixels are already copied into the buffer, so recycling is done here. Callers must
        // not use the bitmap after invoke.
        bitmap.recycle()
    }
}
