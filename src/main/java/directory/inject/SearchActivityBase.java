/*
 * Binds the directory search activity to a Hilt activity component. The constructor registers a
 * context-available listener that calls injectOnce. injectOnce builds the component holder lazily
 * and gives this activity to SearchActivityInjector. Both share the holder and injection flag, and
 * view models come from a factory wrapping the superclass one.
 */
package directory.inject;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

import app.base.NotificationActivity;

import galsatia.features.directories.directory.view.DirectorySearchActivity;

public abstract class SearchActivityBase extends NotificationActivity implements GeneratedComponentManager<Object> {

    // Generated component holder
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager _componentHolder;
    public final Object _componentLock = new Object();

    // Tracks injection state to prevent completed activities from reinjection
    public boolean _injected = false;

    public SearchActivityBase() {
        super();
        // Register before-created observer
        _initHiltInjectMixin();
    }

    @Override
    public final Object generatedComponent(){
        return componentHolder().generatedComponent();
    }

    /**
     * The volatile read lets later calls skip the lock. Rechecking inside the synchronized block
     * means two threads that both saw null still create only one holder.
     */
    public final ActivityComponentManager componentHolder(){
        if (_componentHolder == null) {
            // Thread-safe initialization
            synchronized (_componentLock) {
                if (_componentHolder == null) {
                    _componentHolder = createComponentHolder();
                }
            }
        }
        return _componentHolder;
    }

    /**
     * Only called under the lock when no holder exists yet, so once per instance.
     */
    public ActivityComponentManager createComponentHolder(){
        return new ActivityComponentManager(this);
    }

    private void _initHiltInjectMixin(){
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener(){

            @Override
            public void onContextAvailable(Context context) {
                //it will be called on creating the current activity
                injectOnce();
            }
        });
    }

    /**
     * Setting _injected first means a second call, or one following a failed injection, is a
     * no-op. The casts require a SearchActivityInjector component and a DirectorySearchActivity
     * instance.
     */
    public void injectOnce(){
        if (!_injected) {
            _injected = true;
            SearchActivityInjector injector = (SearchActivityInjector) generatedComponent();
            DirectorySearchActivity activity = (DirectorySearchActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            injector.injectSearchActivity(activity);
        }
    }

    /**
     * The superclass factory handles view models Hilt does not provide.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory(){
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory()
        );
    }
}
