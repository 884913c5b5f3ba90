package com.wellara.apm

import android.net.ConnectivityManager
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

    private val networkType = AtomicReference<NetworkType>(NetworkType.NotInit)
    private val connectivityManager = AtomicReference<ConnectivityManager?>()

    // Maps a mobile network subtype to its generation
    fun toNetworkType(subType: Int?) = when (subType) {
        1, 2, 4, 7, 11, 16 -> NetworkType.SecondGen
        3, 5, 6, 8, 9, 10, 12, 14, 15, 17 -> NetworkType.ThirdGen
        13, 18, 19 -> NetworkType.FourthGen
        TelephonyManager.NETWORK_TYPE_NR -> NetworkType.FifthGen
        else -> NetworkType.NoInternet
    }

    fun getNetworkType(): NetworkType {
        val nt = networkType.get()
        // On API 24 and above the stored value is returned unchanged; below, it is recomputed
        // unless NoPermission or NotInit.
        if (Build.VERSION.SDK_INT >= 24) return nt
        if (nt == NetworkType.NoPermission) return nt
        if (nt == NetworkType.NotInit) return nt
        // Without a connectivity manager the state is treated as not initialized.
        val cm = connectivityManager.get() ?: return NetworkType.NotInit
        cm.activeNetworkInfo?.let {
            if (it.isConnected) {
                return when {
                    it.type == ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI
                    it.type == ConnectivityManager.TYPE_MOBILE -> toNetworkType(it.subtype)
                    else -> NetworkType.NoInternet
                }
            }
        }
        // Reached when there is no active network or it is not connected.
        return NetworkType.NoInternet
    }
}
