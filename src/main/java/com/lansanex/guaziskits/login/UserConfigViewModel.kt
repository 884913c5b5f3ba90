/*
 * Requests the user config from LoginApi and merges its two flags into UserManager's stored model,
 * or into a new UserConfigModel if none is stored. A code-0 response also triggers a PaymentApi
 * VIP info request, which updates UserManager only when that response has code 0 and non-null
 * data. In every outcome the stored model is written back and userConfigLiveData receives the
 * response data, which can be null.
 */
package com.lansanex.guaziskits.login

import androidx.lifecycle.MutableLiveData
import com.inkegz.network.RetrofitManager
import app.toast.ToastUtils
import com.lansanex.guaziskits.BaseViewModel
import com.lansanex.guaziskits.UserConfigModel
import com.lansanex.guaziskits.UserManager
import app.login.api.LoginApi
import charge.ui.PaymentApi

class UserConfigViewModel : BaseViewModel() {

    val userConfigLiveData = MutableLiveData<UserConfigBean>()

    private fun getUserVipInfo() {
        RetrofitManager.request(PaymentApi::class.java, { it.getVipInfo("") }, {
            if (it.code == 0 && it.data != null)
                UserManager.updateVipInfo(it.data!!)
        }, {
            ToastUtils.show(it.msg)
        })
    }

    fun getUserConfig() {
        RetrofitManager.request(
            LoginApi::class.java,
            { it.fetchUserConfig() },
            {
                val userConfigModel = UserManager.getUserConfig() ?: UserConfigModel()
                if (it.code == 0) {
                    // The comparison with true turns null data into false, so a code-0 response
                    // without data switches both flags off.
                    userConfigModel.canScreenShot = it.data?.can_screenshot == true
                    userConfigModel.appPaySwitch = it.data?.app_pay_switch == true
                    getUserVipInfo()
                } else {
                    ToastUtils.show(it.msg)
                }
                // This posts even when the code is non-zero, so observers can receive null.
                userConfigLiveData.postValue(it.data)
                UserManager.updateUserConfig(userConfigModel)
            },
            {
                val userConfigModel = UserManager.getUserConfig() ?: UserConfigModel()
                userConfigLiveData.postValue(it.data)
                UserManager.updateUserConfig(userConfigModel)
                ToastUtils.show(it.msg)
            })
    }
}
