/*
 * Shows a full-screen list whose layout, adapter and data source are picked by a tab key in the
 * launching Intent. The companion starters write the extras, and onCreate reads them into tabType,
 * pageId and fromId. initTabByType then puts one adapter into the RecyclerView and subscribes to
 * the matching TabCommonViewModel LiveData before the first load. Observers reach the list only
 * through the shared adapter field, cast with as?, so a result reaches only the adapter type it
 * fits. The grid adapter's load-more listener routes page requests by tabType, and item clicks
 * send a tracking event and open the play page.
 */
package com.lansanex.guaziskits.home.theater.choice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.DimensionUtils
import com.cylatia.base.activity.BaseActivity
import com.cylatia.base.recycler.BaseNewRecyclerAdapter
import com.cylatia.track.Trackers
import com.lansanex.guaziskits.databinding.ActivityChoiceCommonBinding
import com.lansanex.guaziskits.home.theater.TabCommonSkitsBean
import com.lansanex.guaziskits.trackbean.GuaZiMainPageClickTrack
import com.lansanex.guaziskits.trackbean.GuaZiMainPageShowTrack
import home.theater.adapter.CategoryAdapter as CategorySkitsAdapter
import home.theater.adapter.TabCommonAdapter
import route.GuaziskitsRoute

class TabCommonActivity :
    BaseActivity<ActivityChoiceCommonBinding>(ActivityChoiceCommonBinding::inflate) {
    /**
     * The adapter attached for this tab. It stays null for an unknown tab key, which turns every
     * observer update and loadMoreEnabled write into a no-op.
     */
    private var adapter: BaseNewRecyclerAdapter<*>? = null
    /**
     * Tracking page number chosen in readIntentExtras (23, 22, 24, 25, else 0), used by the show
     * event and to build click_pos.
     */
    private var pageId: Int = 0
    /**
     * Sent as skits_from when opening the play page, e.g. 5 for the 最新 key.
     */
    private var fromId: Int = 0
    private val defaultTabKey = "common"

    companion object {
        fun startTab(context: Context, intoValue: String) {
            val intent = Intent(context, TabCommonActivity::class.java).apply {
                putExtra("TAB_COMMON_ACTIVITY_KEY", intoValue)
            }
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context such as the application context; CLEAR_TOP is added with it.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(intent)
        }

        /**
         * Fixes the mode to 分类详情; intoValue becomes the title and id is what getTabId later passes
         * to getCategoryDetailSkits.
         */
        fun startCategoryDetail(context: Context, intoValue: String, id: Int) {
            val intent = Intent(context, TabCommonActivity::class.java).apply {
                putExtra("TAB_COMMON_ACTIVITY_KEY", "分类详情")
                putExtra("TAB_COMMON_ACTIVITY_ID_KEY", id)
                putExtra("TAB_CATEGORY_DETAIL_KEY", intoValue)
            }
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(intent)
        }
    }

    private fun getTabId(): Int {
        // Returns -1 when the extra is absent, as with every startTab launch.
        return intent?.getIntExtra("TAB_COMMON_ACTIVITY_ID_KEY", -1) ?: -1
    }

    private fun getCategoryDetailKey(): String {
        return intent?.getStringExtra("TAB_CATEGORY_DETAIL_KEY") ?: ""
    }

    /**
     * Both adapters are built when the activity is constructed. The 分类详情 entry is read only by
     * setupCategoryDetailList, which serves the 分类 mode, while the 分类详情 mode itself uses the
     * common grid adapter.
     */
    private val adapters = hashMapOf(
        defaultTabKey to TabCommonAdapter(),
        "分类详情" to CategorySkitsAdapter()
    )
    private val viewModel: TabCommonViewModel by viewModels()


    private fun getTabKey(): String {
        return intent?.getStringExtra("TAB_COMMON_ACTIVITY_KEY") ?: ""
    }

    private var tabType = ""

    private fun observeNewSkits() {
        viewModel.newSkitsLiveData.observe(this) {
            // A null first page is ignored, so the list keeps whatever it showed.
            if (it != null) {
                (adapter as? TabCommonAdapter)?.setData(it.list ?: emptyList())
                // When the server marks is_end, load-more is switched off so the listener stops
                // requesting pages.
                if (it.is_end) {
                    adapter?.loadMoreEnabled = false
                    (adapter as? TabCommonAdapter)?.finishLoadMore()
                }
            }
        }
        viewModel.newSkitsMoreLiveData.observe(this) {
            if (it != null) {
                (adapter as? TabCommonAdapter)?.addData(it.list ?: emptyList())
                if (it.is_end) {
                    adapter?.loadMoreEnabled = false
                    (adapter as? TabCommonAdapter)?.finishLoadMore()
                }
            } else {
                adapter?.loadMoreEnabled = false
                (adapter as? TabCommonAdapter)?.finishLoadMore()
            }
        }
        viewModel.getNewSkits()
    }

    private fun observeRank() {
        // The rank list arrives as a single page, and there is no more-page observer.
        viewModel.rankSkitsLiveData.observe(this) {
            if (it != null) {
                (adapter as? TabCommonAdapter)?.setData(it)
            }
        }
        viewModel.getRankSkits()
    }

    private fun observeCategory() {
        viewModel.categorySkitsLiveData.observe(this) {
            if (it != null) {
                // Re-enabled on each first page, so a new list can page again after an earlier
                // empty page turned paging off.
                adapter?.loadMoreEnabled = true
                (adapter as? CategorySkitsAdapter)?.setData(it)
            }
        }
        viewModel.categorySkitsMoreLiveData.observe(this) {
            if (it != null) {
                (adapter as? CategorySkitsAdapter)?.addData(it)
                // Here an empty page, not an is_end flag, marks the end.
                if (it.isEmpty()) {
                    adapter?.loadMoreEnabled = false
                    (adapter as? CategorySkitsAdapter)?.finishLoadMore()
                }
            }
        }
        viewModel.getCategorySkits()
    }

    private fun observeCategoryDetail() {
        viewModel.categoryDetailSkitsLiveData.observe(this) {
            if (it != null) {
                adapter?.loadMoreEnabled = true
                (adapter as? TabCommonAdapter)?.setData(it.list)
            }
        }
        viewModel.categoryDetailSkitsMoreLiveData.observe(this) {
            if (it != null) {
                (adapter as? TabCommonAdapter)?.addData(it.list)
                // The page's items are appended first, then either an empty list or is_end stops
                // further paging.
                if (it.list.isEmpty() || it.is_end) {
                    adapter?.loadMoreEnabled = false
                }
            }
        }
        // Loads with the id from startCategoryDetail; the load-more listener calls this with true
        // instead of false.
        viewModel.getCategoryDetailSkits(getTabId(), false)
    }

    private fun setupTabList() {
        binding?.apply {
            val defaultAdapter = adapters[defaultTabKey] as TabCommonAdapter
            recyclerView.layoutManager = GridLayoutManager(this@TabCommonActivity, 2)
            recyclerView.addItemDecoration(TabCommonAdapter.TwoColumnDecoration())
            // With its load-more view the adapter knows a page is on its way and asks no twice.
            defaultAdapter.enableLoadMore(this@TabCommonActivity, true)
            defaultAdapter.setLoadMoreListener {
                // The same grid adapter serves 最新, 排行榜 and 分类详情, so requests are routed by
                // tabType; the 排行榜 branch is empty because initTabByType disables its paging.
                when (tabType) {
                    "最新" -> {
                        viewModel.getNewSkits(true)
                    }
                    "排行榜" -> {

                    }
                    "分类详情" -> {
                        viewModel.getCategoryDetailSkits(getTabId(), true)
                    }
                }
            }
            defaultAdapter.setItemClickListener(object :
                BaseNewRecyclerAdapter.OnItemClickListener<TabCommonSkitsBean> {
                override fun onItemClick(view: View,
                                         model: TabCommonSkitsBean,
                                         position: Int) {
                    // click_pos depends only on pageId, not on the clicked position: for 最新, 23 *
                    // 10 + 1 = 231.
                    Trackers.sendTrackData(
                        GuaZiMainPageClickTrack(
                            tab_type = 2,
                            click_pos = pageId * 10 + 1
                        )
                    )
                    GuaziskitsRoute.openPage(
                        view.context,
                        "guaziskits://skits_play",
                        mapOf(
                            "skits_id" to model.skits_id,
                            "skits_name" to model.name,
                            "skits_from" to fromId
                        )
                    )
                }
            })
            // Stored before initTabByType subscribes, so the first LiveData value already finds an
            // adapter to cast.
            adapter = defaultAdapter
            recyclerView.adapter = defaultAdapter
        }
    }

    private fun setupCategoryDetailList() {
        binding?.apply {
            val categoryListAdapter = adapters["分类详情"] as CategorySkitsAdapter
            // Used by the 分类 mode as a vertical list, with the load-more view off (false), unlike
            // the grid.
            recyclerView.layoutManager = LinearLayoutManager(this@TabCommonActivity)
            recyclerView.adapter = categoryListAdapter
            categoryListAdapter.enableLoadMore(this@TabCommonActivity, false)
            // Clicks arrive through categoryClickCb instead of setItemClickListener, but send the
            // same tracking event and open the same route as the grid.
            categoryListAdapter.categoryClickCb = object :
                BaseNewRecyclerAdapter.OnItemClickListener<TabCommonSkitsBean> {
                override fun onItemClick(view: View,
                                         model: TabCommonSkitsBean,
                                         position: Int) {
                    Trackers.sendTrackData(
                        GuaZiMainPageClickTrack(
                            tab_type = 2,
                            click_pos = pageId * 10 + 1
                        )
                    )
                    GuaziskitsRoute.openPage(
                        view.context,
                        "guaziskits://skits_play",
                        mapOf(
                            "skits_id" to model.skits_id,
                            "skits_name" to model.name,
                            "skits_from" to fromId
                        )
                    )
                }

            }
            adapter = categoryListAdapter
        }
    }

    private fun initTabByType() {
        // Each branch sets up the view before observing, because the observers write through the
        // adapter field; an unmatched tabType sets up nothing.
        when (tabType) {
            "最新" -> {
                setupTabList()
                observeNewSkits()
            }
            "排行榜" -> {
                setupTabList()
                observeRank()
                // Runs after setupTabList has enabled load-more, so the rank list never asks for
                // more pages.
                adapter?.loadMoreEnabled = false
            }
            "分类" -> {
                setupCategoryDetailList()
                observeCategory()
            }
            "分类详情" -> {
                // Replaces the title that readIntentExtras set to the tab key with the category
                // name.
                binding?.textView?.text = getCategoryDetailKey()
                setupTabList()
                observeCategoryDetail()
            }
        }
    }

    private fun readIntentExtras() {
        binding?.apply {
            // Must be set before initTabByType, which branches on it.
            tabType = getTabKey()
            textView.text = getTabKey()
            imageView.setOnClickListener {
                finish()
            }
        }
        // Each known key maps to its own page number for tracking; an unknown key falls back to 0.
        pageId = when (getTabKey()) {
            "最新" -> {
                23
            }
            "排行榜" -> {
                22
            }
            "分类" -> {
                24
            }
            "分类详情" -> {
                25
            }
            else -> {
                0
            }
        }
        // The same keys map to a separate skits_from value, e.g. 6 for 分类 and 7 for 分类详情.
        fromId = when (getTabKey()) {
            "最新" -> {
                5
            }
            "排行榜" -> {
                4
            }
            "分类" -> {
                6
            }
            "分类详情" -> {
                7
            }
            else -> {
                0
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding?.apply {
            val lp = spacer.layoutParams
            // Sizes the spacer to the status bar height so content starts below it.
            lp.height = DimensionUtils.statusBarHeight(this@TabCommonActivity)
        }
        // Extras must be read before initTabByType, which depends on tabType.
        readIntentExtras()
        initTabByType()
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, including on return from the play page, with the pageId chosen in
        // onCreate.
        Trackers.sendTrackData(GuaZiMainPageShowTrack(2, pageId))
    }
}
