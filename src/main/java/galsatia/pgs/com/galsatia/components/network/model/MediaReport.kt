/*
 * Media counts: total, images, videos and per-type entries, with JSON keys matching property
 * names.
 */
package galsatia.pgs.com.galsatia.components.network.model

data class MediaReport(
        var total: Long,
        var images: Long,
        var videos: Long,
        var byType: ArrayList<MediaTypeDef>
)
