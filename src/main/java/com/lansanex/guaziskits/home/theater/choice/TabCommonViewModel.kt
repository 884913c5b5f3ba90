/*
 * Loads short-drama lists from TheaterApi through RetrofitManager.request and publishes each
 * result on LiveData for the screen to observe. The category-detail and new feeds page with a
 * last_id cursor kept in this view model. A first-page call sends 0, a load-more call sends the
 * stored cursor, and a successful response replaces the cursor. The first page and later pages go
 * to separate LiveData, so observers can tell a fresh list from an added page. A non-zero code or
 * a failed request shows a toast and posts nothing.
 */
package com.lansanex.guaziskits.home.theater.choice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import home.theater.TheaterApi
import com.inkegz.network.RetrofitManager
import com.lansanex.guaziskits.BaseViewModel
import com.lansanex.guaziskits.home.theater.CategoryDetailListBean
import com.lansanex.guaziskits.home.theater.CategorySkitsListBean
import com.lansanex.guaziskits.home.theater.NewSkitsListBean
import com.lansanex.guaziskits.home.theater.TabCommonSkitsBean
import app.toast.ToastUtils

/**
 * 榜单 & 最新 & 分类 & 最新剧目
 */
class TabCommonViewModel : BaseViewModel() {
    /**
     * Cursor for getCategoryDetailSkits, holding the last_id of the latest successful page. It is
     * internal, so other code in the module can read or reset it.
     */
    internal var getCategoryDetailSkitsLastId = 0
    /**
     * Cursor for getNewSkits, used only when isLoadMore is true.
     */
    private var newLastId = 0

    private val _newSkitsLiveData = MutableLiveData<NewSkitsListBean>()
    /**
     * Receives only load-more pages of the new list. First pages go to _newSkitsLiveData.
     */
    val newSkitsMoreLiveData = MutableLiveData<NewSkitsListBean>()

    internal val _categorySkitsLiveData = MutableLiveData<List<CategorySkitsListBean>>()
    val categorySkitsMoreLiveData = MutableLiveData<List<CategorySkitsListBean>>()

    private val _rankSkitsLiveData = MutableLiveData<List<TabCommonSkitsBean>>()

    private val _categoryDetailSkitsLiveData = MutableLiveData<CategoryDetailListBean>()
    val categoryDetailSkitsMoreLiveData = MutableLiveData<CategoryDetailListBean>()


    fun getCategoryDetailSkits(tagId: Int, isLoadMore: Boolean) {
        RetrofitManager.request(
            TheaterApi::class.java,
            { apiGetCategorySkitsMore(tag_id = tagId, last_id = if (isLoadMore) getCategoryDetailSkitsLastId else 0) },
            onSuccess = { res ->
                val data = res.data
                if (res.code == 0 && data != null) {
                    // Only a successful response with data moves the cursor, so after a failure a
                    // retry asks for the same page again. A first-page call starts from 0.
                    getCategoryDetailSkitsLastId = data.last_id
                    // postValue can be called from any thread and delivers on the main thread. If
                    // several posts land before delivery, observers see only the last one.
                    if (isLoadMore) categoryDetailSkitsMoreLiveData.postValue(res.data)
                    else _categoryDetailSkitsLiveData.postValue(res.data)
                } else {
                    // This also runs when code is 0 but data is null, so an empty success is shown
                    // as a message.
                    ToastUtils.show(res.message)
                }
            }, onFail = {
                ToastUtils.show(it.message)
            })
    }


    /**
     * 加载短剧分类详情-短剧列表-全部 参数
     */
    val categoryDetailSkitsLiveData: LiveData<CategoryDetailListBean>
        get() = _categoryDetailSkitsLiveData


    /**
     * apiGetCategorySkits takes no cursor, so a load-more call fetches the same list again.
     */
    fun getCategorySkits(isLoadMore: Boolean = false) {
        RetrofitManager.request(
            TheaterApi::class.java, { apiGetCategorySkits() },
            onSuccess = { res ->
                if (res.code == 0) {
                    // A code-0 response with null data is still posted, so observers can receive
                    // null.
                    if (isLoadMore) categorySkitsMoreLiveData.postValue(res.data)
                    else _categorySkitsLiveData.postValue(res.data)

                } else {
                    ToastUtils.show(res.message)
                }
            }, onFail = {
                ToastUtils.show(it.message)
            })
    }

    /**
     * 短剧分类
     */
    val categorySkitsLiveData: LiveData<List<CategorySkitsListBean>>
        get() = _categorySkitsLiveData

    fun getNewSkits(isLoadMore: Boolean = false) {
        RetrofitManager.request(
            TheaterApi::class.java, { apiGetNewSkits(last_id = if (isLoadMore) newLastId else 0, page_size = 20) },
            onSuccess = { res ->
                if (res.code == 0) {
                    val bean = res.data
                    // A success without data resets the cursor to 0, so the next load-more
                    // requests the first page again. The category-detail cursor is left unchanged
                    // in that case.
                    newLastId = bean?.last_id ?: 0
                    if (isLoadMore) newSkitsMoreLiveData.postValue(res.data)
                    else _newSkitsLiveData.postValue(res.data)
                } else {
                    ToastUtils.show(res.message)
                }
            }, onFail = {
                ToastUtils.show(it.message)
            })
    }


    /**
     * 最新短剧
     */
    val newSkitsLiveData: LiveData<NewSkitsListBean>
        get() = _newSkitsLiveData

    fun getRankSkits() {
        RetrofitManager.request(
            TheaterApi::class.java, { apiGetRankSkits() },
            onSuccess = { res ->
                if (res.code == 0) {
                    // The rank list has no paging, so each call replaces the previous list.
                    _rankSkitsLiveData.postValue(res.data)
                } else {
                    ToastUtils.show(res.message)
                }
            }, onFail = {
                ToastUtils.show(it.message)
            })
    }

    /**
     * 短剧排行榜
     */
    val rankSkitsLiveData: LiveData<List<TabCommonSkitsBean>>
        get() = _rankSkitsLiveData
}
