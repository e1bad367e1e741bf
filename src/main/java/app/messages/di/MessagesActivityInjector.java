/*
 * The type the generated component is cast to when a MessagesActivity is injected.
 */
package app.messages.di;

import galsatia.pgs.com.galsatia.features.messages.MessagesActivity;

public interface MessagesActivityInjector {
    void inject(MessagesActivity activity);
}
