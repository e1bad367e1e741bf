package config;

/**
 * Build settings of the app.
 */
public final class BuildConfig {
    /** Whether this build writes logs (release builds do not). */
    public static final boolean LOGS_ENABLED = false;

    /** Whether this build skips the traveller's details form after login. */
    public static final boolean FORM_SKIPPED = false;

    public static boolean isFormSkipped() {
        return FORM_SKIPPED;
    }

    private BuildConfig() {
    }

    public static boolean areLogsEnabled() {
        return LOGS_ENABLED;
    }
}
