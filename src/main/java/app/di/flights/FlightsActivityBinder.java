package app.di.flights;

import galsatia.pgs.com.galsatia.components.services.ItineraryWorkScheduler;
import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity;

/**
 * FlightsActivityBinder is responsible to bind dependencies into {@link FlightsActivity}.
 */
public abstract class FlightsActivityBinder {
    /**
     * Binds dependencies into FlightsActivity's instance property.
     * @param instance The instance that will be bound with all needed dependencies.
     * @param serviceStarter The ItineraryWorkScheduler to assign.
     */
    public static void bindServices(FlightsActivity instance, ItineraryWorkScheduler serviceStarter) {
        // Plain field assignment, so any earlier value is overwritten and null is accepted as is.
        instance.serviceStarter = serviceStarter;
    }
}
