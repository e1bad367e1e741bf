package app.daily.di;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import de.b_2;

import galsatia.pgs.com.galsatia.features.daily.view.DailyActivity;
import galsatia.pgs.com.galsatia.features.journals.view.activity.JournalBaseActivity;

public abstract class InjectedDailyActivity extends JournalBaseActivity implements b_2 {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public InjectedDailyActivity() {
        // Registered in the constructor, so the listener passed to H exists before any context is
        // delivered.
        this.registerInjection();
    }

    private void registerInjection() {
        this.H(new e.b_2() {
            @Override
            public void a(Context context) {
                InjectedDailyActivity.this.injectActivity();
            }
        });
    }

    /** Injects this activity through the generated component, only once. */
    public void injectActivity() {
        // The flag makes repeated listener calls inject only once. It is not synchronized.
        if (!injected) {
            injected = true;
            ((DailyActivityInjector) d())
                .inject((DailyActivity) de.d_2.a(this));
        }
    }

    @Override
    public final Object d() {
        return this.getComponentManager().d();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return be.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking. componentManager is volatile, so an unlocked read sees a fully
        // built manager.
        if (this.componentManager == null) {
            Object lock = this.componentLock;
            synchronized(lock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }
}
