/*
 * Reports device connectivity through a ConnectivityManager held by a singleton object. initialize
 * must run first, because every other member reaches the manager through a safe call: before
 * initialize, hasInternetAccess returns false and registering or unregistering does nothing.
 * hasInternetAccess checks the current network once, while registerCallback, unregisterCallback
 * and the scope flow watch for changes, limited to networks that have both internet and validated
 * capabilities. isConnectionError is independent of the manager and sorts thrown errors into
 * transport failures and the rest.
 */
package app.login

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import android.net.NetworkRequest
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

object NetworkMonitor {

    /**
     * Stays null until initialize runs. If getSystemService returns null, it stays null after that
     * as well.
     */
    private var connectivityManager: ConnectivityManager? = null

    fun initialize(context: Context) {
        connectivityManager = context.getSystemService(ConnectivityManager::class.java)
    }

    /**
     * Returns true only when there is an active network and that network has both INTERNET and
     * VALIDATED. A network that is connected but whose internet access the system has not
     * validated returns false.
     */
    fun hasInternetAccess(): Boolean {
        val activeNetwork = connectivityManager?.activeNetwork
        return (activeNetwork != null &&
                connectivityManager?.getNetworkCapabilities(
                    activeNetwork,
                )?.hasCapability(NET_CAPABILITY_INTERNET) == true &&
                connectivityManager?.getNetworkCapabilities(
                    activeNetwork,
                )?.hasCapability(NET_CAPABILITY_VALIDATED) == true)
    }

    fun registerCallback(callback: ConnectivityManager.NetworkCallback) {
        // The request matches only networks with both capabilities, so the callback hears nothing
        // about networks that lack validation.
        NetworkRequest.Builder()
            .addCapability(NET_CAPABILITY_INTERNET)
            .addCapability(NET_CAPABILITY_VALIDATED)
            .build().also { request ->
                connectivityManager?.registerNetworkCallback(request, callback)
            }
    }

    fun unregisterCallback(callback: ConnectivityManager.NetworkCallback) {
        connectivityManager?.unregisterNetworkCallback(callback)
    }

    /** Emits true when a validated internet connection becomes available and false when it goes away. */
    val scope = callbackFlow<Boolean> {
        // callbackFlow is cold, so each collector creates and registers its own callback and holds
        // it only while it collects.
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // trySend does not suspend, and its result is ignored. If the buffer is full, a
                // value is dropped rather than delaying the system callback.
                trySend(true)
            }

            override fun onLost(network: Network) {
                trySend(false)
            }

            override fun onUnavailable() {
                trySend(false)
            }
        }

        registerCallback(callback)

        // Keeps the producer open until the collector cancels, then unregisters the callback.
        // callbackFlow fails with an IllegalStateException if its block returns without
        // awaitClose.
        awaitClose {
            unregisterCallback(callback)
        }
    }

    /**
     * Only these socket, TLS and DNS failures count; an HTTP status failure such as
     * GalsatiaApiException returns false.
     */
    fun isConnectionError(error: Throwable): Boolean {
        // Subclasses also match. For example, an SSLPeerUnverifiedException is an SSLException and
        // returns true, and any other SocketException subclass also returns true.
        return error is ConnectException ||
                error is SSLHandshakeException ||
                error is SSLException ||
                error is SocketException ||
                error is SocketTimeoutException ||
                error is UnknownHostException
    }
}
