/*
 * Tracks the device's current network kind as a NetworkType. init reads it once and, on API 24 and
 * above, keeps a cached value updated from default-network callbacks; below 24, getNetworkType
 * queries ConnectivityManager on each call. Until init finds a ConnectivityManager, the value
 * stays NotInit.
 */
package com.wellara.apm

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import java.util.concurrent.atomic.AtomicReference

object NetworkStateManager {
    enum class NetworkType(val type: String) {
        SecondGen("2G"),
        ThirdGen("3G"),
        FourthGen("4G"),
        FifthGen("5G"),
        Cellular("CELLULAR"),
        WIFI("WIFI"),
        NoInternet("NO_INTERNET"),
        NoPermission("NO_PERMISSION"),
        NotInit("NOT_INIT")
    }

    /**
     * Starts as NotInit; only init or the network callbacks change it.
     */
    private val networkType = AtomicReference<NetworkType>(NetworkType.NotInit)
    private val connectivityManager = AtomicReference<ConnectivityManager?>()

    // Maps a mobile network subtype to its generation
    fun toNetworkType(subType: Int?) = when (subType) {
        // Example: subtype 13 gives FourthGen; null or any code not listed, such as 0, falls to
        // NoInternet rather than Cellular.
        1, 2, 4, 7, 11, 16 -> NetworkType.SecondGen
        3, 5, 6, 8, 9, 10, 12, 14, 15, 17 -> NetworkType.ThirdGen
        13, 18, 19 -> NetworkType.FourthGen
        TelephonyManager.NETWORK_TYPE_NR -> NetworkType.FifthGen
        else -> NetworkType.NoInternet
    }

    /**
     * Keeps networkType current through the default-network callback (API 24 and above).
     */
    fun init(context: Context) {
        // If the service is unavailable, init returns early and the state remains NotInit.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        connectivityManager.set(cm)
        networkType.set(readNetworkType(cm))
        if (Build.VERSION.SDK_INT >= 24) {
            cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) = networkType.set(readNetworkType(cm))
                override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) =
                    networkType.set(readNetworkType(cm))
                // A lost default network is recorded directly as NoInternet without a fresh read.
                override fun onLost(network: Network) = networkType.set(NetworkType.NoInternet)
            })
        }
    }

    fun getNetworkType(): NetworkType {
        val nt = networkType.get()
        // Below API 24 no callback is registered, so a fresh read is done unless init never ran or
        // an earlier read was refused.
        if (Build.VERSION.SDK_INT >= 24) return nt
        if (nt == NetworkType.NoPermission) return nt
        if (nt == NetworkType.NotInit) return nt
        val cm = connectivityManager.get() ?: return NetworkType.NotInit
        return readNetworkType(cm)
    }

    private fun readNetworkType(cm: ConnectivityManager): NetworkType {
        try {
            // A null active network, or one that is not connected, ends at the NoInternet return
            // below.
            cm.activeNetworkInfo?.let {
                if (it.isConnected) {
                    return when {
                        it.type == ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI
                        it.type == ConnectivityManager.TYPE_MOBILE -> toNetworkType(it.subtype)
                        else -> NetworkType.NoInternet
                    }
                }
            }
        } catch (e: SecurityException) {
            // A permission denial from the platform is reported as its own state.
            return NetworkType.NoPermission
        }
        return NetworkType.NoInternet
    }
}
