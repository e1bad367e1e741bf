package injection;

import galsatia.pgs.com.galsatia.features.notifications.fcm.MyFcmListenerService;

/*
 * FcmListenerInjector interface to be used by Hilt Android component on injection of dependencies
 * into MyFcmListenerService used for firebase messages handling.
 */
public interface FcmListenerInjector {
    /**
     * Sets the listener service's dependencies. It is called from HiltFcmService.injectIfNeeded.
     */
    void injectListener(MyFcmListenerService listenerService);
}
