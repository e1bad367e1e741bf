package app.util

import pm.AutoOpeningResult

/** The login name as AuthRepository hands it on: the value, or no value for null. */
fun String?.toName(): AutoOpeningResult<String> = AutoOpeningResult(this)
