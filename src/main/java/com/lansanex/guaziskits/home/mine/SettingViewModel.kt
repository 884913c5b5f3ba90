/*
 * Checks for an app update through Retrofit and reports the result on one of two LiveData streams.
 */
package com.lansanex.guaziskits.home.mine

import androidx.lifecycle.MutableLiveData
import com.inkegz.network.RetrofitManager
import com.lansanex.guaziskits.BaseViewModel
import e.w.a.s.charge.AppUpdateApi

class SettingViewModel : BaseViewModel() {

    val updateBeanLiveData = MutableLiveData<AppUpdateBean>()
    val updateCheckFailLiveData = MutableLiveData<Void>()

    /**
     * Only code 0 with non-null data posts an update bean; any other code, missing data or a
     * failed request posts null to the fail stream, so its observers get a signal with no payload.
     */
    fun checkAppUpdate(scene: Int) {
        RetrofitManager.request(AppUpdateApi::class.java, { api ->
            api.checkVersion(scene)
        }, { result ->
            if (result.code == 0 && result.data != null) {
                updateBeanLiveData.postValue(result.data!!)
            } else {
                updateCheckFailLiveData.postValue(null)
            }
        }, { result ->
            updateCheckFailLiveData.postValue(null)
        })
    }
}
