/*
 * The type the generated component is cast to when a DailyFragment is injected.
 */
package app.daily.di;

import galsatia.pgs.com.galsatia.features.daily.view.DailyFragment;

public interface DailyFragmentInjector {
    void inject(DailyFragment fragment);
}
