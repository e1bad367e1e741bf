package directory.inject;

import android.content.Context;

import androidx.lifecycle.v0_2;

import dagger.hilt.android.internal.managers.a_2;

import de.b_2;

import app.base.NotificationActivity;

import galsatia.features.directories.directory.view.DirectoryListActivity;

/**
 * Base for DirectoryListActivity. It builds its component holder lazily and injects once, from the
 * callback registered in the constructor.
 */
public abstract class ListActivityBase extends NotificationActivity implements b_2 {

    // Generated component holder
    public volatile dagger.hilt.android.internal.managers.a_2 _componentHolder;
    public final Object _componentLock = new Object();

    // Tracks injection state to prevent completed activities from reinjection
    public boolean _injected = false;

    public ListActivityBase() {
        super();
        // Register before-created observer
        _initHiltInjectMixin();
    }

    @Override
    public final Object d(){
        return componentHolder().d();
    }

    public final a_2 componentHolder(){
        if (_componentHolder == null) {
            // Thread-safe initialization
            synchronized (_componentLock) {
                // The second check under the lock stops two threads from each creating a holder.
                // Volatile lets the first check skip the lock.
                if (_componentHolder == null) {
                    _componentHolder = createComponentHolder();
                }
            }
        }
        return _componentHolder;
    }

    public a_2 createComponentHolder(){
        return new a_2(this);
    }

    private void _initHiltInjectMixin(){
        H(new e.b_2(){

            @Override
            public void a(Context context) {
                //it will be called on creating the current activity
                injectOnce();
            }
        });
    }

    public void injectOnce(){
        if (!_injected) {
            // Set before injecting, so a re-entrant call returns at once. If injection throws, it
            // is not retried.
            _injected = true;
            ListActivityInjector injector = (ListActivityInjector) d();
            DirectoryListActivity activity = (DirectoryListActivity) de.d_2.a(this);
            injector.injectListActivity(activity);
        }
    }

    @Override
    public v0_2.b_2 h(){
        return be.a_2.a(
                this,
                super.h()
        );
    }
}
