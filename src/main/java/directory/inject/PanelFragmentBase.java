package directory.inject;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.v0_2;

import dagger.hilt.android.internal.managers.f_2;

import de.b_2;
import de.c_2;

import galsatia.features.directories.directory.view.BaseDirectoryFragment;
import galsatia.features.directories.directory.view.DirectoryFragment;

/**
 * Base for DirectoryFragment. It caches one wrapped context, clones the inflater around it, and
 * injects once on attach.
 */
public abstract class PanelFragmentBase<VB extends o5.a_2> extends BaseDirectoryFragment<VB> implements b_2 {

    // Hilt component holder
    public volatile f_2 _componentHolder;
    public final Object _componentLock = new Object();

    // Tracks injection state to prevent reinjection of completed fragments
    public boolean _injected = false;

    // Cached context wrapper instance
    public ContextWrapper _wrapperContext;
    public boolean _hasViewWrapperContext;

    // Lazily creates the wrapped context
    private void _initWrapperContext(){
        // The first wrapper is kept for the fragment's lifetime. x0 compares against it to catch
        // attachment to a different activity.
        if (_wrapperContext != null) {
            // Already initialized, do nothing
            return;
        }
        _wrapperContext = f_2.b(super.B(), this);
        _hasViewWrapperContext = yd.a_2.a(super.B());
    }

    @Override
    public Context B(){
        // Return null if no base context exists, unless the flag was set
        if (!_hasViewWrapperContext && super.B() == null) {
            // Before any attach the flag is false, so a null base gives null instead of a wrapper
            // built around nothing.
            return null;
        } else {
            // Ensure wrapped context is available
            this._initWrapperContext();
            return _wrapperContext;
        }
    }

    @Override
    public LayoutInflater K0(Bundle savedInstanceState) {
        // Get default inflater and wrap with our context
        LayoutInflater defaultInflater = super.K0(savedInstanceState);
        // cloneInContext returns a new inflater, so the default one keeps its own context.
        return defaultInflater.cloneInContext(f_2.c(defaultInflater, this));
    }

    @Override
    public final Object d(){
        return componentHolder().d();
    }

    @Override
    public v0_2.b_2 h(){
        return be.a_2.b(this, super.h());
    }

    public final f_2 componentHolder(){
        if (_componentHolder == null) {
            // Initialize component holder in a thread-safe manner
            synchronized (_componentLock) {
                if (_componentHolder == null) {
                    _componentHolder = createComponentHolder();
                }
            }
        }
        return _componentHolder;
    }

    public f_2 createComponentHolder(){
        return new f_2(this);
    }

    public void injectOnce(){
        // Only inject once
        if (!_injected) {
            // Set before injecting, so a re-entrant call returns at once. If injection throws, it
            // is not retried.
            _injected = true;
            // Obtain injector and perform fragment injection
            PanelFragmentInjector injector = (PanelFragmentInjector) d();
            DirectoryFragment fragment = (DirectoryFragment) de.d_2.a(this);
            injector.injectPanelFragment(fragment);
        }
    }

    @Override
    public void x0(Activity activity){
        super.x0(activity);
        // Read before _initWrapperContext so the check compares against an earlier attach, not the
        // wrapper this call builds.
        ContextWrapper wrapper = _wrapperContext;
        // Check that an earlier attach used the same activity
        c_2.c(wrapper == null || f_2.e(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        _initWrapperContext();
        injectOnce();
    }

    @Override
    public void y0(Context context){
        super.y0(context);
        // Do not override existing wrapped context
        _initWrapperContext();
        injectOnce();
    }
}
