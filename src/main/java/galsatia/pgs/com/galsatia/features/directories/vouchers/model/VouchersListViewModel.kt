/*
 * Loads the vouchers of one itinerary together with its logo image, turns a tapped voucher into a
 * DocumentTarget, and loads the screen title, exposing each result to the view through read-only
 * LiveData getters. Every load runs on the IO scheduler and publishes on the main scheduler, and
 * failures from all three loads go to one error stream with the same message resource. Each kind
 * of request keeps its own Disposable, so calling a load again cancels only the earlier request of
 * that kind, and onCleared disposes all three.
 */
package galsatia.pgs.com.galsatia.features.directories.vouchers.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.contract.Asset
import pm.AutoOpeningResult
import app.basedocument.DocumentTarget
import app.basedocument.VoucherItem
import app.basedocument.createTargetForGroup
import app.db.Itinerary
import app.itinerary.DirectoryType
import app.itinerary.ItineraryContent
import app.itinerary.ItineraryRepository
import app.res.ResourceIdsPrimary
import screens.ScreenType
import app.utils.Event
import app.utils.SchedulerProvider
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

class VouchersListViewModel(
        private val schedulersProvider: SchedulerProvider,
        private val directoriesRepository: ItineraryContent,
        private val galsatiaRepository: ItineraryRepository
) : ViewModel() {

    private val itemsLiveData = MutableLiveData<List<VoucherItem>>()
    private val errorLiveData = MutableLiveData<Event<Pair<Int, Throwable>>>()
    private val voucherLiveData = MutableLiveData<Event<DocumentTarget>>()
    private val titleLiveData = MutableLiveData<String>()

    private var zipDisposable: Disposable? = null
    private var screenDisposable: Disposable? = null
    private var voucherDisposable: Disposable? = null

    fun getItems(): LiveData<List<VoucherItem>> = itemsLiveData

    fun getErrors(): LiveData<Event<Pair<Int, Throwable>>> = errorLiveData

    fun getVoucher(): LiveData<Event<DocumentTarget>> = voucherLiveData

    fun getTitle(): LiveData<String> = titleLiveData

    /**
     * Single.zip emits only after both the voucher list and the logo load succeed, combining them
     * with the transformer below; if either fails, the error callback gets that failure and no
     * list is posted. setValue needs the main thread, which observeOn provides.
     */
    fun loadVouchers(itineraryId: Long) {
        zipDisposable?.dispose()
        zipDisposable = Single.zip(directoriesRepository.getVoucherListAsync(itineraryId),
                                   galsatiaRepository.loadLogoImage(itineraryId),
                                   obtainLoadVouchersTransformer())
                .subscribeOn(schedulersProvider.getIoScheduler())
                .observeOn(schedulersProvider.getMainScheduler())
                .subscribe(
                        { itemsLiveData.setValue(it) },
                        { errorLiveData.setValue(Event(ResourceIdsPrimary.msg_err_loading_vouchers to it)) })
    }

    // Items without their own image fall back to the logo path.
    private fun obtainLoadVouchersTransformer(): BiFunction<List<VoucherItem>, AutoOpeningResult<Asset>,
            List<VoucherItem>> {
        // The items are changed in place and the same objects are returned. For example, an item
        // with hasImage false gets the logo's localPath and hasImage true, while items that
        // already have an image keep theirs; if the response holds no asset, orEmpty gives an
        // empty path yet hasImage is still set true.
        return BiFunction { vouchers, assetResponse ->
            val logoAsset = assetResponse.value
            vouchers.map {
                val voucherItem = it
                if (it.hasImage.not()) {
                    it.imagePath = logoAsset?.localPath.orEmpty()
                    it.hasImage = true
                }
                voucherItem
            }
        }
    }

    /**
     * Pairs the voucher with the buttons loaded for it, turns the pair into a DocumentTarget with
     * createTargetForGroup and publishes it as an Event for the view to open.
     */
    fun downloadVoucher(voucherItem: VoucherItem) {
        voucherDisposable?.dispose()
        voucherDisposable = directoriesRepository.loadButtonsAsync(voucherItem.id,
                                                                   DirectoryType.TYPE_VOUCHER,
                                                                   voucherItem.itineraryId)
                .map { buttons -> voucherItem to buttons }
                .subscribeOn(schedulersProvider.getIoScheduler())
                .observeOn(schedulersProvider.getMainScheduler())
                .subscribe({ voucherLiveData.setValue(Event(it.createTargetForGroup())) },
                           { errorLiveData.setValue(Event(ResourceIdsPrimary.msg_err_loading_vouchers to it)) })
    }

    fun trackEvent(categoryResId: Int, actionResId: Int,
                   label: (Itinerary) -> String? = { null },
                   id: Long? = null) {
        directoriesRepository.trackLabel(categoryResId, actionResId, label, id)
    }

    /**
     * A response whose value is null leaves the current title unchanged rather than clearing it.
     */
    fun loadScreenTitle(screen: ScreenType) {
        screenDisposable?.dispose()
        screenDisposable = galsatiaRepository.loadScreenItinerary(screen)
                .subscribeOn(schedulersProvider.getIoScheduler())
                .observeOn(schedulersProvider.getMainScheduler())
                .subscribe({ response -> response.value?.let { titleLiveData.setValue(it) } },
                           { errorLiveData.setValue(Event(ResourceIdsPrimary.msg_err_loading_vouchers to it)) })
    }

    override fun onCleared() {
        zipDisposable?.dispose()
        screenDisposable?.dispose()
        voucherDisposable?.dispose()
        super.onCleared()
    }
}
