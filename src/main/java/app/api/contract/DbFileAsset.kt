/*
 * Holds one file asset's id, URL, type and local path for the ServiceConfig interface; only
 * localPath can change after construction.
 */
package app.api.contract

data class DbFileAsset(
        private val fileAssetId:Long = 0,
        private val url:String = "",
        private val type:String = "",
        private var localPath:String = ""
) : ServiceConfig {

    override fun getUrl(): String {
        return url
    }

    /**
     * localPath takes part in the data class's equals and hashCode, so setting it changes both.
     */
    override fun setLocalPath(localPath: String) {
        this.localPath = localPath
    }

    override fun getLocalPath(): String {
        return localPath
    }

    override fun getFileAssetId(): Long {
        return fileAssetId
    }

    fun getType(): String {
        return type
    }

    companion object
}
