/*
 * Fetches the user config, copies its screenshot flag into the locally saved UserConfigModel and
 * publishes the response data through userConfigLiveData. A config response with code 0 then
 * chains a VIP info request, whose data is handed to UserManager.
 */
package com.lansanex.guaziskits.login

import com.inkegz.network.RetrofitManager
import com.lansanex.guaziskits.BaseViewModel
import com.lansanex.guaziskits.UserConfigModel
import com.lansanex.guaziskits.UserManager
import androidx.lifecycle.MutableLiveData
import app.toast.ToastUtils
import app.login.api.LoginApi
import charge.ui.PaymentApi

class LoginViewModel : BaseViewModel() {
    val userConfigLiveData = MutableLiveData<UserConfigBean>()

    /**
     * Only started after a config response with code 0; a nonzero code here is ignored without a
     * toast.
     */
    private fun getUserVipInfo() {
        RetrofitManager.request(PaymentApi::class.java, { api ->
            api.getVipInfo("")
        }, {
            if (it.code == 0) {
                it.data?.let { it1 -> UserManager.saveVipInfo(it1) }
            }
        }, {
            ToastUtils.show(it.msg)
        })
    }

    fun getUserConfig() {
        RetrofitManager.request(LoginApi::class.java, { api ->
            api.fetchUserConfig()
        }, {
            // Starts from the stored model, or a new one if none is saved, so fields other than
            // canScreenShot keep their stored values.
            val config = UserManager.getUserConfigModel() ?: UserConfigModel()
            if (it.code == 0) {
                // A missing data object or flag is treated as false.
                config.canScreenShot = it.data?.can_screenshot ?: false
                getUserVipInfo()
            } else {
                ToastUtils.show(it.msg)
            }
            // Runs for any code, so observers can receive null data.
            userConfigLiveData.value = it.data
            UserManager.saveUserConfigModel(config)
        }, {
            // The stored model is saved back unchanged here.
            val config = UserManager.getUserConfigModel() ?: UserConfigModel()
            userConfigLiveData.value = it.data
            UserManager.saveUserConfigModel(config)
            ToastUtils.show(it.msg)
        })
    }
}
