package app.asset

import app.api.contract.Asset
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import pm.AutoOpeningResult

interface AssetDao : BaseDao<Asset> {
    /**
     * @param id Asset id
     * @param typesOfAsset Types of assets to be viewed
     * @return A list of assets of all asked types.
     */
    fun getAssetsOfTypes(id: Long, vararg typesOfAsset: Asset.AssetType): List<Asset?>?

    /** @param typeOfAsset Types of assets to be viewed*/
    fun getAssetByType(onlyAsset: Long, typeOfAsset: Asset.AssetType): Asset?

    fun getAssetList(id: Long): List<Asset>?

    fun findAssetById(id: Long): Asset?

    fun deleteAssetById(id: Long)

    /** @param id Asset id*/
    fun getAssetSingle(id: Long): Single<Asset?> {
        return Single.fromCallable { findAssetById(id) }
    }

    /** @param typeOfAsset Types of assets to be viewed
     * @param id Asset id*/
    fun getAssetSingleByType(id: Long, typeOfAsset: Asset.AssetType): Single<AutoOpeningResult<Asset>> {
        return Single.fromCallable { AutoOpeningResult(getAssetByType(id, typeOfAsset)) }
    }

    /**
     * @param typeOfAsset Type of asset to be viewed
     * @return The asset of the asked type.
     */
    fun getGlobalAssetOfType(typeOfAsset: Asset.AssetType): Asset?

    /**
     * @param idq   Asset id
     * @param typeOfAsset Type of asset to be viewed
     * @return The asset of the asked type.
     */
    fun getAssetOfType(idq: Long, typeOfAsset: Asset.AssetType): Asset?

    /**
     * Updates the asset if one with its id already exists, otherwise inserts it.
     * @return the id of the asset
     */
    fun upsertAsset(asset: Asset): Long {
        // An existing asset is updated and its own id is returned, and the row count from update
        // is ignored. Otherwise the method returns whatever insertRow returns.
        return if (findAssetById(asset.id) != null) {
            update(asset)
            asset.id
        } else {
            insertRow(asset)
        }
    }

    /**
     * The type defaults to BACKGROUND_IMAGE. Callers can pass another type to observe a different
     * asset through the same query.
     */
    fun getBackgroundFlow(
        id: Long,
        typeOfAsset: Asset.AssetType = Asset.AssetType.BACKGROUND_IMAGE
    ): Flow<Asset?>

    /**
     * The type defaults to LOGO_IMAGE. Callers can still request another type.
     */
    fun getLogoFlow(
        id: Long,
        typeOfAsset: Asset.AssetType = Asset.AssetType.LOGO_IMAGE
    ): Flow<Asset?>

    /**
     * The type defaults to MAP_OVERLAY. The result and its elements may be null.
     */
    fun getMapOverlayAssetsToDownload(
        idq: Long,
        typeOfAsset: Asset.AssetType = Asset.AssetType.MAP_OVERLAY
    ): List<Asset?>?

    fun getPoiIcons(): Asset? = getGlobalAssetOfType(Asset.AssetType.POI_ICONS)
}
