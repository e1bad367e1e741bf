/*
 * Models the one-off outcomes of the login flow: failures, each wrapping the Throwable behind it,
 * and navigation targets for the screen to act on. Because both groups are sealed, a when over
 * them can be checked for exhaustiveness, so adding a case forces every such when to handle it.
 */
package galsatia.pgs.com.galsatia.features.login

sealed class LoginEvent {

    /**
     * Each subclass passes its exception to the base constructor, so cause and exception always
     * hold the same Throwable.
     */
    sealed class LoginError(val cause: Throwable) : LoginEvent() {

        abstract val exception: Throwable

        data class AuthError(override val exception: Throwable) : LoginError(exception)

        data class NoNearestStaysFound(override val exception: Throwable) : LoginError(exception)

        /**
         * Only Other and UnsuccessfulLogin carry a reference code; here it may be null, while
         * UnsuccessfulLogin requires one.
         */
        data class Other(override val exception: Throwable, val referenceCode: String?) :
            LoginError(exception)

        data class UnsuccessfulLogin(override val exception: Throwable, val referenceCode: String) :
            LoginError(exception)

        data class GoogleSignInError(override val exception: Throwable) : LoginError(exception)

        data class NoBrowserFound(override val exception: Throwable) : LoginError(exception)

    }

    sealed class LoginNavigation : LoginEvent() {

        data class AuthWithWebService(val authUrl: String) : LoginNavigation()

        data class Inspiration(val referenceCode: String, val newlyLogged: Boolean) :
            LoginNavigation()

        data class Itinerary(
            val itineraryId: Long,
            val newlyLogged: Boolean,
            val autoOpeningRefCode: String?
        ) : LoginNavigation()

        data object FinishAndOpenMain : LoginNavigation()

        data object FormName : LoginNavigation()

        data object BackFromFormName : LoginNavigation()

        data object FormDates : LoginNavigation()

        data object OperatorCode : LoginNavigation()

        data object BackFromOperatorCode : LoginNavigation()

        data object Passcode : LoginNavigation()

        data object Restart : LoginNavigation()

        object DefaultNavigation : LoginNavigation()

    }
}
