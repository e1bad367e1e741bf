/*
 * Closed set of button display states: three singletons that print their own names, and InProgress
 * carrying a percentage.
 */
package buttons

sealed class ButtonState {
    data object Enabled : ButtonState() {
        override fun toString(): String = "Enabled"
    }
    data object Disabled : ButtonState() {
        override fun toString(): String = "Disabled"
    }
    data object Spinning : ButtonState() {
        override fun toString(): String = "Spinning"
    }
    data class InProgress(val percentage: Int) : ButtonState()
}
