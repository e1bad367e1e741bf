package app.api.contract;

/**
 * The API key is the only setting this interface lets callers change.
 */
public interface ServiceConfig {
    String getBaseUrl();
    long getTimeoutMillis();
    String getApiKey();
    void setApiKey(String token);
}
