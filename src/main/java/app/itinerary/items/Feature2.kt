/*
 * Serializable value describing an icon path, a name and a main flag, carried across Android
 * parcels. writeToParcel and FeatureCreator must use the same field order, so any new field has to
 * be added to both at the same position.
 */
package app.itinerary.items

data class Feature2(
    val iconPath: String,
    val name: String,
    val isMain: Boolean
) :
    android.os.Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        parcel.writeString(iconPath)
        parcel.writeString(name)
        // Parcel has no boolean writer here, so the flag is stored as 1 or 0 and read back as any
        // non-zero value meaning true.
        parcel.writeInt(if (isMain) 1 else 0)
    }

    override fun toString(): String {
        // The label printed is "Feature", not the class name.
        return "Feature(iconPath=$iconPath, name=$name, isMain=$isMain)"
    }

    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<Feature2> = FeatureCreator()
    }

    class FeatureCreator : android.os.Parcelable.Creator<Feature2> {
        override fun createFromParcel(parcel: android.os.Parcel): Feature2 {
            return Feature2(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Feature2?> {
            return arrayOfNulls(size)
        }
    }
}
