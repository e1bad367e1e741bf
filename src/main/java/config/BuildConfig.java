package config;

/**
 * Build settings of the app.
 */
public final class BuildConfig {
    /** Whether this build writes logs (release builds do not). */
    public static final boolean LOGS_ENABLED = false;

    private BuildConfig() {
    }

    public static boolean areLogsEnabled() {
        return LOGS_ENABLED;
    }
}
