package pm

/**
 * Carries a value that may be missing through Rx streams, which cannot emit null: [value] is
 * null when there is nothing.
 */
class AutoOpeningResult<out T>(val value: T?)
