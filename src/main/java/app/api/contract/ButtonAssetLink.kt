package app.api.contract

/** Links a file asset to a button. */
data class ButtonAssetLink(
    val buttonId: Long,
    val fileAssetId: Long
)
