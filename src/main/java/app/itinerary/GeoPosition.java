/*
 * Read-only contract for a geographic point; the nested helper builds a LatLng from any
 * implementation's latitude and longitude.
 */
package app.itinerary;

import app.documents.LatLng;

public interface GeoPosition {

    double getLongitude();
    double getLatitude();
    LatLng toLatLng();

    abstract class GeoPositionHelper {

        public static LatLng toLatLng(GeoPosition pos) {
            return new LatLng(pos.getLatitude(), pos.getLongitude());
        }
    }
}
