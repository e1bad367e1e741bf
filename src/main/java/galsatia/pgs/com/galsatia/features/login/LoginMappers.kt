/*
 * Converts network and local JSON responses into login models. Operator responses become
 * OperatorData, and auth-method responses become an AuthMethod or null, with an exception logged
 * through LogUtilsProvider whenever a method can't be built.
 */
package galsatia.pgs.com.galsatia.features.login

import logging.LogUtilsProvider
import app.login2.HotelType
import app.login2.OperatorData
import galsatia.pgs.com.galsatia.components.localjson.model.AuthMethodResponse
import galsatia.pgs.com.galsatia.components.network.model.OperatorTypeResponse

/**
 * A non-null defaultReferenceCode marks the operator as STAY and a null one as TOUR_ONLY; for
 * example, a present code gives (operatorCode, STAY, code, autoLogin).
 */
fun OperatorTypeResponse.toOperatorCodeInfo(operatorCode: String) =
    OperatorData(
        operatorCode,
        defaultReferenceCode?.let { HotelType.STAY } ?: HotelType.TOUR_ONLY,
        defaultReferenceCode,
        autoLogin
    )

fun AuthMethodResponse.toAuthMethod(logUtilsProvider: LogUtilsProvider): AuthMethod? {
    // serverClientId wins, and systemClientId is used only when it is null.
    val clientId = serverClientId ?: systemClientId
    return if (clientId != null) {
        when {
            // Google sign-in does not need an auth URL
            "GOOGLE".equals(name, ignoreCase = true) -> AuthMethod.Google(
                name = name,
                label = label,
                clientId = clientId
            )

            // Non-Google methods need an authUrl, and a missing redirectUri becomes an empty
            // string.
            authUrl != null -> AuthMethod.Other(
                name = name,
                label = label,
                clientId = clientId,
                authUrl = authUrl,
                redirectUri = redirectUri ?: "",
                image = image
            )

            else -> {
                logUtilsProvider.log(Exception("No authUrl for method: $this"))
                null
            }
        }
    } else {
        logUtilsProvider.log(Exception("No client id for method: $this"))
        null
    }
}
