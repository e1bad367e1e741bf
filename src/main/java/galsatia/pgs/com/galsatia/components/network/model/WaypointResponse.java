/*
 * Gson-mapped waypoint from the network: a coordinate pair plus an int position, read-only after
 * parsing, with value equality over all three fields.
 */
package galsatia.pgs.com.galsatia.components.network.model;

import com.google.gson.annotations.SerializedName;

public final class WaypointResponse {
    public static final int $stable = 0;
    /**
     * Any field missing from the JSON stays 0, so a missing position cannot be told apart from
     * position 0.
     */
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("position")
    private int position;

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final int getPosition() {
        return this.position;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WaypointResponse)) {
            return false;
        }
        WaypointResponse other = (WaypointResponse) obj;
        // Double.compare rather than == makes NaN equal NaN and keeps 0.0 and -0.0 apart, which
        // matches Double.hashCode in hashCode.
        if (Double.compare(this.longitude, other.longitude) != 0) {
            return false;
        }
        if (Double.compare(this.latitude, other.latitude) != 0) {
            return false;
        }
        return this.position == other.position;
    }

    @Override
    public int hashCode() {
        return ((Double.hashCode(this.longitude) * 31) + Double.hashCode(this.latitude)) * 31 + Integer.hashCode(this.position);
    }

    @Override
    public String toString() {
        return "WaypointResponse(longitude=" + this.longitude + ", latitude=" + this.latitude + ", position=" + this.position + ")";
    }
}
