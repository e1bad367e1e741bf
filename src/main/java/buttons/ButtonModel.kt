/*
 * Sealed model of menu buttons, so a when over ButtonModel can match every kind; each kind carries
 * a label, an icon path and a HideAction run on click.
 */
package buttons

import actions.HideAction

sealed class ButtonModel {
    abstract val label: String
    abstract val iconPath: String
    abstract val onClick: HideAction

    /**
     * state is a var so updateButtons can change it in place on the adapter's models.
     */
    data class BottomMenuButton(
        val type: ButtonType,
        override val label: String,
        override val iconPath: String,
        var state: ButtonState,
        override val onClick: HideAction
    ) : ButtonModel()

    data class MessagingButton(
        override val label: String,
        override val iconPath: String,
        var unreadMessagesCount: Int,
        override val onClick: HideAction
    ) : ButtonModel()
}
