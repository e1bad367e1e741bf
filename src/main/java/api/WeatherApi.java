/*
 * Fetches a JSON weather forecast in metric units for a latitude and longitude, returned as a
 * plain Retrofit Call.
 */
package api;

import retrofit2.Call;

import galsatia.pgs.com.galsatia.components.network.model.weather.WeatherForecast;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherApi {
    @GET("forecast?mode=json&units=metric&APPID=YOUR_OPENWEATHERMAP_APP_ID")
    Call<WeatherForecast> getWeatherForecast(@Query("lat") double latitude,
                                             @Query("lon") double longitude);
}
