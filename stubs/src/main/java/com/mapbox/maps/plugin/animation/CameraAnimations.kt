/*
 * Stand-in for the Mapbox Maps SDK's camera animations (com.mapbox.maps.plugin.animation), which can't
 * be had here: nothing is drawn, so an animation sets the camera to its end at once; cancelling it
 * then has nothing left to stop.
 */
package com.mapbox.maps.plugin.animation

import com.mapbox.common.Cancelable
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapboxMap

class MapAnimationOptions private constructor(val duration: Long?) {
    class Builder {
        private var duration: Long? = null

        fun duration(duration: Long) = apply { this.duration = duration }
        fun build() = MapAnimationOptions(duration)
    }

    companion object {
        fun mapAnimationOptions(block: Builder.() -> Unit) = Builder().apply(block).build()
    }
}

fun MapboxMap.easeTo(cameraOptions: CameraOptions, animationOptions: MapAnimationOptions? = null): Cancelable {
    // animationOptions is ignored; the SDK eases over its duration.
    setCamera(cameraOptions)
    return Cancelable { }
}
