/*
 * Base fragment that lets a subclass get a photo from the camera or the gallery, then hands the
 * resulting file path to onImageSaved while switching setLoading on and off. A camera capture
 * writes to a path kept in currentPhotoPath, which survives recreation through the saved-state
 * bundle. The captured image is shown and then uploaded through the activity-scoped
 * JournalViewModel. A gallery pick goes to the view model to be turned into a path. The fragment
 * listens for view-model results only between onResume and onPause.
 */
package journal

import android.app.Activity
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.res.ResourceIdsPrimary
import app.storage.FileUtils
import app.utils.EventObserver
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import java.io.File
import io.reactivex.disposables.CompositeDisposable
import ui.DisplayDimensions
import galsatia.pgs.com.galsatia.features.journals.view.model.JournalViewModel

abstract class PhotoPickerFragment: Fragment() {

    abstract fun setLoading(isLoading: Boolean)
    abstract fun onImageSaved(imagePath: String)

    /**
     * Set by the callback given to FileUtils.startCameraCapture before the camera returns.
     * onCameraResult does nothing while it is null, which is why the value is saved and restored
     * across recreation.
     */
    var currentPhotoPath: String? = null
    private val subscriptions = CompositeDisposable()
    protected val viewModel: JournalViewModel by activityViewModels()

    /**
     * Both launchers are registered as field initializers, so registration happens during
     * construction, before the fragment is created, as the Activity Result API requires.
     */
    private val cameraLauncher = registerForActivityResult(StartActivityForResult(), ::onCameraResult)
    private val galleryLauncher = registerForActivityResult(StartActivityForResult(), ::onGalleryResult)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The path is only overwritten when the key exists, so a fresh start leaves it null.
        savedInstanceState?.takeIf { it.containsKey(CURRENT_PHOTO_PATH) }?.run {
            currentPhotoPath = getString(CURRENT_PHOTO_PATH)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        subscriptions.clear()
    }

    /**
     * Observers are dropped here and re-added in onResume. LiveData keeps its latest value, so a
     * result posted while paused reaches the observer once it is observed again.
     */
    override fun onPause() {
        removeObservers()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        observeViewModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(CURRENT_PHOTO_PATH, currentPhotoPath)
        super.onSaveInstanceState(outState)
    }


    fun launchGallery() {
        Intent().apply {
            type = "image/*"
            action = Intent.ACTION_GET_CONTENT
        }.run {
            // The chooser wraps the GET_CONTENT image intent so the user can pick among apps. The
            // picked result goes to onGalleryResult.
            Intent.createChooser(this, getString(ResourceIdsPrimary.choose_photos)).also(galleryLauncher::launch)
        }

    }

    fun launchCamera(activity: Activity) {
        FileUtils.startCameraCapture(
            activity,
            cameraLauncher,
            this
        ) { photoPath -> currentPhotoPath = photoPath }
    }

    fun processSelectedImage(selectedUri: Uri) {
        // Returns before touching requireActivity or the loading state when the fragment is no
        // longer attached.
        if (!isAdded) return

        setLoading(true)
        // The display metrics are sent along with the URI. The outcome comes back through
        // photoPathLiveData or errorMessageLive, and both of them clear the loading state.
        viewModel.loadImagePath(
            requireActivity().applicationContext,
            selectedUri,
            DisplayDimensions.getDisplayMetrics2(requireActivity())
        )
    }

    /**
     * Open for subclasses. An override that skips super loses these three observers.
     */
    open fun observeViewModel() {
        viewModel.photoUploadResultLive.observe(viewLifecycleOwner, EventObserver { uploadedPath ->
            // Add the saved file to the MediaProvider
            MediaScannerConnection.scanFile(requireContext(), arrayOf(File(uploadedPath).toString()), null, null)
        })

        viewModel.photoPathLiveData.observe(viewLifecycleOwner, EventObserver { photoPath ->
            onImageSaved(photoPath)
            setLoading(false)
        })

        viewModel.errorMessageLive.observe(viewLifecycleOwner, EventObserver {
            setLoading(false)
        })
    }

    open fun removeObservers() {
        viewModel.photoUploadResultLive.removeObservers(viewLifecycleOwner)
        viewModel.photoPathLiveData.removeObservers(viewLifecycleOwner)
        viewModel.errorMessageLive.removeObservers(viewLifecycleOwner)
    }

    private fun onCameraResult(activityResult: ActivityResult){
        // A cancelled capture shows nothing and uploads nothing, even when currentPhotoPath is
        // set.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            currentPhotoPath?.also { currentImagePath ->
                // Show the new photo in the UI
                onImageSaved(currentImagePath)
                // The local file is shown before the upload starts. The uploaded path later goes
                // to the media scanner in observeViewModel.
                viewModel.uploadPhoto(currentImagePath, requireActivity().contentResolver)
            }
        }
    }

    private fun onGalleryResult(activityResult: ActivityResult){
        if (activityResult.resultCode == Activity.RESULT_OK) {
            // The picked image comes back as the data URI of the result intent
            activityResult.data?.data?.let(::processSelectedImage)
        }
    }

    companion object {
        private const val CURRENT_PHOTO_PATH = "CURRENT_PHOTO_PATH"
    }
}
