/*
 * Shows a paged history list whose kind is picked by the title string passed in the launch intent.
 * onCreate sets up the title bar, the list and load-more, then initData registers four observers
 * on the shared ChargeViewModel and asks for the first page. A first page replaces the adapter
 * contents and a further page is appended. Every response resets load-more from its end flag and
 * refreshes the empty-state text.
 */
package com.lansanex.guaziskits.home.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.cylatia.base.activity.BaseActivity
import com.lansanex.guaziskits.charge.ChargeViewModel
import com.lansanex.guaziskits.databinding.ActivityMineHistoryBinding
import e.w.a.s.charge.GoldHistoryAdapter

class HistoryActivity : BaseActivity<ActivityMineHistoryBinding>(ActivityMineHistoryBinding::inflate) {

    /**
     * One adapter instance is shared by the list view and all four observers, so every page lands
     * in the same data set.
     */
    private val adapter by lazy {
        GoldHistoryAdapter()
    }

    private val viewModel: ChargeViewModel by viewModels()

    /**
     * Read from the intent on every access; it is null when the activity is launched without that
     * extra.
     */
    private val titleText: String?
        get() = intent?.getStringExtra("titleTextKey")

    private fun initData() {
        // Observers are registered before the first request below is issued.
        viewModel.goldChargeLiveData.observe(this) { goldChargeList ->
            goldChargeList ?: return@observe
            adapter.run {
                // Load-more stays on only while the response does not report the end, for example
                // is_end false keeps paging.
                enableLoadMore(this@HistoryActivity, enable = !goldChargeList.is_end)
                setData(goldChargeList.list)
            }
            updateEmptyState()
        }
        viewModel.goldChargeMoreLiveData.observe(this) { goldChargeList ->
            goldChargeList ?: return@observe
            adapter.run {
                enableLoadMore(this@HistoryActivity, enable = !goldChargeList.is_end)
                addData(goldChargeList.list)
            }
            updateEmptyState()
        }
        viewModel.goldCostLiveData.observe(this) { goldCostList ->
            goldCostList ?: return@observe
            adapter.run {
                enableLoadMore(this@HistoryActivity, enable = !goldCostList.is_end)
                setData(goldCostList.list)
            }
            updateEmptyState()
        }
        viewModel.goldCostMoreLiveData.observe(this) { goldCostList ->
            goldCostList ?: return@observe
            adapter.run {
                enableLoadMore(this@HistoryActivity, enable = !goldCostList.is_end)
                addData(goldCostList.list)
            }
            updateEmptyState()
        }

        // A title matching no branch, including null, sends no request, so the empty text keeps
        // its layout visibility.
        when (titleText) {
            "消费记录" -> {
                viewBinding?.emptyText?.apply {
                    text = "您暂时还没有消费记录哦～"
                    setCompoundDrawablesWithIntrinsicBounds(null,
                        getDrawable(2131231004),
                        null, null)
                }
                // The false flag asks for a first page; loadMore sends the same first argument
                // with true.
                viewModel.getFlowing(0, false)
            }
            "订阅记录" -> {
            }
            "金币记录" -> {
                viewBinding?.emptyText?.apply {
                    text = "您暂时还没有金币记录哦～"
                    setCompoundDrawablesWithIntrinsicBounds(null,
                        getDrawable(2131231023),
                        null, null)
                }
                viewModel.getFlowing(2, false)
            }
        }
    }

    /**
     * Uses the same title-to-argument mapping as initData, so both must change together.
     */
    private fun loadMore() {
        when (titleText) {
            "消费记录" -> {
                viewModel.getFlowing(0, true)
            }
            "订阅记录" -> {
            }
            "金币记录" -> {
                viewModel.getFlowing(2, true)
            }
        }
    }

    private fun updateEmptyState() {
        // Checks the adapter's whole data, so an empty appended page after non-empty pages keeps
        // the empty text hidden.
        if (adapter.data.isEmpty()) {
            viewBinding?.emptyText?.run {
                visibility = View.VISIBLE
            }
        } else {
            viewBinding?.emptyText?.run {
                visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding?.run {
            titleBar.run {
                setTitle(titleText ?: "")
            }
            itemList.run {
                layoutManager = LinearLayoutManager(this@HistoryActivity)
                adapter = this@HistoryActivity.adapter
            }
            adapter.run {
                // Enabled before any data arrives; each response then resets it from its end flag.
                enableLoadMore(this@HistoryActivity, true)
                setLoadMoreListener { loadMore() }
            }
        }
        initData()
    }

    companion object {
        fun start(context: Context, titleText: String) {
            Intent(context, HistoryActivity::class.java).apply {
                putExtra("titleTextKey", titleText)

                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK;
                // CLEAR_TOP is added only on that path too.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                context.startActivity(this)
            }
        }
    }
}
