/*
 * Lets an ItemCallback act as a Callback by forwarding each value.
 */
package app.itinerary

import app.callbacks.Callback
import app.functions.ItemCallback

class LambdaAdapter(val function: ItemCallback) : Callback {
    override fun call(value: Any?): Any {
       return function(value)
    }
}
