/*
 * Shows the operator-code login step as a Compose screen hosted in a fragment, sharing the
 * activity-scoped LoginViewModel with the other login fragments. onCreateView may recolor the
 * status bar, then builds a ComposeView that collects the view model's uiState and passes each
 * user action to the view model. The next action goes through the fragment instead, so the
 * keyboard can be hidden after continueLogin. onResume forwards to the view model each time the
 * fragment resumes.
 */
package galsatia.pgs.com.galsatia.features.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.res.AppBools
import app.res.AppColors
import ui.hideKeyboard

class OperatorCodeFragment : Fragment() {

    /**
     * Scoped to the activity, so this fragment and PasscodeFragment read and write the same
     * LoginViewModel instance.
     */
    private val viewModel by activityViewModels<LoginViewModel>()

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The window color is changed only when this boolean resource is true; otherwise the
        // current status bar color is kept.
        if (resources.getBoolean(AppBools.colorLoginStatusBar)) {
            requireActivity().window.statusBarColor = requireContext().getColor(AppColors.loginStatusBar)
        }
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view's lifecycle rather than the fragment's,
            // so it is released in step with the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {

                // Collection pauses while the lifecycle is below STARTED; each new state value
                // recomposes the screen.
                val state = viewModel.uiState.collectAsStateWithLifecycle().value
                val documentGroup = viewModel.documentGroup

                OperatorCodeScreen(
                    state = state,
                    documentGroup = documentGroup,
                    loadNextItinerary = arguments?.getBoolean("loadNextItinerary") ?: false,
                    onUserIdChanged = viewModel::updateUserId,
                    onNextClick = this@OperatorCodeFragment::onNextButtonClick,
                    onSearchStaysClick = viewModel::onSearchNearestStaysClicked,
                    onLoginClick = viewModel::authenticateToGalsatia,
                    onLoginWebServiceClick = viewModel::authenticateWithWebService,
                    onTryAgainDefaultItineraryLoginClick = viewModel::tryAgainToLoginDefaultItinerary,
                    onGoogleSignInException = viewModel::onGoogleSignInException
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    /**
     * The boolean resource decides the default passed to continueLogin; the keyboard is hidden
     * after the call.
     */
    fun onNextButtonClick() {
        viewModel
            .continueLogin(
                resources.getBoolean(AppBools.continueLoginDefault)
            )
        hideKeyboard()
    }
}

