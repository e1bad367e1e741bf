/*
 * Request body that pairs the operator and reference codes with an optional friendly name and user
 * data. Gson writes the private constructor properties under their annotated keys, and equals,
 * hashCode and toString cover all four values.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

class LocalLoginRequest(
        @SerializedName("operatorCode")
        private val operatorCode: String,
        @SerializedName("referenceCode")
        private val referenceCode: String,
        @SerializedName("friendlyName")
        private val friendlyName: String?,
        @SerializedName("meta")
        private val userData: UserDataResponse?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalLoginRequest) return false

        if (operatorCode != other.operatorCode) return false
        if (referenceCode != other.referenceCode) return false
        if (friendlyName != other.friendlyName) return false
        if (userData != other.userData) return false

        return true
    }

    /**
     * Folds the fields in the same order that equals checks them, so equal requests hash equally;
     * a null friendlyName or userData adds 0.
     */
    override fun hashCode(): Int {
        var result = operatorCode.hashCode()
        result = 31 * result + referenceCode.hashCode()
        result = 31 * result + (friendlyName?.hashCode() ?: 0)
        result = 31 * result + (userData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LocalLoginRequest(operatorCode=$operatorCode, referenceCode=$referenceCode, friendlyName=$friendlyName, userData=$userData)"
    }
}
