/*
 * Static setters write dependencies straight into fields of a MyFcmListenerService instance, so
 * those fields must be accessible from this package. Each method assigns exactly one field and
 * touches nothing else, so the methods can run in any order, and a repeated call overwrites the
 * earlier value. injectPreferences stores the notification helper, injectServices the work
 * scheduler, injectSessionStore the reference code store into lastLoggedHolder, and
 * injectRepository an AnalyticsLogger into firebaseManager.
 */
package injection;

import notifications.SystemNotificationHelper;

import app.background.ReferenceCodeStore;

import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase;
import galsatia.pgs.com.galsatia.components.services.ItineraryWorkScheduler;
import galsatia.pgs.com.galsatia.features.notifications.fcm.MyFcmListenerService;

public abstract class FcmServiceInjector{

    public static void injectDatabase(MyFcmListenerService listenerService,
                                      GalsatiaDatabase database) {
        listenerService.galsatiaDatabase = database;
    }

    public static void injectPreferences(MyFcmListenerService listenerService,
                                         SystemNotificationHelper notificationHelper) {
        listenerService.systemNotificationHelper = notificationHelper;
    }

    public static void injectServices(MyFcmListenerService listenerService,
                                      ItineraryWorkScheduler serviceStarter) {
        listenerService.serviceStarter = serviceStarter;
    }

    public static void injectSessionStore(MyFcmListenerService listenerService,
                                          ReferenceCodeStore sessionStore) {
        listenerService.lastLoggedHolder = sessionStore;
    }

    public static void injectRepository(MyFcmListenerService listenerService,
                                        AnalyticsLogger firebaseManager) {
        listenerService.firebaseManager = firebaseManager;
    }

}
