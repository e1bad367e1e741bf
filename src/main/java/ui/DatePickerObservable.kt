/*
 * Wraps a DatePicker as an RxJava Observable. Subscribing initialises the picker with the given
 * date and attaches a listener. The listener emits each date change as a ComponentFactory built
 * from year, month and day.
 */
package ui

import android.widget.DatePicker

class DatePickerObservable(val datePicker: DatePicker, val year: Int, val month: Int, val dayOfMonth: Int) : io.reactivex.Observable<ComponentFactory>(){
    override fun subscribeActual(observer: io.reactivex.Observer<in ComponentFactory>) {
        val listener = DatePickerListener(observer)
        // The observer gets its Disposable before the listener is attached, keeping onSubscribe
        // first as the Observer contract requires.
        observer.onSubscribe(listener)
        datePicker.init(year, month, dayOfMonth, listener)
    }

    class DatePickerListener(val observer: io.reactivex.Observer<in ComponentFactory>) : io.reactivex.android.MainThreadDisposable(), DatePicker.OnDateChangedListener{
        /**
         * monthOfYear is passed through as DatePicker gives it, zero-based.
         */
        override fun onDateChanged(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) =
                observer.onNext(ComponentFactory(year, monthOfYear, dayOfMonth))

        override fun onDispose() {}
    }
}
