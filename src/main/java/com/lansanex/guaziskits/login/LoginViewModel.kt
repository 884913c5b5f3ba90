package com.lansanex.guaziskits.login

import com.inkegz.network.RetrofitManager
import com.lansanex.guaziskits.BaseViewModel
import com.lansanex.guaziskits.UserConfigModel
import com.lansanex.guaziskits.UserManager
import d.r.b0
import g.c.i.b
import g.u.a.l.i0
import g.u.a.q.k_2

class LoginViewModel : BaseViewModel() {
    val userConfigLiveData = b0<UserConfigBean>()

    private fun getUserVipInfo() {
        RetrofitManager.request(i0::class.java, { api ->
            api.c(UserManager.getUserId(), "", "onSgV44OBrVroLSdae7rr8yDRf-s")
        }, {
            if (it.b() == 0) {
                it.a()?.let { it1 -> UserManager.saveVipInfo(it1) }
            }
        }, {
            b.d(it.c())
        })
    }

    /**
     * The config is saved on every outcome, so a default model is stored even when nothing was
     * saved before.
     */
    fun getUserConfig() {
        RetrofitManager.request(k_2::class.java, { api ->
            api.c()
        }, {
            val config = UserManager.getUserConfigModel() ?: UserConfigModel()
            if (it.b() == 0) {
                // Screenshots stay disallowed when the payload or its flag is missing.
                config.canScreenShot = it.a()?.can_screenshot ?: false
                // VIP info is requested only after a zero result code.
                getUserVipInfo()
            } else {
                b.d(it.c())
            }
            // Observers receive the payload even on a nonzero code, possibly null.
            userConfigLiveData.value = it.a()
            UserManager.saveUserConfigModel(config)
        }, {
            val config = UserManager.getUserConfigModel() ?: UserConfigModel()
            userConfigLiveData.value = it.a()
            UserManager.saveUserConfigModel(config)
            b.d(it.c())
        })
    }
}
