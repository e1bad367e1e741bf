/*
 * Shows a loading layout and, once its view exists, hands the localized loading message to the
 * shared LoginViewModel. It keeps no binding, so there is nothing to clear when the view is
 * destroyed.
 */
package galsatia.pgs.com.galsatia.features.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.res.ResourceIdsPrimary
import app.res.ResourceIdsThird

class LoaderFragment : Fragment() {

    private val viewModel: LoginViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        inflater.inflate(ResourceIdsThird.loaderLayout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs again each time the view is recreated.
        viewModel.setLoadingMessage(getString(ResourceIdsPrimary.loadingMessage))
    }
}
