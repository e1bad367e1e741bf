/*
 * States of the message input; Gone hides it and only Enabled allows sending.
 */
package galsatia.pgs.com.galsatia.features.messages

sealed class MessagesInputState {

    data object Disabled: MessagesInputState()

    data object Enabled: MessagesInputState()

    data object Gone: MessagesInputState()

    data object InProgress: MessagesInputState()
}
