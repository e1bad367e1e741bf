package base;

/**
 * Interface to inject dependencies into existing BaseActivity objects.
 */
public interface BaseActivityInjector {
    /**
     * BaseActivity casts its component to this type before calling this method.
     */
    void injectBaseActivity(BaseActivity baseActivity);
}
