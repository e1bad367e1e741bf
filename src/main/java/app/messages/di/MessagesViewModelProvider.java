package app.messages.di;

/**
 * Provides the null-checked class name of the messages view model.
 */
public abstract class MessagesViewModelProvider implements hf.a_2 {
  public static String getViewModelName() {
    // Routes the constant through ee.d_2.d and casts the result back to String.
    return (String) ee.d_2.d(MessagesViewModelClass.getViewModelClassName());
  }
}
