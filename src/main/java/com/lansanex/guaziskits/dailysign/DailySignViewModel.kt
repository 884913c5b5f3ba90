/*
 * Fetches daily sign-in state, sign rules, recent play history and recommendations, and publishes
 * each result to its own LiveData for the screen to observe. Each method sends one independent
 * request through RetrofitManager.request, passing a call lambda on the API interface, a response
 * handler and, in most cases, an error handler that toasts the message. A response is used only
 * when code() is 0 and, where data is read, data() is non-null.
 */
package com.lansanex.guaziskits.dailysign

import com.inkegz.network.RetrofitManager
import com.lansanex.guaziskits.BaseViewModel
import com.lansanex.guaziskits.UserManager
import com.lansanex.guaziskits.home.keepdrama.DramaPlayHistoryBeanList
import com.lansanex.guaziskits.home.theater.RecommendSkitsListBean
import e.w.a.s.drama.DramaApi
import home.theater.TheaterApi
import androidx.lifecycle.MutableLiveData
import app.toast.ToastUtils as ToastUtil

class DailySignViewModel : BaseViewModel() {
    val signInfoLiveData = MutableLiveData<DailySignInfoBean>()

    val signRulesLiveData = MutableLiveData<String>()

    val dramaPlayHistory = MutableLiveData<DramaPlayHistoryBeanList>()

    val dramaBothWatch = MutableLiveData<RecommendSkitsListBean>()

    /**
     * This carries no payload, so posting null is the signal itself, and observers must react to
     * the emission rather than read the value.
     */
    val signSuccess = MutableLiveData<Void?>()

    /**
     * No error handler is passed, and a non-zero code posts nothing, so observers hear only about
     * success.
     */
    fun doSignPost() {
        RetrofitManager.request(SignApi::class.java, { signPost() }, {
            if (it.code() == 0) {
                signSuccess.postValue(null)
            }
        })
    }

    fun getBothWatch() {
        RetrofitManager.request(TheaterApi::class.java, { requestRecommendSkits(index = "", page_size = 6) }, {
            if (it.code() == 0 && it.data() != null) {
                dramaBothWatch.postValue(it.data())
            } else {
                // Null is posted on both failure paths so observers can tell the load ended
                // without data, whereas getDailySignInfo keeps the previous value.
                dramaBothWatch.postValue(null)
            }
        }, {
            ToastUtil.showToast(it.message())
            dramaBothWatch.postValue(null)
        })
    }

    fun getDailySignInfo() {
        RetrofitManager.request(SignApi::class.java, { signInfo() }, {
            if (it.code() == 0 && it.data() != null) {
                // The non-null check above means !! does not throw here.
                signInfoLiveData.postValue(it.data()!!)
            } else {
                ToastUtil.showToast(it.message())
            }
        }, {
            ToastUtil.showToast(it.message())
        })
    }

    fun getLastWatch() {
        RetrofitManager.request(DramaApi::class.java,
            { getPlayHistory(UserManager.getUserId(), 3, 0) },
            {
                if (it.code() == 0 && it.data() != null) {
                    dramaPlayHistory.postValue(it.data())
                } else {
                    dramaPlayHistory.postValue(null)
                    ToastUtil.showToast(it.message())
                }
            }, {
                ToastUtil.showToast(it.message())
            })
    }

    fun getSignRules() {
        RetrofitManager.request(SignApi::class.java, { signRules() }, {
            if (it.code() == 0 && it.data() != null) {
                signRulesLiveData.postValue(it.data()!!)
            } else {
                ToastUtil.showToast(it.message())
            }
        }, {
            ToastUtil.showToast(it.message())
        })
    }
}
