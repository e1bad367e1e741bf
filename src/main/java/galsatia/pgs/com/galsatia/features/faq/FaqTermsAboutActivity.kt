/*
 * Shows one of four bundled HTML pages (about, terms, FAQ, privacy policy) in a WebView. The page
 * is chosen by an integer mode that the companion's start helpers pass as an intent extra.
 * onCreate wires the WebView clients, stores the view, then calls loadContent, which sets the
 * title and either loads the page's asset URL or restores WebView history from the saved bundle.
 * webView must be stored before that call because loadContent dereferences it with !!. A back
 * callback steps back through WebView history once a finished page can go back, and analytics
 * events are logged on first creation and on every resume.
 */
package galsatia.pgs.com.galsatia.features.faq

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import base.BaseActivity
import res.Ids
import res.Layouts
import res.Strings
import galsatia.pgs.com.galsatia.components.webview.openUrl

/**
 * Common activity which loads links form assets folder. And displaying them to user.
 */
class FaqTermsAboutActivity : BaseActivity() {

    /**
     * Mode values travel as an int extra; any value outside 0 to 3, including the -1 used when the
     * extra is missing, leaves the activity without a custom title, page or analytics event.
     */
    companion object {
        private const val EXTRA_MODE = "extra_mode"
        private const val MODE_ABOUT = 0
        private const val MODE_TERMS = 1
        private const val MODE_FAQ = 2
        private const val MODE_PRIVACY_POLICY = 3
        private const val VIEW_GONE = View.GONE

        /**
         * Each start helper builds an explicit intent for this activity carrying only the mode
         * extra and starts it from the given context.
         */
        fun startPrivacyPolicy(context: Context) {
            val intent = Intent(context, FaqTermsAboutActivity::class.java)
            intent.putExtra(EXTRA_MODE, MODE_PRIVACY_POLICY)
            context.startActivity(intent)
        }

        fun startTerms(context: Context) {
            val intent = Intent(context, FaqTermsAboutActivity::class.java)
            intent.putExtra(EXTRA_MODE, MODE_TERMS)
            context.startActivity(intent)
        }

        fun startAbout(context: Context) {
            val intent = Intent(context, FaqTermsAboutActivity::class.java)
            intent.putExtra(EXTRA_MODE, MODE_ABOUT)
            context.startActivity(intent)
        }

        fun startFaq(context: Context) {
            val intent = Intent(context, FaqTermsAboutActivity::class.java)
            intent.putExtra(EXTRA_MODE, MODE_FAQ)
            context.startActivity(intent)
        }
    }

    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null
    /**
     * Holds -1 until onCreate reads the intent extra; every when over it does nothing for unknown
     * values.
     */
    private var mode = -1
    /**
     * Set by loadContent only for a known mode and only while webView is non-null; otherwise it
     * stays null and nothing is loaded.
     */
    private var currentUrl: String? = null

    private fun aboutUrl(): String {
        return "file:///android_asset/html/about.html"
    }

    private fun faqUrl(): String {
        return "file:///android_asset/html/faq.html"
    }

    private fun privacyPolicyUrl(): String {
        return "file:///android_asset/html/privacy_policy.html"
    }

    private fun termsUrl(): String {
        return "file:///android_asset/html/terms.html"
    }

    /**
     * Chooses title and URL from mode. On fresh creation it loads the URL; after recreation it
     * restores the WebView history from the bundle instead, so the page the user reached is kept
     * rather than reloading the start page.
     */
    private fun loadContent(savedInstanceState: Bundle?) {

        when(mode) {
            MODE_ABOUT -> {
                setTitle(Strings.title_about)
                webView?.let {
                    currentUrl = aboutUrl()
                }
            }

            MODE_FAQ -> {
                setTitle(Strings.title_faq)
                webView?.let {
                    currentUrl = faqUrl()
                }
            }

            MODE_PRIVACY_POLICY -> {
                setTitle(Strings.title_privacy_policy)
                webView?.let {
                    currentUrl = privacyPolicyUrl()
                }
            }

            MODE_TERMS -> {
                setTitle(Strings.title_terms)
                webView?.let {
                    currentUrl = termsUrl()
                }
            }
        }

        if(savedInstanceState == null) {
            currentUrl?.let {
                webView!!.loadUrl(it)
            }
        }
        else {
            webView!!.restoreState(savedInstanceState)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layouts.activity_faq_terms_about)

        // Starts disabled so the system back press finishes the activity; onPageFinished enables
        // it only while the WebView has history to go back to.
        val backCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                webView?.goBack()
            }
        }
        onBackPressedDispatcher.addCallback(backCallback)

        mode = intent.getIntExtra(EXTRA_MODE, -1)
        val wv = findViewById<WebView>(Ids.web_view)
        wv.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                progressBar?.visibility = VIEW_GONE
                backCallback.isEnabled = view.canGoBack()
            }

            // Every request with a URL is handed to openUrl with the current activity title and
            // returns true, so the WebView never navigates to a clicked link itself; false,
            // letting the WebView load it, comes back only for a null request or URL.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                var retVal = false
                if (request?.url != null) {
                    openUrl(this@FaqTermsAboutActivity, request.url.toString(), title.toString())
                    retVal = true
                }
                return retVal
            }
        }

        wv.webChromeClient = object : WebChromeClient() {
            // Example: progress 40 sets the bar to 40 and shows it again if an earlier page hid
            // it; progress 100 hides it.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                progressBar?.progress = newProgress
                if(newProgress == 100) {
                    progressBar?.visibility = VIEW_GONE
                }
                else if(progressBar?.visibility == VIEW_GONE) {
                    progressBar?.visibility = View.VISIBLE
                }
            }
        }

        wv.settings.javaScriptEnabled = true
        wv.settings.javaScriptCanOpenWindowsAutomatically = true
        wv.settings.domStorageEnabled = true

        // Stored before loadContent, which calls webView!! and would throw if this came later.
        webView = wv

        loadContent(savedInstanceState)
        // The bar is looked up after loading starts; the client callbacks use safe calls, so any
        // that arrive while progressBar is still null are skipped.
        val progress = findViewById<ProgressBar>(Ids.progress_bar)
        progressBar = progress
        progress?.visibility = View.VISIBLE

        /**
         * Analytics
         */
        if(savedInstanceState == null) {
            // Open events are logged only when there is no saved state, so recreation after
            // rotation does not count a second open.
            val screen = when (mode) {
                MODE_ABOUT -> Strings.analytics_event_open_about
                MODE_FAQ -> Strings.analytics_event_open_faq
                MODE_PRIVACY_POLICY -> Strings.analytics_event_open_privacy_policy
                MODE_TERMS -> Strings.analytics_event_open_terms
                else -> null
            }
            screen?.let {
                analyticsLogger.logEvent(Strings.analytics_category_open, it, null)
            }

        }
    }

    /**
     * Runs after onCreate and applies the saved bundle to the WebView again, the same state
     * loadContent already restored.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        webView!!.restoreState(savedInstanceState)
    }

    /**
     * Analytics
     */
    override fun onResume() {
        super.onResume()
        // Screen events, unlike open events, are logged on every resume, including returns from
        // another activity.
        val screen = when (mode) {
            MODE_ABOUT -> Strings.analytics_screen_about
            MODE_FAQ -> Strings.analytics_screen_faq
            MODE_PRIVACY_POLICY -> Strings.analytics_screen_privacy_policy
            MODE_TERMS -> Strings.analytics_screen_terms
            else -> null
        }
        screen?.let {
            analyticsLogger.logEvent(Strings.analytics_category_screen, it, null)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the WebView history into the same bundle that loadContent and
        // onRestoreInstanceState read back.
        webView!!.saveState(outState)

    }
}
