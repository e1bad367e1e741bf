/*
 * Shows a URL inside the app in a WebView, started through launch with URL and title extras.
 * onCreate wires a WebViewClient and a WebChromeClient that share the progress bar and the
 * hasLoadError flag. When a page finishes below full progress with no error recorded, it is
 * reloaded; otherwise the bar hides and back navigation inside the WebView is enabled if there is
 * history. PDFs are loaded through a viewer prefix, and saved state restores the WebView history
 * instead of loading again.
 */
package galsatia.pgs.com.galsatia.components.webview

import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog

import base.BaseActivity
import app.ui.binding.WebViewBinding
import logging.AppLogger
import res.R
import app.share.ShareHelper
import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.util.Locale

class WebViewActivity : BaseActivity() {
    companion object Launcher {
        fun launch(
            context: Context,
            webUrl: String,
            title: String? = ""
        ) {
            AppLogger.info(WebViewActivity::class.java, "startActivity($webUrl, $title)")
            context.startActivity(
                Intent(context, WebViewActivity::class.java).apply {
                    // These extra keys must match the ones read in onCreate.
                    putExtra("URL_ADDR", webUrl)
                    putExtra("URL_TIT", title)
                }
            )
        }
    }

    private lateinit var binding: WebViewBinding
    private var url: String? = null
    private var hasLoadError = false
    private val disposables = CompositeDisposable()
    private val pdfViewerPrefix = "https://drive.google.com/viewerng/viewer?embedded=true&url="

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Missing extras leave url null, and then nothing is loaded.
        intent?.extras?.let {
            title = it.getString("URL_TIT")
            url = it.getString("URL_ADDR")
        }

        // Starts disabled, so Back closes the activity until a finished page reports history.
        val backCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                binding.webView.goBack()
            }
        }
        onBackPressedDispatcher.addCallback(backCallback)

        binding.progressBar.visibility = View.VISIBLE
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // For example, a page that finishes at 80 with no error is reloaded. hasLoadError
                // is only reset by the SSL dialog button, so once any error is set, later pages
                // finish without this check.
                if (binding.progressBar.progress < 100 && !hasLoadError) {
                    AppLogger.warn(WebViewActivity::class.java, "BAD progress, reload")
                    view.reload()
                } else {
                    AppLogger.info(WebViewActivity::class.java, "OK progress, finish")
                    binding.progressBar.visibility = View.INVISIBLE
                    // Re-evaluated after every finished page, so Back leaves the screen once the
                    // first page of history is reached.
                    backCallback.isEnabled = view.canGoBack()
                }
            }
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                AppLogger.error("Error loading url on received")
                // The request is not checked, so a failed subresource also marks the whole load as
                // errored.
                hasLoadError = true
            }
            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                AppLogger.error("Http Error loading url")
                hasLoadError = true
            }
            // The handler is neither allowed to proceed nor cancelled until the dialog button is
            // pressed, so the page stays blocked meanwhile.
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                AppLogger.error("SSL Error - $error")
                hasLoadError = true
                val builder = AlertDialog.Builder(view.context)
                // The formatted text, including the error details, goes only to the log; the
                // dialog shows the unformatted string.
                val message = String.format(Locale.getDefault(), getString(R.string.ssl_error_message), error)
                AppLogger.logException(Exception(message))
                builder.setTitle(R.string.ssl_error_title)
                builder.setMessage(
                    if (error.primaryError > -1)
                        getString(R.string.ssl_error_message)
                    else ""
                )
                builder.setPositiveButton(R.string.ssl_error_action) { _, _ ->
                    handler.cancel()
                    hasLoadError = false
                    // Goes back in the WebView if the back callback is enabled, otherwise closes
                    // the activity.
                    onBackPressedDispatcher.onBackPressed()
                }
                val dialog = builder.create()
                // Avoids showing a dialog on an activity that is closing.
                if (!isFinishing) {
                    dialog.show()
                }
            }
        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
                // Denies at once while closing, so the callback is still answered.
                if (isFinishing) {
                    callback.invoke(origin, false, false)
                    return
                }
                AlertDialog.Builder(this@WebViewActivity)
                    .setMessage(origin)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        callback.invoke(origin, true, false)
                    }
                    .setNegativeButton(android.R.string.cancel) { _, _ ->
                        callback.invoke(origin, false, false)
                    }
                    .setOnCancelListener {
                        // Dismissing the dialog counts as a denial, so every path answers the
                        // callback exactly once.
                        callback.invoke(origin, false, false)
                    }
                    .show()
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                with(binding.progressBar) {
                    if (!isShown) visibility = View.VISIBLE
                    progress = newProgress
                }
            }
        }

        if (savedInstanceState == null) {
            url?.let {
                binding.webView.loadUrl(
                    when {
                        //HANDLE PDF BROWSING
                        it.endsWith(".pdf") && it.startsWith(pdfViewerPrefix).not() -> {
                            "$pdfViewerPrefix$it"
                        }
                        else -> it
                    }
                )
                // Tracked only on first creation, with the URL as the label.
                firebaseManager.logScreenView(R.string.analytics_web_view_category, R.string.analytics_web_view_action, it)
            }
        } else {
            // Restores the history saved by onSaveInstanceState; onRestoreInstanceState restores
            // it again later in the lifecycle.
            binding.webView.restoreState(savedInstanceState)
        }
    }

    override fun onCreateOptionsMenu(
        menu: Menu
    ): Boolean {
        menuInflater.inflate(R.menu.menu_web_view, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears any subscriptions that were added to the container.
        disposables.clear()
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            item.itemId == R.id.action_share -> {
                // Shares the url field. That field holds the launch URL until onSaveInstanceState
                // replaces it with the WebView's current page, and a blank value shares nothing.
                url?.takeUnless(String::isBlank)?.let { ShareHelper.shareText(this, it) }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()

        // Pauses the WebView's processing while the screen is in the background; onResume resumes
        // it.
        binding.webView.onPause()
    }

    override fun onRestoreInstanceState(
        savedInstanceState: Bundle
    ) {
        super.onRestoreInstanceState(savedInstanceState)
        binding.webView.restoreState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()

        firebaseManager.logEvent(
            R.string.analytics_screen_category,
            R.string.analytics_web_view_screen_action,
            null,
        )
    }

    override fun onSaveInstanceState(
        outState: Bundle
    ) {
        super.onSaveInstanceState(outState)
        binding.webView.saveState(outState)
        // Keeps the page that was showing for sharing. It may be null if the WebView has loaded
        // nothing.
        url = binding.webView.url
    }
}
