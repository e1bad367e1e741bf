/*
 * Gson model for the city block of a weather forecast: its id, its name and nested lat/lon
 * coordinates. It is Serializable so it can travel inside a WeatherForecast. equals and hashCode
 * cover all three fields.
 */
package galsatia.pgs.com.galsatia.components.network.model.weather

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DMWCity: Serializable{

    @SerializedName("id") private var id: Int = 0
    @SerializedName("name") private var name: String? = null

    @SerializedName("coord") private var coord: Coord? = null

    fun getCoord(): Coord? {
        return coord
    }

    fun getName(): String? {
        return name
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DMWCity) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (coord != other.coord) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash starts from id and folds in name and coord with the multiplier 31, and a null
        // field adds 0.
        var result = id
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (coord?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DMWCity(id=$id, name=$name, coord=$coord)"
    }

    /**
     * Its setters are private, so only Gson's reflection fills lat and lon. Each stays 0f when its
     * key is absent.
     */
    inner class Coord: Serializable {
        @SerializedName("lat") var lat: Float = 0f
            private set
        @SerializedName("lon") var lon: Float = 0f
            private set
    }
}
