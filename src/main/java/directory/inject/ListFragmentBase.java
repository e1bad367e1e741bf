package directory.inject;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import galsatia.features.directories.directory.view.BaseDirectoryFragment;
import galsatia.features.directories.directory.view.DirectoryListFragment;

/**
 * Base for DirectoryListFragment. It caches one wrapped context, clones the inflater around it,
 * and injects once on attach.
 */
public abstract class ListFragmentBase<VB extends androidx.viewbinding.ViewBinding> extends BaseDirectoryFragment<VB> implements GeneratedComponentManager<Object> {

    // Hilt component holder
    public volatile FragmentComponentManager _componentHolder;
    public final Object _componentLock = new Object();

    // Tracks injection state to prevent reinjection of completed fragments
    public boolean _injected = false;

    // Cached context wrapper instance
    public ContextWrapper _wrapperContext;
    public boolean _hasViewWrapperContext;

    // Lazily creates the wrapped context
    private void _initWrapperContext(){
        // The first wrapper is kept for the fragment's lifetime. onAttach compares against it to catch
        // attachment to a different activity.
        if (_wrapperContext != null) {
            // Already initialized, do nothing
            return;
        }
        _wrapperContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        _hasViewWrapperContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }

    @Override
    public Context getContext(){
        // Return null if no base context exists, unless the flag was set
        if (!_hasViewWrapperContext && super.getContext() == null) {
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
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Get default inflater and wrap with our context
        LayoutInflater defaultInflater = super.onGetLayoutInflater(savedInstanceState);
        // cloneInContext returns a new inflater, so the default one keeps its own context.
        return defaultInflater.cloneInContext(FragmentComponentManager.createContextWrapper(defaultInflater, this));
    }

    @Override
    public final Object generatedComponent(){
        return componentHolder().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory(){
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final FragmentComponentManager componentHolder(){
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

    public FragmentComponentManager createComponentHolder(){
        return new FragmentComponentManager(this);
    }

    public void injectOnce(){
        // Only inject once
        if (!_injected) {
            // Set before injecting, so a re-entrant call returns at once. If injection throws, it
            // is not retried.
            _injected = true;
            // Obtain injector and perform fragment injection
            ListFragmentInjector injector = (ListFragmentInjector) generatedComponent();
            DirectoryListFragment fragment = (DirectoryListFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            injector.injectListFragment(fragment);
        }
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // Read before _initWrapperContext so the check compares against an earlier attach, not the
        // wrapper this call builds.
        ContextWrapper wrapper = _wrapperContext;
        // Check that an earlier attach used the same activity
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        _initWrapperContext();
        injectOnce();
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // Do not override existing wrapped context
        _initWrapperContext();
        injectOnce();
    }
}
