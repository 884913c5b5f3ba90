/*
 * Loads the theater screen's data through RetrofitManager and posts each result to its own
 * LiveData: a one-time auto-play drama for first installs, the latest play-history entry, a
 * recommendation dialog, paged recommended dramas and the banner list. Each fetch method starts
 * its own request and posts its results, so observers get updates on the main thread whichever
 * thread the callback runs on. Paging keeps state between calls. recommendDataIndex holds the
 * cursor from the last successful page, and choiceRecommendSkitsIdList collects the ids seen, so a
 * load-more call depends on an earlier successful first load.
 */
package com.lansanex.guaziskits.home.theater

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.inkegz.network.RetrofitManager
import com.quavatro.ingkee.logger.IKLog
import com.lansanex.guaziskits.BaseViewModel
import com.lansanex.guaziskits.UserManager
import com.lansanex.guaziskits.home.keepdrama.DramaPlayHistoryBean

import e.w.a.s.drama.DramaApi
import home.theater.TheaterApi
import app.common.AppConfig
import app.device.DeviceInfo
import app.toast.ToastUtils

class TheaterViewModel : BaseViewModel() {
    /**
     * 记录推荐短剧的id全量ArrayList，会在加载更多数据的时候更新
     */
    val choiceRecommendSkitsIdList = ArrayList<Int>()


    private val _choiceBannerData = MutableLiveData<BannerModel>()
    val choiceBannerData: LiveData<BannerModel>
        get() = _choiceBannerData

    private val _choiceRecommendSkits = MutableLiveData<RecommendSkitsListBean>()
    val choiceRecommendSkits: LiveData<RecommendSkitsListBean>
        get() = _choiceRecommendSkits

    private val _choiceRecommendSkitsMore = MutableLiveData<RecommendSkitsListBean>()
    val choiceRecommendSkitsMore: LiveData<RecommendSkitsListBean>
        get() = _choiceRecommendSkitsMore

    /**
     * 获取数据失败了
     */
    val loadingDataFailed = MutableLiveData<Void>()

    /**
     * 首次安装自动播放的短剧
     */
    val firstAutoPlaySkit = MutableLiveData<Int>()

    val recommendDialogData = MutableLiveData<RecommendDialogBean>()

    /**
     * 历史播放记录
     */
    val historyPlayData = MutableLiveData<DramaPlayHistoryBean>()

    /**
     * 首次安装自动播放
     */
    fun getFirstInstallPlaySkit() {
        // 自动播放过了，抛出-1索引
        if (AppConfig.isInstallAutoPlaySkit()) {
            // -1 tells observers there is nothing to auto-play. The same value is posted when the
            // server returns an error code, no data or a zero id.
            firstAutoPlaySkit.postValue(-1)
            return
        }
        RetrofitManager.request(
            TheaterApi::class.java,
            {
                fetchAutoPlayData(FirstAutoPlaySkitParam(DeviceInfo.getCountryCode()))
            },
            {
                val data = it.data()
                if (it.code() != 0 || data == null || data.skits_id == 0) {
                    firstAutoPlaySkit.postValue(-1)
                    return@request
                }
                firstAutoPlaySkit.postValue(data.skits_id)

                // The flag is set only after a nonzero id has been posted, so error or empty
                // responses leave auto-play available on the next call.
                AppConfig.enableAutoPlaySkit()
            },
        )
    }

    /**
     * 获取历史播放记录
     */
    fun getHistoryPlay() {
        RetrofitManager.request(
            DramaApi::class.java,
            {
                getPlayHistory(UserManager.getUserId(), 1, 0)
            },
            {
                val data = it.data()
                // 存储需要继续播放的短剧
                if (it.code() == 0 && data != null && data.history.isNotEmpty()) {
                    // Only the first history entry is used: it is posted and also saved as the
                    // drama to continue. An error or an empty list posts and saves nothing.
                    historyPlayData.postValue(data.history[0])
                    val bean = data.history[0]
                    AppConfig.saveContinueSkit(
                        bean.id,
                        bean.name,
                        bean.img_url,
                        bean.last_part
                    )
                }
            },
        )
    }

    /**
     * 获取推荐列表的弹窗
     */
    fun getRecommendDialog() {
        RetrofitManager.request(
            TheaterApi::class.java,
            {
                fetchRecommendDialog()
            },
            {
                val data = it.data()
                // The dialog data is posted only when both skits_id and recommend_type are
                // nonzero; otherwise observers receive nothing.
                if (it.code() == 0 && data != null && data.skits_id != 0 && data.recommend_type != 0) {
                    recommendDialogData.postValue(data)
                }
            },
        )
    }

    /**
     * 记录下次获取数据的位置
     */
    private var recommendDataIndex = ""

    /**
     * 获取短剧推荐
     *
     * @param isLoadMore 是否是加载更多
     */
    fun getRecommendSkits(isLoadMore: Boolean = false) {
        // A fresh load clears the cursor before requesting, so a failed refresh still makes the
        // next load-more start from the first page.
        val index = if (isLoadMore) recommendDataIndex else "".also { recommendDataIndex = "" }
        RetrofitManager.request(
            TheaterApi::class.java,
            {
                requestRecommendSkits(index = index, page_size = 20)
            },
            {
                val data = it.data()
                if (it.code() == 0 && data != null) {
                    if (isLoadMore) {
                        _choiceRecommendSkitsMore.postValue(data)
                        // Load-more appends ids while a refresh clears them first. For example, a
                        // refresh returning 20 items followed by one load-more returning 20 leaves
                        // 40 ids.
                        data.list.forEach { skits -> choiceRecommendSkitsIdList.add(skits.skits_id) }
                    } else {
                        _choiceRecommendSkits.postValue(data)
                        choiceRecommendSkitsIdList.clear()
                        data.list.forEach { skits -> choiceRecommendSkitsIdList.add(skits.skits_id) }
                    }
                    // The cursor advances only on success, so a failed load-more can be retried
                    // with the same index.
                    recommendDataIndex = data.index
                }
            },
            {
                ToastUtils.show(it.msg())
                // Void carries no value; posting null only notifies observers that loading failed.
                loadingDataFailed.postValue(null)
            },
        )
    }

    /**
     * 获取选择界面轮播图列表
     */
    fun loadChoiceBannerData() {
        RetrofitManager.request(
            TheaterApi::class.java,
            {
                requestBannerData()
            },
            {
                IKLog.d("获取到banner数据---$it")
                val data = it.data()
                if (it.code() == 0 && data != null) {
                    _choiceBannerData.postValue(data)
                }
            },
            {
                // Banner failures are only logged, and the last posted banner value stays in
                // place.
                IKLog.d("没有获取到banner数据---$it")
            }
        )
    }
}
