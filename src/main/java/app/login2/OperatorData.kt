/*
 * Holds an operator code, a hotel type, an optional default passcode and an auto-login flag, made
 * Parcelable by hand. writeToParcel and createFromParcel must keep the same field order: code,
 * type name, passcode, then autoLogin as an int.
 */
package app.login2

import android.os.Parcel
import android.os.Parcelable

data class OperatorData(val code: String, val type: HotelType, val defaultPasscode: String? = null, val autoLogin: Boolean = false) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(type.name)
        parcel.writeString(defaultPasscode)
        parcel.writeInt(if (autoLogin) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = OperatorDataCreator()
    }

    class OperatorDataCreator: Parcelable.Creator<OperatorData> {
        override fun createFromParcel(parcel: Parcel): OperatorData {
            return OperatorData(
        parcel.readString()!!,
        HotelType.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readInt() != 0
        )
        }

        override fun newArray(size: Int): Array<out OperatorData?> {
            return arrayOfNulls(size)
        }
    }

}
