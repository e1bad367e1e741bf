/*
 * Holds login form input; either date may be null.
 */
package app.login2

import java.time.ZonedDateTime

data class FormData(val name: String, val email: String, val startDate: ZonedDateTime?, val endDate: ZonedDateTime?, val operatorCode: String)
