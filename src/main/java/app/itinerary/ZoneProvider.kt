/*
 * Supplies the process-wide default greenrobot EventBus instance.
 */
package app.itinerary

class ZoneProvider {
    fun provideDefault(): org.greenrobot.eventbus.EventBus = org.greenrobot.eventbus.EventBus.getDefault()
}
