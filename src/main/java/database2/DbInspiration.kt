/*
 * Room entity holding one inspiration record under an id taken from the server, with an index on
 * referenceCode for lookups. DbOverlayRow rows point at it, and they are deleted together with it.
 */
package database2

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import galsatia.pgs.com.galsatia.components.network.model.inspiration.InspirationResponse

@Entity(indices = [Index("referenceCode")])
data class DbInspiration(
    @PrimaryKey(autoGenerate = false) val id: Long = 0,
    val referenceCode: String = "",
    val label: String? = null,
    val contactEmail: String? = null,
    val contactPhoneNumber: String? = null,
    val operatorLogo: String? = null,
    val operatorLogoLastUpdate: Long? = null,
    val updateTime : Long? = null,
    val firebaseToken: String? = null,
    val loginId: String? = null
) {
    /**
     * Builds a row from a network response. referenceCode joins operatorCode and the response's
     * referenceCode with a hyphen, so "OP" and "12" give "OP-12". The logo fields come from the
     * caller, and updateTime, firebaseToken and loginId stay null.
     */
    constructor(inspirationResponse: InspirationResponse, operatorLogo: String?, operatorLogoLastUpdate: Long?) : this(
        id = inspirationResponse.id,
        referenceCode = "${inspirationResponse.operatorCode}-${inspirationResponse.referenceCode}",
        label = inspirationResponse.label,
        contactEmail = inspirationResponse.contactEmail,
        contactPhoneNumber = inspirationResponse.contactPhoneNumber,
        operatorLogo = operatorLogo,
        operatorLogoLastUpdate = operatorLogoLastUpdate
    )
}
