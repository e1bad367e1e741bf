/*
 * Base for MessagesActivity that performs Hilt injection. The constructor registers a
 * context-available listener that calls injectActivity. injectActivity casts the lazily created
 * component to MessagesActivityInjector and injects the activity once. The
 * ActivityComponentManager is built on first use, under double-checked locking on componentLock.
 */
package app.messages.di;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

import app.base.NotificationActivity;

import galsatia.pgs.com.galsatia.features.messages.MessagesActivity;

public abstract class MessagesActivityBase extends NotificationActivity implements GeneratedComponentManager<Object> {

  public volatile ActivityComponentManager componentManager;
  public final Object componentLock = new Object();

  public boolean injected = false;

  public MessagesActivityBase() {
    // Registered during construction, so the listener is already in place when the first context
    // arrives.
    this.registerInjection();
  }

  private void registerInjection() {
    this.addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        MessagesActivityBase.this.injectActivity();
      }
    });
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
        // Rechecked inside the lock so that two threads passing the outer check create only one
        // manager.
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

  /** Injects this activity through the generated component, only once. */
  public void injectActivity() {
    if (!this.injected) {
      // The flag is set before injecting, so a repeated or nested call does nothing.
      this.injected = true;
      ((MessagesActivityInjector)this.generatedComponent()).inject((MessagesActivity)dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }
}
