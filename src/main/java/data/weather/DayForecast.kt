/*
 * One forecast entry: timestamp, icon code and whole-number temperature, under the listed JSON
 * keys.
 */
package data.weather

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DayForecast (
    @SerializedName("timestamp")
    val timestamp: Long,

    @SerializedName("icon")
    val icon: String?,

    @SerializedName("tempkqa")
    val temp: Int
): Serializable
