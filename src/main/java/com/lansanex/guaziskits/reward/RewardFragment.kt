/*
 * Shows the reward task list: initView sets up the RecyclerView, then connects the view model's
 * LiveData to the adapter, then asks for the list. Tapping a type 1 item opens the play page using
 * the skits id held in AppConfig.floatWindow's second value.
 */
package com.lansanex.guaziskits.reward

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.AppConfig
import app.common.DimensionUtils
import app.common.applyLayout
import com.cylatia.base.fragment.BaseFragment
import app.reward.ui.RewardTaskAdapter
import com.lansanex.guaziskits.databinding.FragmentRewardBinding
import route.GuaziskitsRoute

class RewardFragment : BaseFragment<FragmentRewardBinding>(FragmentRewardBinding::inflate) {

    val mAdapter by lazy { RewardTaskAdapter() }
    val viewModel: RewardViewModel by viewModels()

    override fun initView() {
        initRv()
        viewModel.rewardTaskListLiveData.observe(this) { mAdapter.setData(it) }
        // The observer is registered first, so the list passes to the adapter once it arrives.
        viewModel.getRewardTaskList()
    }

    fun initRv() {
        binding?.run {
            // The spacer takes the status bar's height because this screen draws under a
            // transparent status bar.
            spacer.layoutParams.height = DimensionUtils.getStatusBarHeight(requireContext())
            rewardGoldRv.applyLayout(-1, 0, paddingLeft = 12, paddingRight = 12)
            rewardGoldRv.layoutManager = LinearLayoutManager(requireContext())
            rewardGoldRv.adapter = mAdapter
            mAdapter.setClickListener { _, _, data, _ ->
                if (data?.type == 1) {
                    val pair = AppConfig.floatWindow
                    val name = AppConfig.skitsName
                    // With no floatWindow pair there is no skits id to open, so the tap is
                    // ignored.
                    if (pair == null) return@setClickListener
                    GuaziskitsRoute.openPage(
                        requireContext(),
                        "guaziskits://skits_play",
                        mapOf("skits_id" to pair.second, "skits_name" to name)
                    )
                }
            }
        }
    }

    override fun isTransparentStatusBar() = true

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
