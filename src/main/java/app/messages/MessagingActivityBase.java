/*
 * Injects the messaging screen from its activity component. The constructor registers a context
 * listener, and on its first call that listener casts the component to Injector and injects this
 * activity, so fields are set once super.onCreate has run. View models get a factory wrapping the
 * default one.
 */
package app.messages;


import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

import app.base.NotificationActivity;

/**
 * Base of the messaging threads screen: a notification screen injected from the activity component
 * once a context is available, its view models from the component's factory.
 */
public abstract class MessagingActivityBase extends NotificationActivity implements GeneratedComponentManager<Object> {

  /** Implemented by the activity component. */
  public interface Injector {
    void injectMessagingActivity(MessagingActivityBase activity);
  }

  private volatile ActivityComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  public MessagingActivityBase() {
    addOnContextAvailableListener(context -> injectActivity());
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: volatile makes the new manager visible to other threads, and the
    // lock lets only one thread create it.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  private void injectActivity() {
    // The flag keeps injection to a single time even if the listener runs again.
    if (!injected) {
      injected = true;
      ((Injector) generatedComponent()).injectMessagingActivity(this);
    }
  }
}
