/*
 * Shows a loader with optional string-resource text, or hides it.
 */
package galsatia.pgs.com.galsatia.features.login

import res.R

sealed class ProgressState {

    data class ShowProgress(val text: Int? = R.string.loader_server_req) : ProgressState()

    data object HideProgress : ProgressState()
}
