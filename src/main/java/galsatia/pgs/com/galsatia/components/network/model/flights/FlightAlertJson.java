/*
 * Gson model of one flight alert with an id and its flights; only the flights list is exposed, and
 * it is null when the key is missing.
 */
package galsatia.pgs.com.galsatia.components.network.model.flights;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class FlightAlertJson {
    public static final int $stable = 8;
    @SerializedName("id")
    private Integer id;
    @SerializedName("flights")
    private List<FlightJson> flights;

    public final List<FlightJson> getFlights() {
        return this.flights;
    }
}
