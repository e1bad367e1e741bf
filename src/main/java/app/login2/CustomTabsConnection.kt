/*
 * Manages a binding to a browser's Custom Tabs service and opens URLs through it. bindCustomTabs
 * picks a package and binds. When the service connects, the client is warmed up and a session is
 * created, and a disconnect clears both. launchUrl uses the session when one exists, otherwise
 * builds an intent without one, and hands any exception to doOnError. unbindCustomTabs releases
 * the binding, and the bound flag makes a second call do nothing.
 */
package app.login2

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession

class CustomTabsConnection : CustomTabsServiceConnection() {

    var customTabsClient: CustomTabsClient? = null
    var session: CustomTabsSession? = null
    var bound = false

    override fun onCustomTabsServiceConnected(
        componentName: ComponentName,
        customTabsClient: CustomTabsClient
    ) {
        this.customTabsClient = customTabsClient
        this.customTabsClient!!.warmup(0)
        this.session = this.customTabsClient!!.newSession(null)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        this.customTabsClient = null
        this.session = null
    }


    fun bindCustomTabs(context: Context) {
        // An existing client means a connection is already up, so no second bind is made.
        if (this.customTabsClient != null) return
        val packageName = findCustomTabsPackage(context)
        if (packageName == null) return
        // Records whether the bind request was accepted; unbindCustomTabs checks this before
        // calling unbindService.
        bound = CustomTabsClient.bindCustomTabsService(
            context,
            packageName,
            this
        )
    }

    fun findCustomTabsPackage(context: Context): String? {
        val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
        val resolvedActivityList = context.packageManager.queryIntentActivities(activityIntent, 0)
        // Candidates are every package that can view a web URL, with com.android.chrome inserted
        // first so it is tried before the others. The result is null when no candidate qualifies,
        // and bindCustomTabs then returns without binding.
        return CustomTabsClient.getPackageName(
            context,
            resolvedActivityList.map { it.activityInfo.packageName }.toMutableList().apply { add(0, "com.android.chrome") },
            true
        )
    }


    fun unbindCustomTabs(context: Context) {
        if (bound) {
            context.unbindService(this)
            bound = false
        }
    }


    fun launchUrl(
        context: Context,
        uri: Uri,
        doOnError: (Exception) -> Unit
    ) {
        //NOTE: session may be null, there is a default
        this.session?.let {
            try {
                CustomTabsIntent.Builder(it).build()
                    .launchUrl(context, uri)
            } catch (e: Exception) {
                doOnError.invoke(e)
            }
        } ?: try {
            CustomTabsIntent.Builder().build()
                .launchUrl(context, uri)
        } catch (e: Exception) {
            doOnError.invoke(e)
        }
    }
}
