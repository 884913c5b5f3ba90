/*
 * Requests app configuration through AppConfigApi and publishes a successful result to observers
 * via appConfigLiveData.
 */
package com.lansanex.guaziskits.config

import androidx.lifecycle.MutableLiveData
import com.inkegz.network.RetrofitManager
import com.lansanex.guaziskits.BaseViewModel
import config.AppConfigApi

class AppConfigViewModel : BaseViewModel() {
    val appConfigLiveData = MutableLiveData<AppConfigBean>()

    fun getAppConfig() {
        RetrofitManager.l(
            AppConfigApi::class.java,
            {
                // Resolves to the API receiver's request, not this view model's method
                getAppConfig()
            },
            {
                // Only a result with code 0 and non-null data is posted; anything else keeps the
                // previous value, so observers receive no update.
                if (it.code == 0 && it.data != null) {
                    appConfigLiveData.postValue(it.data!!)
                }
            },
            {

            }
        )
    }

}
