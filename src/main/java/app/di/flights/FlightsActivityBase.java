/*
 * Wires dependency injection into the flights screen: the constructor registers a listener so
 * that, once the activity's Context becomes available, inject asks the lazily created
 * ActivityComponentManager for its component, casts it to FlightsActivityInjector and fills the
 * FlightsActivity fields. The state shared by these steps is the component manager, its lock and
 * the injected flag.
 */
package app.di.flights;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.base.NotificationActivity;

import dagger.hilt.internal.GeneratedComponentManager;

import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity;

public abstract class FlightsActivityBase extends NotificationActivity implements GeneratedComponentManager<Object> {

    // region property injection
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Set before injecting, so a second context-available event or a direct call to inject does
     * not inject twice.
     */
    public boolean injected = false;

    public FlightsActivityBase() {
        super();
        setupInjection();
    }

    private void setupInjection() {
        addOnContextAvailableListener(
                new androidx.activity.contextaware.OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // Double-checked locking: the volatile field is read without the lock, then checked again
        // under componentLock, so concurrent first callers create only one manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            injected = true;
            FlightsActivityInjector injector = (FlightsActivityInjector) generatedComponent();
            // The cast succeeds at runtime only when this object really is a FlightsActivity;
            // otherwise a ClassCastException is thrown here.
            injector.injectFlightsActivity((FlightsActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }
    // endregion
}
