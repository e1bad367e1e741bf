/*
 * The top-level weather forecast reply: a status code, a message, an entry count, the city and the
 * list of DMWItem entries. Only city and list have getters. The other fields take part only in
 * equals, hashCode and toString.
 */
package galsatia.pgs.com.galsatia.components.network.model.weather

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class WeatherForecast: Serializable{

    /**
     * These are boxed nullable types, so a missing key becomes null, and hashCode counts null as
     * 0.
     */
    @SerializedName("cod") private var cod: Int? = null
    @SerializedName("message") private var message: Float? = null
    /**
     * city and list are lateinit, so if either key is absent, every access throws, including
     * equals, hashCode and toString.
     */
    @SerializedName("city") private lateinit var city: DMWCity
    @SerializedName("cnt") private var cnt: Int? = null
    @SerializedName("list") private lateinit var list: ArrayList<DMWItem>

    fun getCity(): DMWCity {
        return city
    }

    fun getList(): ArrayList<DMWItem> {
        return list
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WeatherForecast) return false

        if (cod != other.cod) return false
        if (message != other.message) return false
        if (city != other.city) return false
        if (cnt != other.cnt) return false
        if (list != other.list) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cod?.hashCode() ?: 0
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + city.hashCode()
        result = 31 * result + (cnt?.hashCode() ?: 0)
        result = 31 * result + list.hashCode()
        return result
    }

    override fun toString(): String {
        return "WeatherForecast(cod=$cod, message=$message, city=$city, cnt=$cnt, list=$list)"
    }


}
