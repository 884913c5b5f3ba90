/*
 * Sends OkHttp log lines to IKLog once its logger config exists, and otherwise to Logcat under the
 * tag okHttp; Factory.create wraps it in an interceptor that logs only request and response lines
 * (BASIC).
 */
package app.net

import android.util.Log
import com.quavatro.ingkee.logger.IKLog
import okhttp3.logging.HttpLoggingInterceptor

class HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(msg: String) {
        if (IKLog.getLoggerConfig() != null) {
            IKLog.d("okHttp: $msg")
        } else {
            Log.d("okHttp", "okHttp: $msg")
        }
    }

    companion object Factory {
        fun create(): HttpLoggingInterceptor {
            val interceptor: HttpLoggingInterceptor =
                HttpLoggingInterceptor(HttpLogger())
            interceptor.level = HttpLoggingInterceptor.Level.BASIC
            return interceptor
        }
    }
}
