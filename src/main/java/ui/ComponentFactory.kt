package ui

/**
 * A date picked on a DatePicker: year, month (0-based, as the picker gives it) and day of month.
 */
data class ComponentFactory(val year: Int, val month: Int, val dayOfMonth: Int)
