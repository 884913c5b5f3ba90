/*
 * Sends the unregister request and reports success through liveData. Code 0 posts true; any other
 * code or a failed request shows the message as a toast and posts nothing.
 */
package com.lansanex.guaziskits.home.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.inkegz.network.RetrofitManager
import com.lansanex.guaziskits.BaseViewModel
import e.w.a.s.charge.UnregisterApi
import app.toast.ToastUtils

class UnRegisterViewModel : BaseViewModel() {

    val liveData = MutableLiveData<Boolean>()

    fun unregister() {
        RetrofitManager.request(
            UnregisterApi::class.java,
            {
                it.unregister()
            }, {
                if (it.code == 0) {
                    liveData.postValue(true)
                } else {
                    ToastUtils.show(it.message)
                }
            }, {
                ToastUtils.show(it.message)
            })
    }
}
