/*
 * Draws the login's operator code step as one scrolling column. It reads only a Ready state, and
 * any other state is drawn as a default Ready, so the field and buttons stay in place. Typing goes
 * out through onUserIdChanged, and the screen re-renders from the new state. Each button only
 * calls its callback, leaving the work to the caller.
 */
package galsatia.pgs.com.galsatia.features.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.itinerary.AuthToken
import app.res.ResourceIdsPrimary
import galsatia.pgs.com.galsatia.R

/**
 * The operator code screen: the code field and Continue, the stays near the user, the sign-in
 * methods the app ships and, when the account's itinerary failed to open, a retry.
 */
@Composable
fun OperatorCodeScreen(
    state: LoginViewModel.LoginState,
    documentGroup: List<AuthMethod>,
    loadNextItinerary: Boolean,
    onUserIdChanged: (String) -> Unit,
    onNextClick: () -> Unit,
    onSearchStaysClick: () -> Unit,
    onLoginClick: (AuthToken, AuthMethod) -> Unit,
    onLoginWebServiceClick: (AuthMethod.Other) -> Unit,
    onTryAgainDefaultItineraryLoginClick: () -> Unit,
    onGoogleSignInException: (Exception) -> Unit,
) {
    // A loading or other non-Ready state is drawn as a default Ready.
    val ready = state as? LoginViewModel.LoginState.Ready ?: LoginViewModel.LoginState.Ready()
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // header and description are string resource ids, each drawn only when set.
        ready.header?.let { Text(stringResource(it), style = MaterialTheme.typography.h5) }
        ready.description?.let { Text(stringResource(it), textAlign = TextAlign.Center) }
        OutlinedTextField(
            value = ready.userId,
            onValueChange = onUserIdChanged,
            label = { Text(stringResource(ResourceIdsPrimary.operatorCodeSecondaryText)) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onNextClick() }),
            modifier = Modifier.fillMaxWidth(),
        )
        // Continue stays disabled while the code is empty or only whitespace; the keyboard's Done
        // action calls onNextClick as well.
        Button(onClick = onNextClick, enabled = ready.userId.isNotBlank(), modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(ResourceIdsPrimary.operatorCodeButtonText))
        }
        // The nearest-stays link is left out when loadNextItinerary is set.
        if (!loadNextItinerary) {
            TextButton(onClick = onSearchStaysClick) { Text(stringResource(R.string.login_search_nearest_stays)) }
        }
        // Only AuthMethod.Other entries get a button here, one each, labelled with the method's
        // label.
        documentGroup.filterIsInstance<AuthMethod.Other>().forEach { method ->
            OutlinedButton(onClick = { onLoginWebServiceClick(method) }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.login_with_method, method.label))
            }
        }
        // The failure message and its retry show only while the state's defaultItineraryFailed is
        // set.
        if (ready.defaultItineraryFailed) {
            Text(stringResource(R.string.login_default_itinerary_failed), color = MaterialTheme.colors.error)
            TextButton(onClick = onTryAgainDefaultItineraryLoginClick) { Text(stringResource(R.string.login_try_again)) }
        }
    }
}
