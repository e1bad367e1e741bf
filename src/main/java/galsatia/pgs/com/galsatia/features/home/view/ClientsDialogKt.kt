/*
 * Shows a modal picker that lets the user choose one client from the main view model's clients
 * state. ClientsDialog collects that state and draws the dialog only when data has loaded and its
 * showClientsDialog flag is set. ClientsDialogContent keeps the chosen client in local state and
 * lists each client as a radio row in a scrollable group. The confirm button passes the chosen
 * client to onConfirmClick.
 */
package galsatia.pgs.com.galsatia.features.home.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.db.DbClient
import resources.R

@Composable
fun ClientsDialog(
    mainViewModel: MainViewModel = hiltViewModel(),
    onConfirmClick: (DbClient) -> Unit
) {
    // Collection follows the lifecycle, so state updates stop while the screen is below the
    // started state and resume after.
    val dialogState by mainViewModel.getClientsState().collectAsStateWithLifecycle()
    // Copying the delegated value into a local val lets each branch smart-cast it, which a
    // delegated property does not allow.
    when (val dialog = dialogState) {
        is MainViewModel.ClientsState.DataLoaded -> if (dialog.showClientsDialog) {
            // Items that are not DbClient instances are dropped, so the content receives a typed
            // list even if the loaded collection holds other values.
            ClientsDialogContent(dialog.data.clients.filterIsInstance<DbClient>(), onConfirmClick)
        }

        // While loading, nothing is drawn, so the dialog cannot appear before client data exists.
        MainViewModel.ClientsState.InProgress -> Unit
    }
}

@Composable
fun ClientsDialogContent(
    buttons: List<DbClient>,
    onConfirmClick: (DbClient) -> Unit
) {
    // Selection starts as null, which keeps confirm disabled until a row is tapped. It survives
    // recomposition but resets when the content leaves composition.
    val (selectedClient, setSelectedClient) = remember {
        mutableStateOf<DbClient?>(null)
    }
    val color = colorResource(R.color.app_light)
    // Back press and outside clicks do nothing; the dialog closes only through confirmation
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface(
            modifier = Modifier
                .wrapContentSize()
                .padding(horizontal = 32.dp, vertical = 48.dp),
            shape = MaterialTheme.shapes.small,
            elevation = 24.dp
        ) {
            Column(modifier = Modifier.padding(12.dp)) {
                Text(
                    text = stringResource(R.string.clients_dialog_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(12.dp),
                    color = Color.Black,
                    fontSize = 22.sp,
                    textAlign = TextAlign.Center,
                    style = LocalTextStyle.current.copy(fontWeight = FontWeight.Bold)
                )
                Column(
                    modifier = Modifier
                        .selectableGroup()
                        .verticalScroll(rememberScrollState())
                        .weight(1f, fill = false)
                ) {
                    for (button in buttons) {
                        // The whole row is the tap target, and a row shows as selected when its
                        // client equals the stored one under ==.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .selectable(
                                    selected = button == selectedClient,
                                    role = Role.RadioButton,
                                    onClick = { setSelectedClient(button) }
                                )
                                .padding(12.dp)
                                .semantics {
                                    // Every row gets the same fixed description rather than the
                                    // client's name.
                                    contentDescription = "ClientItem"
                                }
                        ) {
                            // A null onClick leaves taps to the row's selectable modifier, so the
                            // radio is not a separate touch target.
                            RadioButton(
                                selected = button == selectedClient,
                                onClick = null,
                                modifier = Modifier.padding(end = 12.dp),
                                colors = RadioButtonDefaults.colors(color, color, color)
                            )
                            Text(text = button.fullName, fontSize = 18.sp)
                        }
                    }
                }
                TextButton(
                    onClick = {
                        if (selectedClient != null) {
                            // The null check lets the local val smart-cast to DbClient, even
                            // though the button is already disabled while nothing is selected.
                            onConfirmClick(selectedClient)
                        }
                    },
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .semantics {
                            contentDescription = "ConfirmButton"
                        },
                    enabled = selectedClient != null,
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = color,
                        disabledContentColor = Color.LightGray
                    )
                ) {
                    Text(text = stringResource(R.string.confirm))
                }
            }
        }
    }
}
