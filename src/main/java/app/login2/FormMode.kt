/*
 * Codes equal the ordinals now but are set explicitly, so reordering the constants keeps them.
 */
package app.login2

/**
 * Which part of the login form is shown; travels in intents as its code.
 */
enum class FormMode(val code: Short) {
    DETAILS(0),
    DATES(1),
    REQUIRED_PERSONAL_DETAILS(2)
}
