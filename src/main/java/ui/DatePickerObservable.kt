package ui

import android.widget.DatePicker

class DatePickerObservable(val datePicker: DatePicker, val year: Int, val month: Int, val dayOfMonth: Int) : ge.o_2<ComponentFactory>(){
    override fun Y(observer: ge.q_2<in ComponentFactory>) {
        val listener = DatePickerListener(observer)
        observer.e(listener)
        // Starts the picker at the given date; each later change is emitted as a ComponentFactory.
        datePicker.init(year, month, dayOfMonth, listener)
    }

    class DatePickerListener(val observer: ge.q_2<in ComponentFactory>) : he.a_2(), DatePicker.OnDateChangedListener{
        override fun onDateChanged(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) =
                observer.f(ComponentFactory(year, monthOfYear, dayOfMonth))

        override fun a() {}
    }
}
