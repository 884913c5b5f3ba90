/*
 * Refreshes the resident notification every 60 seconds until the calling coroutine is cancelled.
 */
package com.lansanex.guaziskits.push

import android.content.Context
import app.notify.resident.ResidentNotifier
import kotlinx.coroutines.delay

suspend fun startUpdateTime(context: Context) {
    while (true) {
        delay(60000)
        ResidentNotifier.refreshNotification(context)
    }
}
