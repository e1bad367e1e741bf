/*
 * Applies one set of settings in init, before any page can load.
 */
package galsatia.pgs.com.galsatia.components.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The app's WebView: JavaScript, DOM storage and geolocation on (the pages it shows and the
 * embedded PDF viewer need them; the screens answer the geolocation prompt), pages fitted to the
 * view's width and zoomed by pinching.
 */
class CustomWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    init {
        with(settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            setGeolocationEnabled(true)
            useWideViewPort = true
            // Wide viewport plus overview mode open a page zoomed out until its layout width fits
            // the view.
            loadWithOverviewMode = true
            // Pinch zoom works while the on-screen zoom buttons stay hidden.
            builtInZoomControls = true
            displayZoomControls = false
        }
    }
}
