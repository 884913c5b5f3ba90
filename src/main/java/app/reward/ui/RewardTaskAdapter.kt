/*
 * Shows reward tasks in a recycler list. Each bean's type chooses a header, task or card row. The
 * header row shows the total and today's gold. Task and card rows rebuild one RewardTaskView per
 * task detail on every bind, mark each view as first, middle or last, and pass its clicks to the
 * listener given to setClickListener. All sizes are in design units, which setLayoutParams and
 * setTextSizeDp scale to the screen width.
 */
package app.reward.ui

import android.view.View
import android.view.ViewGroup
import app.R
import app.databinding.RewardTaskBinding
import app.databinding.RewardTaskCardBinding
import app.databinding.StatusRowBinding
import app.exit.setLayoutParams
import app.exit.setTextSizeDp
import app.ui.recycler.ItemViewHolder
import com.cylatia.base.recycler.BaseNewRecyclerAdapter
import com.lansanex.guaziskits.reward.RewardTaskBean
import com.lansanex.guaziskits.reward.RewardTaskDetail
import com.lansanex.guaziskits.reward.RewardTaskLayout
import com.lansanex.guaziskits.reward.RewardTaskView

class RewardTaskAdapter : BaseNewRecyclerAdapter<RewardTaskBean>() {

    /**
     * getItemViewType returns each bean's type directly, so a bean's type must equal one of these
     * values.
     */
    private val headerViewType = 1
    private val taskViewType = 2
    private val footerViewType = 3
    /**
     * Task and card holders capture this listener when they are created, so it must be set before
     * those rows first appear.
     */
    private var clickListener: ((task: RewardTaskView, data: RewardTaskBean?, detail: RewardTaskDetail?, taskPos: Int) -> Unit)? =
        null

    init {
        putTypeLayout(headerViewType, R.layout.status_row)
        putTypeLayout(taskViewType, R.layout.reward_task)
        putTypeLayout(footerViewType, R.layout.reward_task_card)
    }

    /**
     * Each bean's no becomes its item id, so beans sharing a no share an id.
     */
    override fun getItemId(position: Int) = data[position].no.toLong()

    override fun getItemViewType(position: Int) = data[position].type

    override fun createViewHolder(view: View, viewType: Int): ItemViewHolder<RewardTaskBean> {
        // Any type other than the three registered ones gets a plain ItemViewHolder.
        return when (viewType) {
            headerViewType -> HeaderViewHolder(view)
            taskViewType -> TaskListViewHolder(view, clickListener)
            footerViewType -> TaskListBottomViewHolder(view, clickListener)
            else -> ItemViewHolder(view)
        }
    }

    class HeaderViewHolder(itemView: View) : ItemViewHolder<RewardTaskBean>(itemView) {
        private val binding = StatusRowBinding.bind(itemView)

        override fun bind2(position: Int, data: RewardTaskBean?) {
            super.bind2(position, data)
            // The positional arguments are width, height, margin, marginLeft, marginTop and
            // marginRight. So 130, 44, 0, 0, 20 below means a top margin of 20, and 32, 32, 0, 0,
            // 0, 1 means a right margin of 1.
            binding.root.setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 126)
            binding.totalGoldLl.setLayoutParams(130, 44, 0, 0, 20)
            binding.rewardTotalGoldIv.setLayoutParams(32, 32, 0, 0, 0, 1)
            // Here the fourth argument gives a left margin of 1. Each of the three getGoldText
            // lines below gets a top margin of 12.
            binding.rewardTotalGoldTv.setLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0,
                1
            )
            binding.rewardTotalGoldTv.setTextSizeDp(24)
            binding.getGoldText1.setLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0,
                0, 12
            )
            binding.getGoldText1.setTextSizeDp(18)
            binding.getGoldText2.setLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0,
                0, 12
            )
            binding.getGoldText2.setTextSizeDp(24)
            binding.getGoldText3.setLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0,
                0, 12
            )
            binding.getGoldText3.setTextSizeDp(18)
            // With null data, the layout is still applied, but the texts keep whatever a recycled
            // row last showed.
            data?.let {
                binding.rewardTotalGoldTv.text = "${it.totalGold}"
                binding.getGoldText2.text = "${it.todayGold}"
            }
        }
    }

    class TaskListViewHolder(
        itemView: View,
        private val clickListener: ((task: RewardTaskView, data: RewardTaskBean?, detail: RewardTaskDetail?, taskPos: Int) -> Unit)?
    ) : ItemViewHolder<RewardTaskBean>(itemView) {

        private val binding = RewardTaskBinding.bind(itemView)

        override fun bind2(position: Int, data: RewardTaskBean?) {
            super.bind2(position, data)
            val task = binding.rewardTask
            // A recycled row still holds the task views of its last bind.
            task.removeAllViews()
            binding.dailyGoldTopIv.setLayoutParams(153, 36, 0)
            // A null or empty taskList leaves the container empty.
            data?.taskList?.forEachIndexed { index, rewardTaskDetail ->
                val taskView = RewardTaskView(itemView.context)
                taskView.run {
                    setTaskTitle(rewardTaskDetail.title)
                    setTaskGold("${rewardTaskDetail.gold}")
                    setTaskDesc(rewardTaskDetail.taskDesc)
                    setTaskStatus(rewardTaskDetail.status)
                    setTaskStatusDescTv(rewardTaskDetail.statusDesc)
                    setClickListener {
                        // position is the row's adapter position, captured at bind time, not the
                        // task's index in the list.
                        clickListener?.invoke(this, data, rewardTaskDetail, position)
                    }
                }
                when {
                    // index 0 is tested first, so a single task is added as FirstPosition and
                    // never as LastPosition. With two tasks, the second one is LastPosition.
                    index == 0 -> task.addTaskView(taskView, RewardTaskLayout.TaskPosition.FirstPosition)
                    index == data.taskList.size - 1 -> task.addTaskView(taskView, RewardTaskLayout.TaskPosition.LastPosition)
                    else -> task.addTaskView(taskView, RewardTaskLayout.TaskPosition.MiddlePosition)
                }
            }
        }
    }

    class TaskListBottomViewHolder(
        itemView: View,
        private val clickListener: ((task: RewardTaskView, data: RewardTaskBean?, detail: RewardTaskDetail?, taskPos: Int) -> Unit)?
    ) : ItemViewHolder<RewardTaskBean>(itemView) {
        private val binding = RewardTaskCardBinding.bind(itemView)

        override fun bind2(position: Int, data: RewardTaskBean?) {
            super.bind2(position, data)
            // Named margins put 20 above the card and 40 below it, in design units.
            binding.root.setLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                marginTop = 20,
                marginBottom = 40
            )
            val task = binding.rewardTask
            // A recycled row still holds the task views of its last bind.
            task.removeAllViews()
            binding.dailyGoldTopIv.setLayoutParams(153, 36, 0)
            // Tasks are built, positioned and wired to the click listener exactly as in
            // TaskListViewHolder.
            data?.taskList?.forEachIndexed { index, rewardTaskDetail ->
                val taskView = RewardTaskView(itemView.context)
                taskView.run {
                    setTaskTitle(rewardTaskDetail.title)
                    setTaskGold("${rewardTaskDetail.gold}")
                    setTaskDesc(rewardTaskDetail.taskDesc)
                    setTaskStatus(rewardTaskDetail.status)
                    setTaskStatusDescTv(rewardTaskDetail.statusDesc)
                    setClickListener {
                        clickListener?.invoke(this, data, rewardTaskDetail, position)
                    }
                }
                when {
                    index == 0 -> task.addTaskView(taskView, RewardTaskLayout.TaskPosition.FirstPosition)
                    index == data.taskList.size - 1 -> task.addTaskView(taskView, RewardTaskLayout.TaskPosition.LastPosition)
                    else -> task.addTaskView(taskView, RewardTaskLayout.TaskPosition.MiddlePosition)
                }
            }
        }
    }

    /**
     * Holders that already exist keep the listener they were given. Only holders created after
     * this call get the new one.
     */
    fun setClickListener(listener: ((task: RewardTaskView, data: RewardTaskBean?, detail: RewardTaskDetail?, taskPos: Int) -> Unit)?) {
        clickListener = listener
    }
}
