/*
 * Gives the application an app-wide component that is built on first use from this application,
 * and injects BaseApp from it at the start of onCreate, before the platform's onCreate runs.
 * inject() casts the component to BaseAppInjector and the application to BaseApp, then hands one
 * to the other.
 */
package app.di;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import galsatia.pgs.com.galsatia.components.base.app.BaseApp;

/**
 * Base of BaseApp: creates the app-wide component and injects the application before its onCreate
 * goes on.
 */
public abstract class DiApplication extends Application implements GeneratedComponentManagerHolder {

    /**
     * Set before the injection call, so inject() does its work at most once per instance, even if
     * it is called again.
     */
    private boolean injected = false;

    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
            () -> new AppComponent(DiApplication.this));

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((BaseAppInjector) generatedComponent()).injectBaseApp((BaseApp) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }
}
