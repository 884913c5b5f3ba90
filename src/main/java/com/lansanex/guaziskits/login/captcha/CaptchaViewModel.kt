/*
 * Requests a verification code for a phone number, then binds that number to the current user with
 * the code. getCaptchaCode stores the server's request id in requestIdLiveData, and bindPhone
 * reads it back, so binding must follow a successful code request. A successful bind copies the
 * response into the cached user info and notifies user watchers; other outcomes show a toast.
 */
package com.lansanex.guaziskits.login.captcha

import androidx.lifecycle.MutableLiveData
import com.inkegz.network.RetrofitManager
import com.lansanex.guaziskits.BaseViewModel
import com.lansanex.guaziskits.UserManager
import com.lansanex.guaziskits.login.BindPhoneParam
import com.lansanex.guaziskits.login.BindPhoneResponse
import com.lansanex.guaziskits.login.CaptchaParam
import com.lansanex.guaziskits.login.CaptchaResponse
import app.login.api.LoginApi
import app.toast.ToastUtils
import app.network.model.ApiResult

class CaptchaViewModel : BaseViewModel() {

    val requestIdLiveData: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    fun getCaptchaCode(phone: String, areaCode: String = "86") {
        // The number is sent as area code and phone joined with no separator, e.g. "86" and
        // "13800000000" give "8613800000000".
        RetrofitManager.request(LoginApi::class.java, { sendCaptcha(CaptchaParam("${areaCode}${phone}")) }
            , { data: ApiResult<CaptchaResponse> ->
                if (data.code == 0 && data.data != null) {
                    // postValue sets the value asynchronously, so until it lands, bindPhone still
                    // sees null and returns.
                    requestIdLiveData.postValue(data.data!!.request_id)
                } else {
                    ToastUtils.show(data.msg)
                }
            }, { data: ApiResult<CaptchaResponse> ->
            if (data.msg.isNullOrEmpty()) {
                ToastUtils.show("验证码发送失败，请重试")
            } else {
                ToastUtils.show(data.msg)
            }
        })
    }

    fun bindPhone(phone: String, code: String, areaCode: String = "86") {
        // binding needs the request id returned by getCaptchaCode
        if (requestIdLiveData.value == null) {
            return
        }
        RetrofitManager.request(LoginApi::class.java, { bindPhone(BindPhoneParam("${areaCode}${phone}", requestIdLiveData.value!!, code)) }
            , { data: ApiResult<BindPhoneResponse> ->
                if (data.code == 0) {
                    val response = data.data
                    // A success code with no payload leaves user info unchanged and shows nothing.
                    if (response != null) {
                        val userInfo = UserManager.getUserInfo()
                        userInfo?.is_bind = true
                        userInfo?.uid = response.uid
                        userInfo?.sid = response.sid
                        userInfo?.nick_name = response.nick_name
                        userInfo?.avatar_url = response.avatar_url
                        // The info is saved before watchers are dispatched.
                        UserManager.updateUserInfo(userInfo)
                        UserManager.dispatchUserWatchers()
                        ToastUtils.show("绑定成功")
                    }
                } else {
                    ToastUtils.show(data.msg)
                }
            }, { data: ApiResult<BindPhoneResponse> ->
            ToastUtils.show(data.msg)
        })
    }
}
