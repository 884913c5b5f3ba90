/*
 * Shows the play history as a paged list, lets each row be subscribed or unsubscribed, and opens
 * the player when a row is tapped. onCreate wires the RecyclerView, the back button and the
 * adapter callbacks. observeData then attaches four view model LiveData observers and requests the
 * first page of ten. The first page replaces the adapter's data, while load-more pages fetched
 * from the view model's offset are appended; once a page reports is_end, load-more is switched
 * off. Subscribe actions go to the view model with the row index, which comes back through
 * LiveData to flip that row's state.
 */
package com.lansanex.guaziskits.home.keepdrama

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.DimensionUtils
import e.w.a.s.drama.DramaHistoryAdapter
import app.ui.recycler.Releasable
import com.cylatia.base.activity.BaseActivity
import com.cylatia.base.recycler.BaseNewRecyclerAdapter
import com.cylatia.track.Trackers
import com.lansanex.guaziskits.databinding.ActivityLookDramaBinding
import com.lansanex.guaziskits.trackbean.GuaZiMainPageClickTrack
import com.lansanex.guaziskits.trackbean.GuaZiMainPageShowTrack
import route.GuaziskitsRoute

//历史观看页面
class LookDramaActivity : BaseActivity<ActivityLookDramaBinding>(ActivityLookDramaBinding::inflate) {
    companion object {
        fun start(context:Context) {
            val intent = Intent(context, LookDramaActivity::class.java)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
            // CLEAR_TOP is added together with it.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(intent)
        }
    }

    private val viewModel: KeepDramaViewModel by viewModels()

    private val adapter: DramaHistoryAdapter by lazy {
        DramaHistoryAdapter()
    }

    /**
     * Replaces the whole list with the first page; an is_end page disables load-more, and nothing
     * here turns it back on.
     */
    private fun onHistoryChanged(list: DramaPlayHistoryBeanList) {
        if (list.is_end) {
            adapter.loadMoreEnabled = false
        }
        adapter.setData(list.history)
    }

    private fun onHistoryMore(list: DramaPlayHistoryBeanList) {
        if (list.is_end) {
            adapter.loadMoreEnabled = false
        }
        adapter.addData(list.history)
    }

    private fun onSubscribed(index: Int) {
        adapter.setSubscribed(index, true)
    }

    private fun onUnsubscribed(index: Int) {
        adapter.setSubscribed(index, false)
    }

    private fun onBackClick(v : View) {
        finish()
    }
    private fun observeData() {
        viewModel.dramaPlayHistory.observe(this) { list ->
            this.onHistoryChanged(list)
        }
        viewModel.dramaPlayHistoryMore.observe(this) { list ->
            this.onHistoryMore(list)
        }
        viewModel.dramaSubscript.observe(this) { index ->
            this.onSubscribed(index)
        }
        viewModel.dramaCancelSubscript.observe(this) { index ->
            this.onUnsubscribed(index)
        }
        // Requests offset 0 and size 10 only after all observers are attached, so the first page
        // is handled by onHistoryChanged.
        viewModel.getDramaPlayHistory(0,10)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If binding is null, none of the list wiring happens, yet observeData below still runs
        // and requests data.
        binding?.let {
            it.spacer.layoutParams.height =
                DimensionUtils.getStatusBarHeight(this@LookDramaActivity)
            it.iconView.setOnClickListener {
                onBackClick(it)
            }

            it.itemList.layoutManager = LinearLayoutManager(this@LookDramaActivity)
            it.itemList.adapter = adapter
            adapter.enableLoadMore(this@LookDramaActivity, true)
            adapter.setLoadMoreListener(object : Releasable {
                override fun execute() {
                    // The next page starts at the view model's dramaPlayHistoryOffset, which this
                    // activity never sets itself.
                    viewModel.getDramaPlayHistory(viewModel.dramaPlayHistoryOffset, 10)
                }
            })
            // A null bean is ignored; only subscribing sends the click track with position 111,
            // and unsubscribing sends none.
            adapter.subscribeListener = { bean, subscribe, index ->
                if (bean != null) {
                    if (subscribe) {
                        Trackers.sendTrackData(GuaZiMainPageClickTrack(tab_type = 1, click_pos = 111))
                        viewModel.subscriptDrama(bean.id, index)
                    } else {
                        viewModel.cancelSubscriptDrama(bean.id, index)
                    }
                }
            }
            adapter.setItemClickListener(object :
                BaseNewRecyclerAdapter.OnItemClickListener<DramaPlayHistoryBean> {
                override fun onItemClick(view: View, model: DramaPlayHistoryBean, position: Int) {
                    Trackers.sendTrackData(GuaZiMainPageClickTrack(tab_type = 1, click_pos = 112))
                    // Opens the play route with the row's id and name; skits_from is 9 here, while
                    // MyDramaAdapter rows pass 1.
                    GuaziskitsRoute.openPage(
                        this@LookDramaActivity,
                        "guaziskits://skits_play",
                        mapOf(
                            "skits_id" to model.id,
                            "skits_name" to model.name,
                            "skits_from" to 9
                        )
                    )
                }
            })
        }
        observeData()
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, not only on first creation.
        Trackers.sendTrackData(GuaZiMainPageShowTrack(1,12,null))
    }
}
