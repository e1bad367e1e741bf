/*
 * Picks how to open a URL. The URL is normalized first; PDFs go to the in-app WebViewActivity,
 * Facebook links try the Facebook app's deep link, and other links open in a Custom Tab when some
 * activity can view them. Anything else, or a tab launch that hits FileUriExposedException, also
 * falls back to WebViewActivity. Each Custom Tab gets a toolbar colour, a close icon and a share
 * button that broadcasts to ShareUrlBroadcastReceiver.
 */
package galsatia.pgs.com.galsatia.components.webview

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.FileUriExposedException

import androidx.appcompat.content.res.AppCompatResources
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.graphics.drawable.toBitmapOrNull
import androidx.core.net.toUri

import logging.AppLogger
import res.R

fun Context.canHandleUrl(
    url: String
): Boolean = Intent(Intent.ACTION_VIEW, url.toUri())
    .resolveActivity(packageManager) != null

private fun String.normalizeUrl(): String {
    // Trims spaces and control characters from both ends, the same set String.trim() in Java
    // removes.
    val url = this.trim { it <= ' ' }
    val protocol = url.toUri().scheme
    return if (protocol.isNullOrBlank()) "http://$url" else url
}

private val FACEBOOK_REGEX = Regex("https?://.{0,4}facebook.com/")
private val String.isFacebookUrl get() = FACEBOOK_REGEX.containsMatchIn(this)

private fun Context.openFacebookUrl(
    url: String
) {
    // The original URL is placed into the href parameter as is, without encoding.
    val fbUrl = "fb://facewebmodal/f?href=$url"

    when {
        // Prefers the app deep link, then the plain URL in a Custom Tab, then the in-app WebView.
        canHandleUrl(fbUrl) -> openCustomTab(fbUrl)
        canHandleUrl(url) -> openCustomTab(url)
        else -> WebViewActivity.launch(this, url)
    }
}

private fun Context.openCustomTab(
    url: String,
) {
    val builder = CustomTabsIntent.Builder()
        .setDefaultColorSchemeParams(
            CustomTabColorSchemeParams.Builder()
                .setToolbarColor(-1)
                .build()
        )
    AppCompatResources.getDrawable(this, R.drawable.ic_custom_tab_close)?.toBitmapOrNull()?.let { builder.setCloseButtonIcon(it) }
    builder.addShareAction(this)
    builder
        .setShowTitle(true)
        .build()
        .launchUrl(this, url.toUri())
}
fun openUrl(
    context: Context,
    url: String,
    title: String? = "",
) {
    // The PDF check comes first, so a PDF link on Facebook still opens in the WebView. The match
    // is case-sensitive, so ".PDF" takes the other branches.
    val finalUrl = url.normalizeUrl()

    when {
        // PDF VIEWER
        finalUrl.endsWith(".pdf") -> {
            WebViewActivity.launch(context, finalUrl, title)
        }
        finalUrl.isFacebookUrl -> context.openFacebookUrl(finalUrl)
        context.canHandleUrl(finalUrl) -> {
            try {
                context.openCustomTab(finalUrl)
            } catch (e: FileUriExposedException) {
                AppLogger.logError("WebUtils", e)
                WebViewActivity.launch(context, finalUrl, title)
            }
        }
        //CANT HANDLE THE URL, BUT STILL SHOW IT!
        else -> {
            WebViewActivity.launch(context, finalUrl, title)
        }
    }

}

private fun CustomTabsIntent.Builder.addShareAction(
    context: Context,
) = apply {
    val icon = AppCompatResources.getDrawable(context, R.drawable.ic_custom_tab_share)

    // Without a bitmap for the icon, the tab uses setShareState(1) and no custom button is added.
    val bitmap: Bitmap = icon?.toBitmapOrNull() ?: run {
        setShareState(1)
        return@apply
    }
    // An explicit intent for the receiver; the browser adds the page URL as the intent data that
    // the receiver reads.
    val broadcastIntent = Intent(
        context.applicationContext,
        ShareUrlBroadcastReceiver::class.java
    )
    // The browser fills in the page URL, so the PendingIntent has to stay mutable
    setActionButton(
        bitmap,
        context.getString(R.string.share_url),
        PendingIntent.getBroadcast(
            context.applicationContext,
            0,
            broadcastIntent,
            PendingIntent.FLAG_MUTABLE.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.S }
                ?: 0
        )
    ) ?: apply { setShareState(1) }
}
