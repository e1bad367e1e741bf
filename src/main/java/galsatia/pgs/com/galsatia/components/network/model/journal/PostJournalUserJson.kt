/*
 * The uploading user's identity; username goes out under the JSON key fullname, and deviceId may
 * be null.
 */
package galsatia.pgs.com.galsatia.components.network.model.journal

import com.google.gson.annotations.SerializedName

data class PostJournalUserJson(
        @SerializedName("deviceId")
        val deviceId: String?,
        @SerializedName("fullname")
        val username: String
)
