/*
 * Holds a button's type, its HideAction and its state, which is Disabled unless given.
 */
package buttons

import actions.HideAction

data class ButtonData (
    val type: ButtonType,
    val state: ButtonState = ButtonState.Disabled,
    val action: HideAction
)
