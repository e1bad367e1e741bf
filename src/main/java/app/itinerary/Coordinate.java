/*
 * Immutable latitude and longitude pair whose equality and hash use the exact values of both
 * doubles; it converts to LatLng through the shared GeoPosition helper.
 */
package app.itinerary;

public final class Coordinate implements GeoPosition {

    public final double latitude;
    public final double longitude;

    public Coordinate(double lat, double lng) {
        latitude = lat;
        longitude = lng;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public app.documents.LatLng toLatLng() {
        return GeoPositionHelper.toLatLng(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Coordinate)) return false;
        Coordinate other = (Coordinate) obj;
        // Double.compare makes NaN equal NaN and 0.0 differ from -0.0. Because of the instanceof
        // test, a Waypoint with the same numbers is never equal.
        if (Double.compare(this.latitude, other.latitude) != 0) return false;
        return Double.compare(this.longitude, other.longitude) == 0;
    }

    // Ensure hashCode is consistent with equals
    @Override
    public int hashCode() {
        // Double.hashCode follows the same NaN and signed-zero rules as Double.compare, so equal
        // coordinates always hash alike.
        return Double.hashCode(this.latitude) * 31 + Double.hashCode(this.longitude);
    }

    @Override
    public String toString() {
        return "Coordinate(latitude=" + this.latitude + ", longitude=" + this.longitude + ")";
    }
}
