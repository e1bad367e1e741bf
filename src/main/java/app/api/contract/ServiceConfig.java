package app.api.contract;

/**
 * The local path is the only setting this interface lets callers change.
 */
public interface ServiceConfig {
    String getUrl();
    long getFileAssetId();
    String getLocalPath();
    void setLocalPath(String localPath);
}
