/*
 * Listens for connectivity broadcasts and asks ReportManager to send stored reports once the
 * network in the broadcast is connected and available.
 */
package com.wellara.apm.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.wellara.apm.ReportManager

class NetStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (ConnectivityManager.CONNECTIVITY_ACTION == intent?.action) {
            // Broadcasts without a NetworkInfo extra are ignored.
            intent?.getParcelableExtra<NetworkInfo>(ConnectivityManager.EXTRA_NETWORK_INFO)
                ?.apply {
                    if (state == NetworkInfo.State.CONNECTED && isAvailable) {
                        ReportManager.flushStoredReports()
                    }
                }
        }
    }
}
