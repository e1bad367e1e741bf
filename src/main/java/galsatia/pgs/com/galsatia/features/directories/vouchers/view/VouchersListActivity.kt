/*
 * Shows the voucher list of the current itinerary, with a background image, title and toolbar, and
 * opens a voucher's target when the ViewModel publishes one. onCreate builds the views, creates
 * the disposable container, registers the LiveData observers and the adapter, then starts the
 * loads; results come back only through those observers. The background image is the one
 * subscription the activity owns, and it is disposed with the container in onDestroy.
 */
package galsatia.pgs.com.galsatia.features.directories.vouchers.view

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import base.BaseActivity
import app.basedocument.DocumentTarget
import app.basedocument.VoucherItem
import app.basedocument.openTarget
import logging.AppLogger
import app.res.ResourceIdsPrimary
import app.res.ResourceIdsSecondary
import rx.BaseObserver
import screens.ScreenType
import helpers.ToolbarHelper
import app.ui.binding.ListScreenBinding
import app.utils.EventObserver
import app.vouchers.ItemSpacingDecoration
import app.vouchers.VouchersListAdapter
import com.bumptech.glide.RequestBuilder
import dev.chrisbanes.insetter.applyInsetter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import galsatia.pgs.com.galsatia.features.directories.vouchers.model.VouchersListViewModel

class VouchersListActivity : BaseActivity() {

    /**
     * The intent carries no extras; the itinerary id is read from itineraryHolder when data loads.
     */
    companion object Launcher {

        fun start(context: Context) {
            val intent = Intent(context, VouchersListActivity::class.java)
            context.startActivity(intent)
        }
    }

    val viewModel by viewModels<VouchersListViewModel>()
    private lateinit var binding: ListScreenBinding
    private lateinit var itemAdapter: VouchersListAdapter
    private lateinit var compositeDisposable: CompositeDisposable

    public override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content draws behind the system bars; setupViews pads the container with the needed
        // insets instead.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ListScreenBinding.inflate(getLayoutInflater())
        setContentView(binding.getRoot())
        setupViews()
        compositeDisposable = CompositeDisposable()
        // Observers are registered before itemAdapter is assigned; this works because LiveData
        // delivers values only once the activity is started, after onCreate has finished.
        observeViewModel()
        itemAdapter = VouchersListAdapter(viewModel)
        val itemDecoration = ItemSpacingDecoration(this, ResourceIdsSecondary.list_item_spacing)
        binding.recycler.apply {
            addItemDecoration(itemDecoration)
            adapter = itemAdapter
        }
        loadData()
    }

    public override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    public override
    fun onResume() {
        super.onResume()
        // Tracking runs on every resume, so returning from an opened voucher counts again.
        viewModel.trackEvent(ResourceIdsPrimary.vouchers_tracking_category,
                             ResourceIdsPrimary.vouchers_tracking_action)
    }

    private fun setupImageLoading() {
        itineraryHolder.getItineraryImage().getBackgroundImage(true, this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RequestBuilder<Drawable>>() {
                    // Adding the subscription to compositeDisposable lets onDestroy cancel an
                    // image load still in flight, which is why the container is created before
                    // loadData runs.
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }

                    override fun onNext(fileDrawableRequestBuilder: RequestBuilder<Drawable>) {
                        fileDrawableRequestBuilder.into(binding.image)
                    }
                })
    }

    private fun loadData() {
        setupImageLoading()
        viewModel.loadVouchers(itineraryHolder.getItineraryId())
        viewModel.loadScreenTitle(ScreenType.VOUCHERS)
    }

    private fun setupViews() {
        setSupportActionBar(binding.includedBar.toolbar)
        ToolbarHelper.setup(supportActionBar!!)
        // Only the second and third positional flags are true, so padding is applied for just
        // those two inset kinds.
        binding.container.applyInsetter {
            type(
                    false,
                    true,
                    true,
                    false,
                    false,
                    false,
                    false,
                    false) { padding() }
        }
    }

    private fun observeViewModel() {
        viewModel.getItems().observe(this) { items: List<VoucherItem>? ->
            itemAdapter.replaceVouchers(items!!)
        }
        viewModel.getTitle().observe(this) { title: String? -> setTitle(title) }
        // The first value of the pair is a string resource id shown as a short toast, and the
        // throwable goes to AppLogger.
        viewModel.getErrors()
                .observe(this,
                         EventObserver { errorParam: Pair<Int, Throwable> ->
                             val message = errorParam.first
                             Toast.makeText(this, getString(message), Toast.LENGTH_SHORT)
                                     .show()
                             AppLogger.log(errorParam.second)
                         })
        // The target opens with this activity as its context.
        viewModel.getVoucher().observe(this,
                                       EventObserver { target: DocumentTarget ->
                                           target.openTarget(this)
                                       })
    }
}
