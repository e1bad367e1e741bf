package actions

/**
 * What a menu button does when tapped.
 */
typealias HideAction = () -> Unit
