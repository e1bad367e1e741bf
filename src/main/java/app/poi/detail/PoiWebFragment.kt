/*
 * Shows a web page from the WEBPAGE_URL_KEY argument in a WebView. Network links load in place and
 * other schemes go to an ACTION_VIEW intent. A host lookup failure before any page has finished
 * swaps in a bundled error page, and touches on the WebView notify onWebTouch.
 */
package app.poi.detail

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import app.ui.binding.WebViewBinding2

class PoiWebFragment : Fragment() {

    private var _binding: WebViewBinding2? = null
    val binding: WebViewBinding2 get() = _binding!!
    var onWebTouch: ((View) -> Unit)? = null
    /**
     * False until onPageFinished runs and reset by every intercepted link, so the error page only
     * replaces a page that has not finished loading.
     */
    private var pageLoaded: Boolean = false

    companion object {
        private fun handleWebTouch(fragment: PoiWebFragment, view: View, event: MotionEvent): Boolean {
            // Only ACTION_DOWN notifies; returning false lets the WebView still receive the touch.
            if (event.actionMasked == MotionEvent.ACTION_DOWN) fragment.onWebTouch?.invoke(view)
            view.performClick()
            return false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = WebViewBinding2.inflate(inflater, container, false)
        binding.webViewCopy.setOnTouchListener { view, event -> handleWebTouch(this, view, event) }
        binding.webViewCopy.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                pageLoaded = true
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                pageLoaded = false
                request?.url?.let { url ->
                    if (!URLUtil.isNetworkUrl(url.toString())) {
                        try {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())))
                        } catch (e: ActivityNotFoundException) {
                            // No installed app handles this scheme, so the link is ignored.
                        }
                        return true
                    }
                }

                // Network URLs and requests without a URL return false, so the WebView loads them
                // itself.
                return false
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // ERROR_HOST_LOOKUP is the WebViewClient constant, reachable here because this
                // object subclasses it.
                if (!pageLoaded && error != null && error.errorCode == ERROR_HOST_LOOKUP && view != null) view.loadUrl("file:///android_asset/html/error.html")
            }
        }

        arguments?.getString("WEBPAGE_URL_KEY")?.let { data -> binding.webViewCopy.loadUrl(data) }
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
