package app.login2

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import u.c_2
import u.d_2
import u.e_2
import u.f_2

class CustomTabsConnection : e_2() {

    var customTabsClient: c_2? = null
    var session: f_2? = null
    var bound = false

    /**
     * Keeps the client and takes session from it; both are cleared again on disconnect.
     */
    override fun a(
        componentName: ComponentName,
        customTabsClient: c_2
    ) {
        this.customTabsClient = customTabsClient
        this.customTabsClient!!.f(0)
        this.session = this.customTabsClient!!.d(null)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        this.customTabsClient = null
        this.session = null
    }


    fun bindCustomTabs(context: Context) {
        // Skips binding when already connected, and when no package is found bound keeps its
        // value.
        if (this.customTabsClient != null) return
        val packageName = findCustomTabsPackage(context)
        if (packageName == null) return
        bound = c_2.a(
            context,
            packageName,
            this
        )
    }

    fun findCustomTabsPackage(context: Context): String? {
        val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
        val resolvedActivityList = context.packageManager.queryIntentActivities(activityIntent, 0)
        return c_2.c(
            context,
            resolvedActivityList.map { it.activityInfo.packageName }.toMutableList().apply { add(0, "com.android.chrome") },
            true
        )
    }


    fun unbindCustomTabs(context: Context) {
        // unbindService throws for a connection never registered, hence the flag.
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
            d_2.d_3(it).a()
                .a(context, uri)
        } ?: try {
            d_2.d_3().a()
                .a(context, uri)
        } catch (e: Exception) {
            doOnError.invoke(e)
        }
    }
}
