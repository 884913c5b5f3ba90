/*
 * The client is held in a volatile field, so every thread sees the latest one. It stays null until
 * register runs, and since the setter is private, register is its only writer.
 */
package base.http

import android.app.Application
import okhttp3.OkHttpClient

/**
 * Holds the app's shared OkHttpClient for the parts that need it after setup.
 */
object ClientRegistry {
    @Volatile
    @JvmStatic
    var client: OkHttpClient? = null
        private set

    @JvmStatic
    fun register(client: OkHttpClient, app: Application) {
        this.client = client
    }
}
