package app.itinerary

class ZoneProvider {
    /**
     * Nothing is cached here, so every call delegates again.
     */
    fun provideDefault(): oh.c_2 = oh.c_2.c()
}
