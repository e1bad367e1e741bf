/*
 * Carries an optional default reference code and an auto-login flag.
 */
package galsatia.pgs.com.galsatia.components.network.model

data class OperatorTypeResponse(
    val defaultReferenceCode: String?,
    val autoLogin: Boolean
)
