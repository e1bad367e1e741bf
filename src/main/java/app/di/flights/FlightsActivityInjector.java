package app.di.flights;

import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity;

/**
 * Interface to inject dependencies into existing FlightsActivity objects.
 */
public interface FlightsActivityInjector {
    /**
     * FlightsActivityBase.inject casts its component to this type before calling this method.
     */
    void injectFlightsActivity(FlightsActivity flightsActivity);
}
