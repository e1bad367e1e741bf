/*
 * Returns a fixed fully qualified class-name string, which FlightsViewModelKey checks for null and
 * returns.
 */
package flights;

public abstract class FlightsViewModelName {
    public static String getName() {
        return "galsatia.pgs.com.galsatia.features.flights.FlightsViewModel";
    }
}
