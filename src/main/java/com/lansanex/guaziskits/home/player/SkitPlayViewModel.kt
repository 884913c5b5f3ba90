/*
 * Drives a short-skit player screen: it calls PlayerApi and DramaApi through RetrofitManager and
 * publishes each result into LiveData fields that the screen observes. Shared state such as
 * playSkitId and playSkitHistoryPartId is set from outside and read by later requests, so
 * playSkitId must be set before prepareCheck, getAllPartInfo, buyCurrentPart or querySkitUnLockWay
 * run. A typical path: prepareCheck posts historyInfo, getAllPartInfo posts the part list and then
 * the history part's index, and verifyPart posts the playable part and records whether it is paid.
 * On exit, quitPlaySkitCheck reads that paid flag and the subscription flag to pick a dialog or to
 * finish. All results use postValue, so observers get them on the main thread, and a newer post
 * made before delivery replaces an older one.
 */
package com.lansanex.guaziskits.home.player

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.inkegz.network.RetrofitManager
import com.quavatro.ingkee.logger.IKLog
import com.lansanex.guaziskits.BaseViewModel
import com.lansanex.guaziskits.UserManager
import com.lansanex.guaziskits.home.keepdrama.DramaAddPlayHistoryParma
import app.device.DeviceInfo
import app.toast.ToastUtils
import e.w.a.s.drama.DramaApi
import e.w.a.s.player.PlayerApi

class SkitPlayViewModel() : BaseViewModel() {
    var playSkitTotalPart: Int = 0//剧集总集数

    /**
     * Only PART_FREE is compared in this class; verifyPart counts every other state as paid.
     */
    enum class SkitPartState {
        PART_NO_PLAY,//暂不可播放
        PART_FREE,//免费
        PART_HAS_BUY,//已经购买了
        PART_ONLY_VIP//只有VIP的时候才能播放
    }

    private val mTag = "SkitPlay"
    /**
     * Skit id sent by most requests here; prepareCheck skips the recommend fallback only when it
     * is 0.
     */
    var playSkitId = -1//当前播放短剧ID
    var playSkitName: String = ""//当前正在播放的短剧名字
    /**
     * Default findPartNo of getPlayPartIndexById, so a non-dialog getAllPartInfo load looks up
     * this part number.
     */
    var playSkitHistoryPartId: Int = -1//历史播放记录的播放id

    val currentSkitIsSubscript = MutableLiveData<Boolean>()//当前正在播放的短剧是否已经订阅了
    /**
     * Void events are posted with null; observers react to the emission itself, not to a value.
     */
    val showRemindUpdateDialog = MutableLiveData<Void>()//提示短剧订阅对话框
    val showSubscriptDialog = MutableLiveData<Void>()//是否订阅短剧对话框
    val showRecommendDialog = MutableLiveData<RecommendSkitDialogBean>()//短剧推荐对话框
    val finishActLiveData = MutableLiveData<Void>()//退出短剧播放器页面

    var curPlayPos: Int = -1//正在播放的短剧剧集的播放index
    var curVideoTime: Long = 0//当前播放的视频的时间
    /**
     * Written only by verifyPart and read by quitPlaySkitCheck to choose the exit dialog.
     */
    var currentPartIsPaid: Boolean = false  //当前的播放的剧集 是否是已支付的了
        private set
    /**
     * Posted by getPlayPartIndexById with the list index of the part to play.
     */
    val curPlayPosLiveData = MutableLiveData<Int>()
    /**
     * First is the result or null on any failure; second is the caller's play flag, passed through
     * unchanged.
     */
    var skitEndRecommendLiveData = MutableLiveData<Pair<SkitsEndRecommendBean?, Boolean>>()//短剧结束推荐数据
    var skitSplicingNextLiveData = MutableLiveData<Pair<SkitsSplicingNextBean?, Boolean>>()//短剧拼接推荐数据

    //检查短剧当前可否播放
    private val _historyInfo = MutableLiveData<CheckPrepareToPlayBean>()
    val historyInfo: LiveData<CheckPrepareToPlayBean>
        get() = _historyInfo


    /**
     * 当前播放的的剧集信息
     */
    private val _playPartBean = MutableLiveData<VerifyPlayPartBean>()
    val playPartBean: LiveData<VerifyPlayPartBean>
        get() = _playPartBean
    var curPart: PartInfo? = null


    /**
     * 所有集
     */
    private val _allPartOfSkit = MutableLiveData<AllPartSkitInfo>()
    val allPartOfSkit: LiveData<AllPartSkitInfo>
        get() = _allPartOfSkit

    val allPartMoreSkit = MutableLiveData<AllPartSkitInfo>()

    /**
     * 当前播放剧集属于的剧集的信息
     */
    private val _currentSkitInfo = MutableLiveData<PlayPartBelongSkitInfoBean>()
    val currentSkitInfo: LiveData<PlayPartBelongSkitInfoBean>
        get() = _currentSkitInfo

    /**
     *  选集list
     */
    val chooseDialogPartList = MutableLiveData<AllPartSkitInfo>()

    /**
     * Carries the part the user tried to buy, posted when the purchase answers with code 1001.
     */
    val moneyNotEnoughLiveData = MutableLiveData<PartInfo>()

    //余额不足-拉取充值接口

    val chargeEnterLiveData = MutableLiveData<PlayChargeEnterBean>()
    val skitUnLockWayLiveData = MutableLiveData<SkitUnLockWay>()

    //根据剧集 ID -拉取播放中的剧集详情
    //检查该剧集是否可播放
    fun verifyPart(skitsId: Int, partNo: Int) {

        // Code 0 records the paid flag and posts the part; a nonzero code is dropped without
        // notice; a request failure only shows a toast.
        RetrofitManager.request(
            PlayerApi::class.java,
            { verifyPlayPart(VerifyPlayPartParam(DeviceInfo.getVersionName(), partNo, skitsId)) },
            {
                if (it.code == 0) {
                    //播放该剧集
                    currentPartIsPaid = it.data?.partState != SkitPartState.PART_FREE
                    _playPartBean.postValue(it.data)
                }
            },
            {
                ToastUtils.show(it.message)
            })
    }


    /**
     * 点击剧集购买-选用余额购买
     */
    fun buyCurrentPart(partInfo: PartInfo) {
        RetrofitManager.request(PlayerApi::class.java,
            { buySinglePart(BuySinglePartParam(DeviceInfo.getVersionName(), partInfo.no, playSkitId)) },
            {
                if (it.code == 0) {
                    // Re-verifies so playPartBean and currentPartIsPaid show the unlocked state;
                    // it uses playSkitId, not a skit id from partInfo.
                    verifyPart(playSkitId, partInfo.no)
                    ToastUtils.show("解锁成功")
                } else if (it.code == 1001) {
                    moneyNotEnoughLiveData.postValue(partInfo)
                }
            },
            {
                // Code 1001 is checked in both callbacks, so insufficient balance reaches the
                // screen whichever path carries it.
                if (it.code == 1001) {
                    moneyNotEnoughLiveData.postValue(partInfo)
                }
            })
    }

    /**
     * 拉取充值入口信息
     */
    fun getChargeEnterInfo() {
        RetrofitManager.request(PlayerApi::class.java,
            { getPlayChargeEnter() },
            {
                if (it.code == 0 && it.data != null) {
                    chargeEnterLiveData.postValue(it.data!!)
                }
            },
            {

            })
    }

    /**
     * 获取所有集数
     */
    fun getAllPartInfo(page: Int = 1, pageSize: Int, isFromDialog: Boolean = false) {
        // isFromDialog sends the page only to chooseDialogPartList and leaves the play position
        // alone; otherwise the list is posted and the history part's index is searched.
        RetrofitManager.request(PlayerApi::class.java,
            { getAllParts(UserManager.getUserId(), playSkitId, page, pageSize) },
            {
                if (it.code == 0 && it.data != null) {
                    if (isFromDialog) {
                        chooseDialogPartList.postValue(it.data)
                    } else {
                        _allPartOfSkit.postValue(it.data!!)
                        getPlayPartIndexById(it.data!!.parts)
                    }
                } else {
                    ToastUtils.show(it.message)
                }
            },
            {
                ToastUtils.show(it.message)
            }
        )//加载历史剧集最后一个
    }

    /**
     * 获取当前播放的剧集集属于的剧集的剧集的信息
     */
    fun getPlayPartBelongSkitInfo(partNo: Int) {
        RetrofitManager.request(PlayerApi::class.java,
            { getPartBelongSkitInfo(UserManager.getUserId(), playSkitId, partNo) },
            {
                if (it.code == 0) {
                    // Missing data counts as not subscribed; quitPlaySkitCheck reads this value
                    // later.
                    currentSkitIsSubscript.postValue(it.data?.is_subscribed ?: false)
                    _currentSkitInfo.postValue(it.data)
                }
            },
            {
                ToastUtils.show(it.message)
            }
        )
    }

    //在剧集列表中找到指定集的下标
    fun getPlayPartIndexById(list: List<PartInfo>, findPartNo: Int = playSkitHistoryPartId) {
        // Takes the first part whose no matches; with no match nothing is posted. Example: parts
        // numbered 1, 2, 3, 4 and findPartNo 4 post index 3.
        val l = list.filter { it.no == findPartNo }
        if (!l.isNullOrEmpty()) {
            try {
                val indexOf = list.indexOf(l[0])
                curPlayPosLiveData.postValue(indexOf)
                IKLog.d(mTag, "寻找到集播放下标------>index=${indexOf}")
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }

        }
    }

    //剧集推荐
    fun getSkitsEndRecommendData(skitsId: Int, tags: List<Int>, play: Boolean) {
        RetrofitManager.request(PlayerApi::class.java,
            { getEndRecommend(SkitsEndRecommendParam(skitsId, tags)) },
            {
                if (it.code == 0 && it.data != null) {
                    // An empty or failed answer still posts Pair(null, play), so the observer
                    // always gets a reply.
                    skitEndRecommendLiveData.postValue(Pair<SkitsEndRecommendBean?, Boolean>(it.data!!, play))
                } else {
                    skitEndRecommendLiveData.postValue(Pair<SkitsEndRecommendBean?, Boolean>(null, play))
                }
            },
            {
                skitEndRecommendLiveData.postValue(Pair<SkitsEndRecommendBean?, Boolean>(null, play))
            }
        )
    }

    //剧集拼接推荐那个
    fun getSkitsSplicingNext(skitsId: Int, play: Boolean) {
        RetrofitManager.request(PlayerApi::class.java,
            { getSplicingNext(skitsId) },
            {
                if (it.code == 0) {
                    // Code 0 with null data also posts a null first value, the same as a failure.
                    skitSplicingNextLiveData.postValue(Pair<SkitsSplicingNextBean?, Boolean>(it.data, play))
                } else {
                    skitSplicingNextLiveData.postValue(Pair<SkitsSplicingNextBean?, Boolean>(null, play))
                }
            },
            {
                skitSplicingNextLiveData.postValue(Pair<SkitsSplicingNextBean?, Boolean>(null, play))
            }
        )
    }


    /**
     * 检查短剧是否可以播放
     * 不可以--》播放推荐短剧
     */
    fun prepareCheck() {
        // Success posts historyInfo; on a bad code or failure the screen is asked to play a
        // recommended skit unless playSkitId is 0, and the message is shown.
        RetrofitManager.request(PlayerApi::class.java,
            { checkPrepareToPlay(CheckPrepareToPlayParam(DeviceInfo.getVersionName(), playSkitId)) },
            {
                if (it.code == 0 && it.data != null) {
                    _historyInfo.postValue(it.data!!)
                } else {
                    if (playSkitId != 0) {
                        playRecommendSKitLiveData.postValue(true)
                    }
                    ToastUtils.show(it.message)
                }
            },
            {
                if (playSkitId != 0) {
                    playRecommendSKitLiveData.postValue(true)
                }
                ToastUtils.show(it.message)
            })
    }

    /**
     *  拉取短剧解锁依据信息
     */
    fun querySkitUnLockWay() {
        RetrofitManager.request(PlayerApi::class.java,
            { getUnlockWay(playSkitId) },
            {
                if (it.code == 0 && it.data != null) {
                    skitUnLockWayLiveData.postValue(it.data!!)
                    // Posts see_again_times plus one; a missing count gives 0. Example: 2 gives 3.
                    adSeeAgainTimes.postValue((it.data?.see_again_times ?: -1) + 1)
                } else {
                    ToastUtils.show(it.message)
                }
            },
            {
                ToastUtils.show(it.message)
            })
    }

    /**
     * ########################################退出播放器相关#######################################
     */

    /**
     * 退出播放器时的检查
     * 1、当前剧集已付费且已订阅--提示对话框
     * 2、当前剧集已付费未订阅--提示订阅
     * 3、其他--拉取推荐
     */
    fun quitPlaySkitCheck() {
        // Reads currentSkitIsSubscript.value, which holds only delivered posts; a null value means
        // not subscribed and leads to the subscribe dialog.
        if (currentPartIsPaid) {
            if (currentSkitIsSubscript.value == true) {
                //已经订阅了
                showRemindUpdateDialog.postValue(null)
            } else {
                showSubscriptDialog.postValue(null)
            }
        } else {
            // 接口拉取短视频播放推荐推荐
            getRecommendDialogData()
        }
    }

    //是否播放推荐短剧
    val playRecommendSKitLiveData = MutableLiveData<Boolean>()

    /**
     * Every path ends by posting either the recommend dialog or finishActLiveData, so the exit
     * flow always gets an answer.
     */
    private fun getRecommendDialogData() {
        RetrofitManager.request(
            PlayerApi::class.java,
            { getRecommendDialog() },
            {
                // Both a bad code and empty data finish the page rather than showing an empty
                // dialog.
                if (it.code == 0 && it.data != null) {
                    //打开new的推荐
                    showRecommendDialog.postValue(it.data!!)
                } else {
                    //退出播放器
                    finishActLiveData.postValue(null)
                }

            },
            {
                IKLog.d("getRecommendDialogData failed")
                finishActLiveData.postValue(null)
            })
    }


    /**
     *  历史播放记录
     */
    fun addDramaPlayHistory(partId: Int, skitsId: Int, playPosition: Long) {
        // Records the part and position for the current user; the result is only logged, and a
        // request failure also shows a toast.
        RetrofitManager.request(
            DramaApi::class.java,
            { addPlayHistory(DramaAddPlayHistoryParma(partId, skitsId, UserManager.getUserId(), playPosition)) },
            {
                if (it.code == 0) {
                    Log.d(mTag, "剧集成功添加到历史记录")
                } else {
                    Log.d(mTag, "剧集添加到历史记录失败,原因===${it.message}")
                }
            },
            {
                Log.d(mTag, "剧集添加到历史记录失败,原因===${it.message}")
                ToastUtils.show(it.message)
            })
    }


    /**
     * 广告可再看次数
     */
    val adSeeAgainTimes = MutableLiveData<Int>()

}
