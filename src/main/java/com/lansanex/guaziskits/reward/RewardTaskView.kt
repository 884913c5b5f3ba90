/*
 * Inflates the task row layout into this FrameLayout and sizes its title, gold, description and
 * status views in code at construction. Setters fill each view separately. setTaskStatus switches
 * the status button's label and background between to-do and done, and setClickListener wires only
 * that button.
 */
package com.lansanex.guaziskits.reward

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.TaskViewBinding
import app.exit.setLayoutParams
import app.exit.setTextSizeDp
import com.lansanex.guaziskits.R

class RewardTaskView @JvmOverloads constructor(con: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(con, attrs, defStyleAttr) {
    /**
     * Inflated with attachToRoot true, so the binding's views are children of this view before the
     * init block runs applyTextStyles.
     */
    val binding = TaskViewBinding.inflate(LayoutInflater.from(con), this, true)

    init {
        applyTextStyles()
    }

    fun applyTextStyles() {
        binding.taskTitleTv.setTextSizeDp(18)
        binding.taskTitleGoldIv.setLayoutParams(width = 20, height = 20, marginLeft = 6)
        binding.taskTitleGoldTv.setTextSizeDp(16)
        binding.taskDescTv.setLayoutParams(width = 0, height = -2, marginTop = 6, marginRight = 16)
        binding.taskDescTv.setTextSizeDp(16)
        binding.taskStatusTv.setLayoutParams(width = 68, height = 28)
        binding.taskStatusTv.setTextSizeDp(14)
        binding.taskStatusDescTv.setLayoutParams(width = -2, height = 15, marginTop = 3)
        binding.taskStatusDescTv.setTextSizeDp(12)
    }

    /**
     * View.setOnClickListener marks the button clickable again, so calling this after
     * setTaskStatus(Done) undoes that branch's isClickable = false. Set the listener first.
     */
    fun setClickListener(listener: OnClickListener) {
        binding.taskStatusTv.setOnClickListener(listener)
    }

    fun setTaskDesc(descText: CharSequence) {
        binding.taskDescTv.text = descText
    }

    fun setTaskGold(goldText: String) {
        binding.taskTitleGoldTv.text = goldText
    }

    /**
     * The two labels read "go complete" and "completed", and each state pairs its label with its
     * own rounded background drawable.
     */
    fun setTaskStatus(statusInt: TaskStatus) {
        when (statusInt) {
            is TaskStatus.ToDo -> {
                binding.taskStatusTv.text = "去完成"
                binding.taskStatusTv.setBackgroundResource(R.drawable.shape_corner_7_ff3b30_padding_4vs6hs_strokewidth_0_5_red)
            }
            is TaskStatus.Done -> {
                binding.taskStatusTv.isClickable = false
                binding.taskStatusTv.text = "已完成"
                binding.taskStatusTv.setBackgroundResource(R.drawable.shape_corner_7_black_0_05_padding_4vs6hs)
            }
        }
    }

    fun setTaskStatusDescTv(descText: CharSequence) {
        binding.taskStatusDescTv.text = descText
    }

    fun setTaskTitle(titleText: String) {
        binding.taskTitleTv.text = titleText
    }

    sealed class TaskStatus {
        object ToDo : TaskStatus()
        object Done : TaskStatus()
    }
}
