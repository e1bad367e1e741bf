package app.di;

import galsatia.pgs.com.galsatia.components.base.app.BaseApp;

/**
 * Interface to inject dependencies into the BaseApp instance.
 */
public interface BaseAppInjector {
    /**
     * DiApplication casts its component to this type before calling this method.
     */
    void injectBaseApp(BaseApp baseApp);
}
