/*
 * Immutable waypoint position holding latitude and longitude, with exact-value equality and
 * hashing and LatLng conversion through the GeoPosition helper.
 */
package app.itinerary;

public final class Waypoint implements GeoPosition {

    public final double latitude;
    public final double longitude;

    public Waypoint(double lat, double lng) {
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
        if (!(obj instanceof Waypoint)) return false;
        Waypoint other = (Waypoint) obj;
        // Double.compare treats NaN as equal to itself and separates 0.0 from -0.0. A Coordinate
        // with identical values is never equal, because the type check rejects it.
        if (Double.compare(this.latitude, other.latitude) != 0) return false;
        return Double.compare(this.longitude, other.longitude) == 0;
    }

    // Ensure hashCode is consistent with equals
    @Override
    public int hashCode() {
        // Built from the same Double.hashCode values that Double.compare agrees with, so two equal
        // waypoints produce the same hash.
        return Double.hashCode(this.latitude) * 31 + Double.hashCode(this.longitude);
    }

    @Override
    public String toString() {
        return "Waypoint(latitude=" + this.latitude + ", longitude=" + this.longitude + ")";
    }
}
