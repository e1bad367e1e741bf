/*
 * Base for DailyFragment that adds Hilt injection. It lazily creates a FragmentComponentManager,
 * wraps the host context in a Hilt context wrapper, and injects the fragment on attach. Both
 * onAttach overloads call ensureContext before inject, so the wrapper exists before injection
 * runs. getContext and onGetLayoutInflater hand out that wrapped context. componentManager is
 * shared through double-checked locking on componentLock, and the injected flag keeps injection to
 * a single time.
 */
package app.daily.di;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

import galsatia.pgs.com.galsatia.features.daily.view.DailyFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class DailyFragmentBase extends Fragment implements GeneratedComponentManager<Object> {

  /**
   * volatile, so the unlocked first check in getComponentManager sees a manager that another
   * thread has published.
   */
  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;

  public ContextWrapper contextWrapper;
  public boolean isHiltContext;

  @Override
  public Context getContext() {
    // With no host context, null is returned unless an earlier ensureContext set isHiltContext
    // true. Otherwise the cached or newly built wrapper is returned.
    if (super.getContext() == null && !isHiltContext) {
      return null;
    }
    ensureContext();
    return contextWrapper;
  }

  /**
   * Returns the inflater cloned with the context obtained from
   * {@link FragmentComponentManager}.
   */
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning the inflater with the wrapper means views inflated by this fragment get the same
    // wrapped context.
    return inflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /**
   * Returns the {@link FragmentComponentManager}, creating it once under the lock.
   */
  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      Object lock = this.componentLock;
      synchronized(lock) {
        // The second check inside the lock stops two threads that both passed the first check from
        // each creating a manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }

    return componentManager;
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public final void ensureContext() {
    // The wrapper is built only once; later calls, including a repeated attach, keep the first
    // one.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // isHiltContext stores the result of FragmentGetContextFix.isFragmentGetContextFixDisabled
      // for the host context. getContext reads it once the host context is gone.
      isHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public void inject() {
    if (!injected) {
      // The flag is set before injecting, so repeated attaches or a re-entrant call during
      // injection do nothing.
      injected = true;
      ((DailyFragmentInjector) generatedComponent())
          .inject((DailyFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory in Hilt's fragment factory so view models for this fragment can
    // receive injected dependencies.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // A repeated attach must be to the same activity the existing wrapper belongs to. Otherwise
    // Preconditions.checkState receives false with this message.
    dagger.hilt.internal.Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    // On a repeat attach to the same activity, ensureContext keeps the existing wrapper and inject
    // returns at once.
    ensureContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContext();
    inject();
  }
}
