package app.di2;

import galsatia.pgs.com.galsatia.helpers.ItineraryHelper;

/**
 * Interface to inject dependencies into existing ItineraryHelper objects.
 */
public interface ItineraryInjector {
    void inject(ItineraryHelper itineraryHelper);
}
