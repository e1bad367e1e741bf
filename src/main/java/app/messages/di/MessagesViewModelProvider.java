package app.messages.di;

/**
 * Provides the null-checked class name of the messages view model.
 */
public abstract class MessagesViewModelProvider implements dagger.internal.Factory {
  public static String getViewModelName() {
    // Routes the constant through checkNotNullFromProvides and casts the result back to String.
    return (String) dagger.internal.Preconditions.checkNotNullFromProvides(MessagesViewModelClass.getViewModelClassName());
  }
}
