/*
 * Carries an operator code and reference code pair that Gson serializes from its private fields
 * under the annotated keys, with value equality and hashing over both codes.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

class LocalLogin(
        @SerializedName("operatorCode")
        private val operatorCode: String,
        @SerializedName("referenceCode")
        private val referenceCode: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalLogin) return false

        if (operatorCode != other.operatorCode) return false
        if (referenceCode != other.referenceCode) return false

        return true
    }

    /**
     * Uses the same 31-multiplier fold over the two codes that equals compares, so equal instances
     * hash equally.
     */
    override fun hashCode(): Int {
        var result = operatorCode.hashCode()
        result = 31 * result + referenceCode.hashCode()
        return result
    }

    override fun toString(): String {
        return "LocalLogin(operatorCode=$operatorCode, referenceCode=$referenceCode)"
    }
}
