/*
 * Describes a sign-in provider as a parcelable value. Google needs only a client id, while Other
 * also carries an auth URL, a redirect URI and an optional image. Each subclass passes its name,
 * label and client id to the base constructor, so the provider fields mirror them.
 */
package galsatia.pgs.com.galsatia.features.login

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class AuthMethod(
    val providerName: String,
    val providerLabel: String,
    val providerClientId: String
) : Parcelable {

    abstract val clientId: String

    abstract val name: String

    @Parcelize
    data class Google(
        override val name: String,
        val label: String,
        override val clientId: String
    ) : AuthMethod(providerName = name, providerLabel = label, providerClientId = clientId)

    @Parcelize
    data class Other(
        override val name: String,
        val label: String,
        override val clientId: String,
        val authUrl: String,
        val redirectUri: String,
        val image: String?
    ) : AuthMethod(providerName = name, providerLabel = label, providerClientId = clientId)
}
