/*
 * Parses a GPS notification payload, which adds coordinates, a fromDay–toDay range and a location
 * name to the base fields, and converts it to a Notification2 entity.
 */
package galsatia.pgs.com.galsatia.components.network.model.notification;

import com.google.gson.annotations.SerializedName;

import app.db.Notification2;
import app.db.ItineraryType;

public final class GpsNotificationJson extends BaseNotificationJson {
    public static final int $stable = 0;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("fromDay")
    private long fromDay;
    @SerializedName("toDay")
    private long toDay;
    @SerializedName("locationName")
    private String locationName;

    /**
     * Builds the entity with its type fixed to GPS and tied to the given itineraryId; a null
     * content becomes an empty string, while url and locationName pass through even when null.
     */
    public final Notification2 toNotification(long itineraryId) {
        long id = getId();
        String content = getContent();
        String content2 = content == null ? "" : content;
        String url = getUrl();
        ItineraryType itineraryType = ItineraryType.GPS;
        double latitude = this.latitude;
        double longitude = this.longitude;
        long fromDay = this.fromDay;
        long toDay = this.toDay;
        String locationName = this.locationName;

        // The first argument is 0L, and the slots not filled from this payload get 0L, false or
        // null; the argument order must match Notification2's constructor.
        return new Notification2(0L, Long.valueOf(id), content2, url, itineraryType, 0L, false, false, Long.valueOf(itineraryId), null, null, Double.valueOf(latitude), Double.valueOf(longitude), Long.valueOf(fromDay), Long.valueOf(toDay), locationName, null, null, null, null, null);
    }

    public final long getToDay() {
        return this.toDay;
    }

    @Override
    public String toString() {
        return "GpsNotificationJson{latitude=" + this.latitude + ", longitude=" + this.longitude + ", fromDay=" + this.fromDay + ", toDay=" + this.toDay + "}";
    }
}
