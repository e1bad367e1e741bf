/*
 * Hides the soft keyboard for a fragment's view, returning false when the input method manager
 * reports nothing hidden.
 */
package ui

import android.app.Service
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

fun Fragment.hideKeyboard(): Boolean {
    return (requireActivity().getSystemService(Service.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view?.windowToken, 0) == true
}
