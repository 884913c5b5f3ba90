/*
 * Forwards connectivity-change broadcasts to a ConnectivityCallback held in a lateinit property.
 */
package com.galleza.svgaplayer.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import svga.engine.core.network.ConnectivityCallback

// Listens for network connectivity changes and notifies the callback.
class ConnectionReceiver  : BroadcastReceiver() {
    /**
     * Must be assigned before the first broadcast, or onReceive throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: ConnectivityCallback
    override fun onReceive(context: Context, intent: Intent?) {
        // Null intents and any other action are ignored without touching the callback.
        if (intent == null || intent.action != ConnectivityManager.CONNECTIVITY_ACTION) return

        callback.onConnectivityChange()
    }
}
