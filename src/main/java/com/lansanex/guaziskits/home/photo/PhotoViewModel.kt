/*
 * Fetches the picture URL list and exposes it read-only through photoLiveData, keeping the mutable
 * source private.
 */
package com.lansanex.guaziskits.home.photo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.inkegz.network.RetrofitManager
import com.lansanex.guaziskits.BaseViewModel
import e.w.a.s.picture.PictureApi
import app.toast.ToastUtils

class PhotoViewModel : BaseViewModel() {

    private val _photoLiveData = MutableLiveData<List<String>>()
    val photoLiveData: LiveData<List<String>>
        get() = _photoLiveData


    fun getSkitPhoto() {
        RetrofitManager.request(
            PictureApi::class.java,
            {
                it.getPictures()
            }, {
                // Only code 0 publishes the data; otherwise the server message is toasted and
                // observers keep their last value.
                if (it.code == 0) {
                    _photoLiveData.postValue(it.data)
                } else {
                    ToastUtils.show(it.message)
                }
            }, {
                ToastUtils.show(it.message)
            })


    }
}
