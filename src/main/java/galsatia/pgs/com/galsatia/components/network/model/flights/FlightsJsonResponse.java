/*
 * Top-level Gson response wrapping the flightAlerts array; getFlightAlerts returns null rather
 * than an empty list when the key is absent.
 */
package galsatia.pgs.com.galsatia.components.network.model.flights;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class FlightsJsonResponse {
    public static final int $stable = 8;
    @SerializedName("flightAlerts")
    private List<FlightAlertJson> flightAlerts;

    public final List<FlightAlertJson> getFlightAlerts() {
        return this.flightAlerts;
    }
}
