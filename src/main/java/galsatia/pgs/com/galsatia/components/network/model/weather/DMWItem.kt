/*
 * One forecast entry: the timestamp dt, a list of weather conditions and a main block that holds
 * the temperature. Callers read it through the getters. equals, hashCode and toString use all
 * three fields.
 */
package galsatia.pgs.com.galsatia.components.network.model.weather

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DMWItem: Serializable{

    @SerializedName("dt") private var dt: Long = 0
    /**
     * This field is nullable, so an absent key gives null. getWeather returns this same list, so
     * changes a caller makes show up in the item.
     */
    @SerializedName("weather") private var weather: ArrayList<WeatherCond>? = null
    /**
     * This is lateinit, so if "main" is missing, getMain, equals, hashCode and toString throw.
     */
    @SerializedName("main") private lateinit var main: MainInfo

    fun getDt(): Long {
        return dt
    }

    fun getMain(): MainInfo {
        return main
    }

    fun getWeather(): ArrayList<WeatherCond>? {
        return weather
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DMWItem) return false

        if (dt != other.dt) return false
        if (main != other.main) return false
        if (weather != other.weather) return false

        return true
    }

    override fun hashCode(): Int {
        var result = dt.hashCode()
        result = 31 * result + main.hashCode()
        result = 31 * result + (weather?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DMWItem(dt=$dt, main=$main, weather=$weather)"
    }

    /**
     * Only the icon is exposed through a getter.
     */
    inner class WeatherCond: Serializable{
        @SerializedName("id") private var id: Int = 0
        @SerializedName("icon") private var icon: String? = null

        fun getIcon(): String? {
            return icon
        }
    }

    inner class MainInfo: Serializable{
        /**
         * When the key is absent, temp stays 0f, which cannot be told apart from a real zero
         * reading.
         */
        @SerializedName("temp") private var temp: Float = 0f

        fun getTemp(): Float {
            return temp
        }
    }
}
