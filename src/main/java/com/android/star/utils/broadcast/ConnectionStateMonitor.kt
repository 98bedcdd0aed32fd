/*
 * Tracks connectivity through a ConnectivityManager callback and mirrors it into config preference
 * flags, and it posts an EventBus event when a network appears. registerNetworkCallback2 must be
 * called to start tracking; the other methods are system callbacks.
 */
package com.android.star.utils.broadcast

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.android.star.base.BaseApplication
import com.android.star.model.base.NetworkStatusModel
import org.greenrobot.eventbus.EventBus

class ConnectionStateMonitor : ConnectivityManager.NetworkCallback() {

    /**
     * A network using either cellular or Wi-Fi transport matches this request.
     */
    private val networkRequest = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .build()

    fun registerNetworkCallback2(context: Context) {
        // The flags are reset before registering so that values from an earlier run are cleared,
        // and so that a callback fired right after registration is not overwritten.
        BaseApplication.configPreference.putBoolean("NetWorkStatus", false)
        BaseApplication.configPreference.putBoolean("has_wifi", false)
        BaseApplication.configPreference.putBoolean("use_4g_video", false)
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        cm.registerNetworkCallback(networkRequest, this)
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        BaseApplication.configPreference.putBoolean("NetWorkStatus", true)
        // Only gaining a network posts an event; losing one is recorded in the preference alone.
        EventBus.getDefault().post(NetworkStatusModel(true))
    }

    override fun onCapabilitiesChanged(
        network: Network?,
        networkCapabilities: NetworkCapabilities?
    ) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        // Both flags are written from the Wi-Fi transport check on every capability change.
        BaseApplication.configPreference
            .putBoolean("has_wifi", networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
        BaseApplication.configPreference
            .putBoolean("use_4g_video", networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
    }

    override fun onUnavailable() {
        super.onUnavailable()
        BaseApplication.configPreference.putBoolean("NetWorkStatus", false)
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        BaseApplication.configPreference.putBoolean("NetWorkStatus", false)
    }

    companion object
}
