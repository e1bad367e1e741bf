/*
 * Returns an error string, or null when the input passes. Empty subject and message fail first,
 * then a subject longer than 3000 characters.
 */
package validation

import android.content.Context
import app.R

object LengthValidator {
    fun validate(context: Context, subject: String?, message: String?): String? {
        return if (subject.isNullOrEmpty() && message.isNullOrEmpty())
            context.getString(R.string.empty_subject_and_message)
        else if (!subject.isNullOrEmpty() && subject.length > 3000)
            String.format(context.getString(R.string.ticket_subject_limit), 3000)
        else null
    }
}
