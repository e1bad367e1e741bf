/*
 * Activity extensions: one hides the soft keyboard using the focused view's window token, the
 * other sets the activity title from a screen label. The label is looked up for the loaded
 * itinerary on the io scheduler and applied on the main thread. The subscription goes into the
 * caller's CompositeDisposable, so clearing that container cancels a pending title update.
 */
package ui

import android.app.Service
import android.view.inputmethod.InputMethodManager
import app.asset.ScreenLabelDao
import rx.BaseSingleObserver
import screens.ScreenType
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import pm.AutoOpeningResult

/**
 * Returns null when no view has focus, since there is then no window token to pass; otherwise it
 * returns hideSoftInputFromWindow's result.
 */
fun androidx.appcompat.app.AppCompatActivity.hideKeyboard(): Boolean? {
    //Find the currently focused view, so we can grab the correct window token from it.
    val view = currentFocus ?: return null

    val token = (getSystemService(Service.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
    return token
}

fun androidx.appcompat.app.AppCompatActivity.bindScreenTitle(itineraryHolder: ItineraryHolder, screenLabelsDao: ScreenLabelDao, screen: ScreenType, compositeDisposable: io.reactivex.disposables.CompositeDisposable){
    itineraryHolder.getOrLoadItinerary()
        .map { AutoOpeningResult(screenLabelsDao.getScreenLabel(it.id, screen.key)) }
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(object : BaseSingleObserver<AutoOpeningResult<String>>() {
            // Only a non-null label replaces the title; a null value keeps whatever title the
            // activity already shows.
            override fun onSuccess(label: AutoOpeningResult<String>) {
                val text = label.value
                if (text != null) title = text
            }
            override fun onSubscribe(d: io.reactivex.disposables.Disposable) {compositeDisposable.add(d) }
        })
}
