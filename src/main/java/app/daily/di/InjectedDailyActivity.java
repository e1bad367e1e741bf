/*
 * Base for DailyActivity that performs Hilt injection. The constructor registers a
 * context-available listener, and that listener calls injectActivity. injectActivity casts the
 * lazily created component to DailyActivityInjector and injects once. The ActivityComponentManager
 * is created on first use, under double-checked locking on componentLock, and generatedComponent
 * delegates to it. getDefaultViewModelProviderFactory wraps the default factory in Hilt's activity
 * factory.
 */
package app.daily.di;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

import galsatia.pgs.com.galsatia.features.daily.view.DailyActivity;
import galsatia.pgs.com.galsatia.features.journals.view.activity.JournalBaseActivity;

public abstract class InjectedDailyActivity extends JournalBaseActivity implements GeneratedComponentManager<Object> {
    /**
     * volatile, so the unlocked read in getComponentManager sees a manager created on another
     * thread.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public InjectedDailyActivity() {
        // Registered in the constructor, so the listener passed to addOnContextAvailableListener exists before any context is
        // delivered.
        this.registerInjection();
    }

    private void registerInjection() {
        this.addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // If the listener fires more than once, the injected flag keeps the later calls
                // from injecting again.
                InjectedDailyActivity.this.injectActivity();
            }
        });
    }

    /** Injects this activity through the generated component, only once. */
    public void injectActivity() {
        if (!injected) {
            // The flag is set before injecting, so a nested call during injection returns at once.
            injected = true;
            ((DailyActivityInjector) generatedComponent())
                .inject((DailyActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            Object lock = this.componentLock;
            synchronized(lock) {
                // Rechecked under the lock so that threads racing past the first check end up with
                // one manager.
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    /**
     * Overridable factory; getComponentManager calls it at most once per instance, while holding
     * the lock.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }
}
