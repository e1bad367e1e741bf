/*
 * One media type and its size, keyed by the property names.
 */
package galsatia.pgs.com.galsatia.components.network.model

data class MediaTypeDef(
        var type: String,
        var size: Long
)
