/*
 * Holds one stored flight with its departure and arrival details and moves it between Android
 * components as a Parcelable, or as Serializable. writeToParcel and FlightCreator.createFromParcel
 * walk the fields in the same fixed order, so the two must always change together. The nullable
 * Long and Int fields travel as a 0/1 presence flag, followed by the value only when present. The
 * derived properties format the flight label and turn each airport's hour offset into a
 * ZoneOffset.
 */
package app.db.flight

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.time.ZoneOffset

data class DbFlight(
    val id: Long,
    val lastUpdate: Long,
    val status: String?,

    val airlineCode: String?,
    val flightNumber: String,
    val airlineName: String,
    val mapLastUpdate: Long?,
    val mapUrl: String?,

    val departureAirportCode: String,
    val departureAirportName: String,
    val departureCityName: String,
    val departureScheduledTimestamp: Long,
    val departureEstimatedTimestamp: Long,
    val departureAirportTimeOffset: Double,
    val departureTerminal: String,
    val departureGate: String,

    val arrivalAirportCode: String,
    val arrivalAirportName: String,
    val arrivalCityName: String,
    val arrivalScheduledTimestamp: Long,
    val arrivalEstimatedTimestamp: Long,
    val arrivalAirportTimeOffset: Double,
    val arrivalTerminal: String,
    val arrivalGate: String,

    val dayNumber: Int?,
    val itineraryId: Long,

    val mapAssetId: Long?

): Serializable, Parcelable {

    /**
     * Prefixes the airline code and a space when one exists: code "XY" and number "123" give "XY
     * 123", while a null code gives just "123".
     */
    val airlineAndFlightNumber: String
        get() = "${airlineCode?.let { 
            "$it "
        } ?: ""}$flightNumber"

    /**
     * The offset is stored in hours and may be fractional: 5.5 becomes 19800 seconds, i.e. +05:30.
     * The product is truncated by toInt, and ZoneOffset throws for anything beyond ±18 hours.
     */
    val arrivalZoneOffset : ZoneOffset
            get() = ZoneOffset.ofTotalSeconds((arrivalAirportTimeOffset * 3600).toInt())

    val departureZoneOffset: ZoneOffset
        get() = ZoneOffset.ofTotalSeconds((departureAirportTimeOffset * 3600).toInt())

    companion object {
        // @JvmField exposes CREATOR as a static field, which is where Android's Parcel machinery
        // looks for it.
        @JvmField
        val CREATOR: Parcelable.Creator<DbFlight> = FlightCreator()
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)

        out.writeLong(lastUpdate)

        out.writeString(status)

        out.writeString(airlineCode)
        out.writeString(flightNumber)
        out.writeString(airlineName)
        // Parcel has no null marker for primitives, so a 0 flag means null and a 1 is followed by
        // the value; createFromParcel reads the flag first and reads the Long only after a 1.
        if (mapLastUpdate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(mapLastUpdate)
        }
        out.writeString(mapUrl)

        out.writeString(departureAirportCode)
        out.writeString(departureAirportName)
        out.writeString(departureCityName)
        out.writeLong(departureScheduledTimestamp)
        out.writeLong(departureEstimatedTimestamp)
        out.writeDouble(departureAirportTimeOffset)
        out.writeString(departureTerminal)
        out.writeString(departureGate)

        out.writeString(arrivalAirportCode)
        out.writeString(arrivalAirportName)
        out.writeString(arrivalCityName)
        out.writeLong(arrivalScheduledTimestamp)
        out.writeLong(arrivalEstimatedTimestamp)
        out.writeDouble(arrivalAirportTimeOffset)
        out.writeString(arrivalTerminal)
        out.writeString(arrivalGate)

        if (dayNumber == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(dayNumber)
        }
        out.writeLong(itineraryId)

        if(mapAssetId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(mapAssetId)
        }
    }


    class FlightCreator : Parcelable.Creator<DbFlight> {
        /**
         * Reads fields in exactly the order writeToParcel wrote them, since Parcel stores values
         * without names; the !! on the non-null strings throws if a null is read for any of them.
         */
        override fun createFromParcel(source: Parcel) = DbFlight(
            id = source.readLong(),

            lastUpdate = source.readLong(),

            status = source.readString(),

            airlineCode = source.readString(),
            flightNumber = source.readString()!!,
            airlineName = source.readString()!!,
            mapLastUpdate = if (source.readInt() == 0) null else source.readLong(),
            mapUrl = source.readString(),

            departureAirportCode = source.readString()!!,
            departureAirportName = source.readString()!!,
            departureCityName = source.readString()!!,
            departureScheduledTimestamp = source.readLong(),
            departureEstimatedTimestamp = source.readLong(),
            departureAirportTimeOffset = source.readDouble(),
            departureTerminal = source.readString()!!,
            departureGate = source.readString()!!,

            arrivalAirportCode = source.readString()!!,
            arrivalAirportName = source.readString()!!,
            arrivalCityName = source.readString()!!,
            arrivalScheduledTimestamp = source.readLong(),
            arrivalEstimatedTimestamp = source.readLong(),
            arrivalAirportTimeOffset = source.readDouble(),
            arrivalTerminal = source.readString()!!,
            arrivalGate = source.readString()!!,
            dayNumber = if (source.readInt() == 0) null else source.readInt(),
            itineraryId = source.readLong(),
            mapAssetId = if (source.readInt() == 0) null else source.readLong()
        )

        /**
         * Used by Android when unparceling arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<DbFlight?> {
            return arrayOfNulls(size)
        }
    }
}
