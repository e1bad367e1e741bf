package app.di.flights;

import android.content.Context;

import androidx.lifecycle.v0_2;

import app.base.NotificationActivity;

import de.b_2;

import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity;

public abstract class FlightsActivityBase extends NotificationActivity implements b_2 {

    // region property injection
    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public FlightsActivityBase() {
        super();
        // Injection does not happen here, only later when the registered callback fires.
        setupInjection();
    }

    private void setupInjection() {
        H(
                new e.b_2() {
                    @Override
                    public void a(Context context) {
                        // The callback may fire more than once, and inject() ignores repeats.
                        inject();
                    }
                });
    }

    @Override
    public final Object d() {
        return getComponentManager().d();
    }

    @Override
    public v0_2.b_2 h() {
        return be.a_2.a(this, super.h());
    }

    /**
     * Double-checked locking creates the manager once, and it relies on the field being volatile.
     */
    public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public dagger.hilt.android.internal.managers.a_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.a_2(this);
    }

    public void inject() {
        if (!injected) {
            // The flag is set before injecting, so a reentrant call does nothing.
            injected = true;
            // The component must implement FlightsActivityInjector, otherwise this cast throws.
            FlightsActivityInjector injector = (FlightsActivityInjector) d();
            injector.injectFlightsActivity((FlightsActivity) de.d_2.a(this));
        }
    }
    // endregion
}
