/*
 * Shows a modal list of map points of interest of one type, where each row has a read-only
 * visibility checkbox and the item's title. PoiObjectsDialog reads the dialog state and the
 * observed POI list, keeps only the dialog's type and draws a PoiObjectRow for each one. Taps go
 * back out through onItemClick, onAllClick and onDismiss, so the caller owns every state change.
 * The footer button's show/hide-all label comes from the current ShowAllMode.
 */
package galsatia.pgs.com.galsatia.features.maps.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Checkbox
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import app.R

import app.maps.ShowAllMode

import model.MapItem

import poi.PoiObject

import galsatia.pgs.com.galsatia.features.maps.MapViewModel

@Composable
fun PoiObjectRow(item: PoiObject, onClick: (MapItem) -> Unit) {
    // The whole row is the tap target, and it passes the item's MapItem to onClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(item.mapItem) },
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With onCheckedChange set to null the box only displays state, so a row click is the only
        // input. Because enabled follows isVisible, hidden items are drawn both unchecked and
        // greyed out.
        Checkbox(
            checked = item.isVisible,
            onCheckedChange = null,
            enabled = item.isVisible
        )
        // A null title gives an empty label instead of failing.
        Text(text = item.mapItem.title ?: "")
    }
}

@Composable
fun PoiObjectsDialog(
    state: MapViewModel.DialogData,
    onItemClick: (String, MapItem.Type) -> Unit,
    onAllClick: (MapItem.Type) -> Unit,
    onDismiss: () -> Unit,
    pois: State<List<PoiObject>>,
    showAllMode: ShowAllMode?
) {
    // When isVisible is false nothing is composed, so the dialog's content leaves the screen with
    // it.
    if (state.isVisible) {
        // A back press or an outside tap only calls onDismiss. The dialog stays up until the
        // caller clears isVisible.
        Dialog(onDismissRequest = onDismiss) {
            Surface(
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(vertical = 48.dp),
                shape = MaterialTheme.shapes.large,
                elevation = 24.dp
            ) {
                Box(modifier = Modifier.padding(12.dp)) {
                    // The bottom padding matches the 60 dp footer laid over the bottom of the Box,
                    // so the last rows stay reachable above it.
                    LazyColumn(
                        modifier = Modifier.padding(bottom = 60.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        val filtered = pois.value.filter { it.type == state.dialogType }
                        // Keys must be unique among the filtered items, because Compose rejects
                        // duplicate keys in a lazy list. The row's own MapItem argument is ignored
                        // here, and the id and type are read from poiObject instead.
                        items(filtered, key = { poiObject -> poiObject.mapItem.id }) { poiObject ->
                            PoiObjectRow(
                                item = poiObject,
                                onClick = { onItemClick(poiObject.mapItem.id, poiObject.mapItem.type) }
                            )
                        }
                    }
                    Column(
                        modifier = Modifier
                            .height(60.dp)
                            .align(Alignment.BottomCenter)
                    ) {
                        Divider(modifier = Modifier.padding(vertical = 12.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The show/hide-all toggle appears only for more than three items
                            if (pois.value.size > 3) {
                                TextButton(onClick = { onAllClick(state.dialogType) }) {
                                    // For a TRACK dialog the label is hide_all only when the mode
                                    // is TRACKS or BOTH, and any other type checks ROUTES or BOTH.
                                    // For example, TRACK with ROUTES shows show_all, and a null
                                    // mode always shows show_all.
                                    val textRes = if (state.dialogType == MapItem.Type.TRACK) {
                                        if (showAllMode != ShowAllMode.TRACKS && showAllMode != ShowAllMode.BOTH) {
                                            R.string.show_all
                                        } else {
                                            R.string.hide_all
                                        }
                                    } else {
                                        if (showAllMode != ShowAllMode.ROUTES && showAllMode != ShowAllMode.BOTH) {
                                            R.string.show_all
                                        } else {
                                            R.string.hide_all
                                        }
                                    }
                                    Text(text = stringResource(id = textRes))
                                }
                            }
                            // Close only calls onDismiss, the same callback as the dialog's own
                            // dismiss request.
                            TextButton(onClick = onDismiss) {
                                Text(text = stringResource(id = R.string.close))
                            }
                        }
                    }
                }
            }
        }
    }
}
