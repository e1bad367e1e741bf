package app.messages.di;

public abstract class MessagesViewModelClass {

  /**
   * Returns the fully qualified class name of the messages view model.
   *
   * @return class name
   */
  public static String getViewModelClassName() {
    // Returned as plain text, so it must match the view model's actual class name.
    return "galsatia.pgs.com.galsatia.features.messages.MessagesViewModel";
  }

}
