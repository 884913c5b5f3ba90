/*
 * Requests the current user's play history, subscription list, likes, subscriptions and sharing
 * through RetrofitManager, and publishes the results to observers as LiveData. Each call passes a
 * request builder, a success handler and a failure handler. Non-zero result codes and failures
 * show the server message as a toast. Paging state is kept in two offset fields: each page
 * response carries the next offset, and later load-more calls send it back. First pages and
 * load-more pages go to separate streams, so observers can either replace or append.
 */
package com.lansanex.guaziskits.home.keepdrama

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cylatia.wechat.WXAccount
import com.inkegz.network.RetrofitManager
import com.lansanex.guaziskits.BaseViewModel
import com.lansanex.guaziskits.UserManager
import app.device.DeviceInfo
import app.base.wechat.ThumbCallback
import app.toast.ToastUtils
import app.base.AppContextHolder
import e.w.a.s.drama.DramaApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class KeepDramaViewModel : BaseViewModel() {

    /**
     * Holds the next play-history offset from the last response. It is not read here, so callers
     * pass it back as the offset argument to load more.
     */
    var dramaPlayHistoryOffset = 0
    private val _dramaPlayHistory = MutableLiveData<DramaPlayHistoryBeanList>()
    /**
     * Receives play-history pages fetched with a positive offset. Unlike the other streams it is
     * public, mutable and reassignable.
     */
    var dramaPlayHistoryMore = MutableLiveData<DramaPlayHistoryBeanList>()
    val dramaPlayHistory: LiveData<DramaPlayHistoryBeanList> get() = _dramaPlayHistory

    /**
     * Set from each subscription response and sent by getDramaSubscriptHistoryMore, so the
     * first-page call should come before any load-more call.
     */
    private var dramaSubscriptHistoryOffset = 0
    private val _dramaSubscriptHistory = MutableLiveData<DramaSubscriptionBeanList>()
    private val _dramaSubscriptHistoryLoadMore = MutableLiveData<DramaSubscriptionBeanList>()
    val dramaSubscriptHistory: LiveData<DramaSubscriptionBeanList> get() = _dramaSubscriptHistory
    val dramaSubscriptHistoryLoadMore: LiveData<DramaSubscriptionBeanList> get() = _dramaSubscriptHistoryLoadMore

    /**
     * Only null is ever posted, so an emission just means the request succeeded.
     */
    private val _dramaLike = MutableLiveData<Void?>()
    val dramaLike: LiveData<Void?> get() = _dramaLike
    private val _dramaCancelLike = MutableLiveData<Void?>()
    val dramaCancelLike: LiveData<Void?> get() = _dramaCancelLike

    /**
     * Carries the caller's list index back, so the observer knows which row to update.
     */
    private val _dramaSubscript = MutableLiveData<Int>()
    val dramaSubscript: LiveData<Int> get() = _dramaSubscript
    private val _dramaCancelSubscript = MutableLiveData<Int>()
    val dramaCancelSubscript: LiveData<Int> get() = _dramaCancelSubscript

    /**
     * Nothing here posts to this stream.
     */
    private val _dramaAddPlayHistory = MutableLiveData<Void>()
    val dramaAddPlayHistory: LiveData<Void> get() = _dramaAddPlayHistory

    /**
     * The API takes limit before offset. With the defaults, the first 3 entries are fetched and
     * posted to dramaPlayHistory.
     */
    fun getDramaPlayHistory(offset: Int = 0, limit: Int = 3) {
        RetrofitManager.request(
            DramaApi::class.java,
            {
                it.getPlayHistory(UserManager.getUserId(), limit, offset)
            },
            {
                if (it.code() == 0) {
                    it.data()?.apply {
                        // The stored offset is updated only when data is present. On a null body
                        // the old offset stays and an empty list is posted.
                        dramaPlayHistoryOffset = this.offset
                    }
                    // A positive offset means a load-more page, which is published separately
                    if (offset > 0) {
                        dramaPlayHistoryMore.postValue(it.data() ?: DramaPlayHistoryBeanList())
                    } else {
                        _dramaPlayHistory.postValue(it.data() ?: DramaPlayHistoryBeanList())
                    }
                } else {
                    ToastUtils.show(it.msg())
                }
            },
            {
                ToastUtils.show(it.msg())
            })

    }

    /**
     * Always starts at offset 0 and replaces the stored offset with the one from the response.
     */
    fun getDramaSubscriptHistory(limit: Int) {
        RetrofitManager.request(
            DramaApi::class.java,
            {
                it.getSubscriptionList(UserManager.getUserId(), limit, 0)
            },
            {
                // A success code with a null body counts as a failure and shows the message as a
                // toast.
                if (it.code() == 0 && it.data() != null) {
                    dramaSubscriptHistoryOffset = it.data()!!.offset
                    _dramaSubscriptHistory.postValue(it.data() ?: DramaSubscriptionBeanList())
                } else {
                    ToastUtils.show(it.msg())
                }
            },
            {
                ToastUtils.show(it.msg())
            })
    }

    fun getDramaSubscriptHistoryMore() {
        RetrofitManager.request(
            DramaApi::class.java,
            {
                // Uses a fixed page size of 10, starting from the offset returned by the previous
                // page.
                it.getSubscriptionList(UserManager.getUserId(), 10, dramaSubscriptHistoryOffset)
            },
            {
                if (it.code() == 0 && it.data() != null) {
                    dramaSubscriptHistoryOffset = it.data()!!.offset
                    _dramaSubscriptHistoryLoadMore.postValue(it.data() ?: DramaSubscriptionBeanList())
                } else {
                    ToastUtils.show(it.msg())
                }
            },
            {
                ToastUtils.show(it.msg())
            })
    }


    /**
     * partId and skitsId are sent together with the current user id. On success the empty
     * dramaLike signal fires.
     */
    fun likeDrama(partId: Int, skitsId: Int) {
        RetrofitManager.request(DramaApi::class.java, {
            it.like(DramaLikeParma(partId, skitsId, UserManager.getUserId()))
        }, {
            if (it.code() == 0) {
                _dramaLike.postValue(null)
            } else {
                ToastUtils.show(it.msg())
            }
        }, {
            ToastUtils.show(it.msg())
        })
    }

    fun unLikeDrama(partId: Int, skitsId: Int) {
        RetrofitManager.request(DramaApi::class.java, {
            it.unlike(DramaCancelLikeParma(partId, skitsId, UserManager.getUserId()))
        }, {
            if (it.code() == 0) {
                _dramaCancelLike.postValue(null)
            } else {
                ToastUtils.show(it.msg())
            }
        }, {
            ToastUtils.show(it.msg())
        })
    }

    /**
     * On success posts listIndex and also shows a confirmation toast. The cancel path posts its
     * index without a toast.
     */
    fun subscriptDrama(skitsId: Int, listIndex: Int) {
        RetrofitManager.request(DramaApi::class.java, {
            it.subscribe(DramaSubscript(skitsId, UserManager.getUserId()))
        }, {
            if (it.code() == 0) {
                _dramaSubscript.postValue(listIndex)
                ToastUtils.show("已追剧")
            } else {
                ToastUtils.show(it.msg())
            }
        }, {
            ToastUtils.show(it.msg())
        })
    }

    fun cancelSubscriptDrama(skitsId: Int, listIndex: Int) {
        RetrofitManager.request(DramaApi::class.java, {
            it.unsubscribe(DramaCancelSubscript(skitsId, UserManager.getUserId()))
        }, {
            if (it.code() == 0) {
                _dramaCancelSubscript.postValue(listIndex)
            } else {
                ToastUtils.show(it.msg())
            }
        }, {
            ToastUtils.show(it.msg())
        })
    }

    /**
     * Fetches an image URL and name for the skit, then hands them to WXAccount.shareImage on the
     * Default dispatcher. A non-zero code or null data is dropped silently, and cb is only passed
     * on to shareImage.
     */
    fun shareDrama(skitsId: Int, cb: ThumbCallback? = null) {
        RetrofitManager.request(DramaApi::class.java, {
            // Sends the app version name along with the skit id.
            it.shareSkit(ShareSkitsParam(DeviceInfo.getVersionName(), skitsId))
        }, {
            if (it.code() == 0 && it.data() != null) {
                CoroutineScope(Dispatchers.Default).launch {
                    WXAccount.getInstance(AppContextHolder.getContext())
                        .shareImage(skitsId, it.data()!!.img_url, it.data()!!.name, cb)
                }
            }
        }, {
            ToastUtils.show(it.msg())
        })
    }
}
