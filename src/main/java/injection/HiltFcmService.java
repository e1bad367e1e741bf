/*
 * Serves as the base Firebase messaging service: it builds a Hilt service component on first use
 * and injects the concrete MyFcmListenerService through it. onCreate injects before calling
 * super.onCreate, so the fields are set before the Firebase service starts its own work. The
 * component manager is created lazily with double-checked locking on componentLock over the
 * volatile field.
 */
package injection;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import galsatia.pgs.com.galsatia.features.notifications.fcm.MyFcmListenerService;

public abstract class HiltFcmService extends FirebaseMessagingService implements GeneratedComponentManager<Object> {

    public volatile ServiceComponentManager componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    /**
     * The injected flag limits injection to the first call. The component must implement
     * FcmListenerInjector and this object must be a MyFcmListenerService, or the casts fail at
     * runtime.
     */
    public void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((FcmListenerInjector) generatedComponent())
                    .injectListener((MyFcmListenerService) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        injectIfNeeded();
        super.onCreate();
    }

    public final ServiceComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

}
