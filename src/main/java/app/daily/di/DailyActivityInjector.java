/*
 * The type the generated component is cast to when a DailyActivity is injected.
 */
package app.daily.di;

import galsatia.pgs.com.galsatia.features.daily.view.DailyActivity;

public interface DailyActivityInjector {
    void inject(DailyActivity activity);
}
