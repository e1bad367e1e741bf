/*
 * Holds an operator's intro text, name and contact details (address, phone, email, website, social
 * links) parsed by Gson, with every field a nullable string, so a key missing from the JSON leaves
 * its property null.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class OperatorInfoResponse(
    @SerializedName("intro")         val intro: String?,
    @SerializedName("name")          val name: String?,
    @SerializedName("address")       val address: String?,
    @SerializedName("phoneNumber")   val phoneNumber: String?,
    @SerializedName("email")         val email: String?,
    @SerializedName("website")       val website: String?,
    @SerializedName("facebookUrl")   val facebookUrl: String?,
    @SerializedName("twitterUrl")    val twitterUrl: String?,
    @SerializedName("instagramUrl")  val instagramUrl: String?
)
