/*
 * At app ready, configures the shared Retrofit setup, adding a parameter interceptor under the
 * name atom and a response checker for login errors.
 */
package app.bootstrap

import android.app.Application
import app.net.ResponseChecker
import app.net.interceptor.ParamInterceptor
import com.cylatia.http.RetrofitLib
import com.lansanex.guaziskits.UserManager
import app.network.model.ApiResult

/**
 * HTTP 底座初始化组件。
 */
class HttpInit : AppComponent() {

    override fun onAppReady(application: Application) {
        RetrofitLib.apply {
            initRetrofit(application)
            addInterceptor("atom", ParamInterceptor())
            addInterceptStrategy(AuthErrorHandler())
        }
    }

    class AuthErrorHandler : ResponseChecker() {
        /**
         * Result codes 997, 998 and 999 schedule a login check and return true; every other code
         * returns false.
         */
        override fun check(result: ApiResult<*>): Boolean {
            return when (result.code) {
                997, 998, 999 -> {
                    UserManager.scheduleLoginCheck()
                    true
                }

                else -> false
            }
        }
    }
}
