/*
 * Builds a fixed, hard-coded set of reward tasks and publishes them to observers through LiveData.
 * getRewardTaskList asks getTaskDetail for each TaskType, and getTaskDetail turns lists of
 * RewardTaskString pieces into styled text with buildStringCharSequence, where highlighted pieces
 * get a ColorSpan. The details are split into a daily group and a welfare group, wrapped in
 * RewardTaskBean objects after a leading entry, and posted to the private MutableLiveData that
 * rewardTaskListLiveData exposes read-only.
 */
package com.lansanex.guaziskits.reward

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cylatia.track.ProguardKeep
import com.lansanex.guaziskits.BaseViewModel

/**
 * 任务页面的状态管理
 */
class RewardViewModel : BaseViewModel() {
    private val _rewardTaskListLiveData = MutableLiveData<List<RewardTaskBean>>()

    /**
     * 任务对应的SpannableString
     *
     *  1.用于组装各个string
     *
     *  组装的条件：
     *      1.如果是轻颜色（数值）,则用颜色span标记
     *      2.如果是正常颜色（文字），则直接拼接到该数据中
     */
    private fun buildStringCharSequence(dataList: List<RewardTaskString>): CharSequence {
        // Pieces are appended in list order, and an empty list yields empty text. For
        // generaInviteCount the result is 已邀请0/3位, with only the 0 at offsets 3 to 4 colored.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at a span's edges from taking its
        // color.
        val builder = SpannableStringBuilder("")
        dataList.forEach {
            if (it.isLightColor) {
                // Each highlighted piece gets its own ColorSpan, which reads that piece's colorInt
                // when drawn.
                builder.append(it.stringText, ColorSpan(it), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                builder.append(it.stringText)
            }
        }
        return builder
    }

    /**
     * The counts 0 and 7 are fixed literals inside templates. This gives 已连续签到0天，再签到7天领取超高大额红包,
     * with 0天 and 7天 highlighted.
     */
    private fun generaDailySignInData(): List<RewardTaskString> {
        return listOf(
            RewardTaskString("已连续签到", false),
            RewardTaskString("${0}天", true),
            RewardTaskString("，再签到", false),
            RewardTaskString("${7}天", true),
            RewardTaskString("领取超高大额红包", false))
    }

    private fun generaInviteCount(): List<RewardTaskString> {
        return listOf(RewardTaskString("已邀请", false), RewardTaskString(0.toString(), true), RewardTaskString("/3位", false))
    }

    private fun generaInviteFriend(): List<RewardTaskString> {
        return listOf(RewardTaskString("邀请好友一起看剧，领更多金币", false))
    }

    private fun generaLookSkitData(): List<RewardTaskString> {
        return listOf(RewardTaskString("当天观看任意3部短剧超过10分钟即可领取", false))
    }

    private fun generaLookSkitDetailData(): List<RewardTaskString> {
        return listOf(RewardTaskString("已观看", false), RewardTaskString(0.toString(), true), RewardTaskString("/3部", false))
    }

    private fun generaShare(): List<RewardTaskString> {
        return listOf(RewardTaskString("分享好剧给朋友，一起看剧更有意思", false))
    }

    private fun generaShareGoldCount(): List<RewardTaskString> {
        // The whole piece is highlighted, so all of 可领999个金币 is colored.
        return listOf(RewardTaskString("可领${999}个金币", true))
    }

    private fun getTaskDetail(taskType: TaskType): RewardTaskDetail {
        // when is used as an expression over a sealed class, so adding a TaskType fails to compile
        // until it gets a branch here. Only AddMinProgram starts as Done. Tasks built without
        // statusDesc rely on RewardTaskDetail's default for it.
        return when (taskType) {
            is TaskType.SignInDaily -> {
                RewardTaskDetail(type = 0, title = "每日签到", gold = 40, taskDesc = buildStringCharSequence(generaDailySignInData()), status = RewardTaskView.TaskStatus.ToDo)
            }
            is TaskType.WatchSkit -> {
                RewardTaskDetail(type = 1, title = "看3部剧10分钟以上", gold = 10, taskDesc = buildStringCharSequence(generaLookSkitData()), status = RewardTaskView.TaskStatus.ToDo, statusDesc = buildStringCharSequence(generaLookSkitDetailData()))
            }
            is TaskType.InviteFriends -> {
                RewardTaskDetail(type = 2, title = "邀请好友3位", gold = 10, taskDesc = buildStringCharSequence(generaInviteFriend()), status = RewardTaskView.TaskStatus.ToDo, statusDesc = buildStringCharSequence(generaInviteCount()))
            }
            is TaskType.ShareSkit -> {
                RewardTaskDetail(type = 3, title = "分享好剧", gold = 10, taskDesc = buildStringCharSequence(generaShare()), status = RewardTaskView.TaskStatus.ToDo, statusDesc = buildStringCharSequence(generaShareGoldCount()))
            }
            is TaskType.AddMinProgram -> {
                RewardTaskDetail(type = 4, title = "添加到我的小程序", gold = 10, taskDesc = buildStringCharSequence(listOf(RewardTaskString("添加后，在微信下拉面板中找到我们的小程序，点击进入即可领取", false))), status = RewardTaskView.TaskStatus.Done, statusDesc = buildStringCharSequence(listOf(RewardTaskString("奖励已到账", true))))
            }
            is TaskType.AuthPhoneNumber -> {
                RewardTaskDetail(type = 5, title = "授权手机号", gold = 10, taskDesc = buildStringCharSequence(listOf(RewardTaskString("打通全渠道金币余额，提升安全保障", false))), status = RewardTaskView.TaskStatus.ToDo)
            }
            is TaskType.AddCompanyWx -> {
                RewardTaskDetail(type = 6, title = "添加企业微信", gold = 10, taskDesc = buildStringCharSequence(listOf(RewardTaskString("专人客服答疑，还有每日活动奖励哦", false))), status = RewardTaskView.TaskStatus.ToDo)
            }
        }
    }

    /**
     * Rebuilds every detail and bean on each call and replaces the published list as a whole;
     * nothing is merged with earlier values.
     */
    fun getRewardTaskList() {
        val taskListOfDaily = mutableListOf<RewardTaskDetail>().apply {
            add(getTaskDetail(TaskType.SignInDaily))
            add(getTaskDetail(TaskType.WatchSkit))
            add(getTaskDetail(TaskType.InviteFriends))
            add(getTaskDetail(TaskType.ShareSkit))
        }

        val taskListOfWelFare = mutableListOf<RewardTaskDetail>().apply {
            add(getTaskDetail(TaskType.AddMinProgram))
            add(getTaskDetail(TaskType.AuthPhoneNumber))
            add(getTaskDetail(TaskType.AddCompanyWx))
        }

        val rewardList = mutableListOf<RewardTaskBean>().apply {
            // The first bean is built with no task list argument, while the second and third carry
            // the daily and welfare lists.
            add(RewardTaskBean(48000, 250, 1, 1))
            add(RewardTaskBean(48000, 250, 2, 2, taskListOfDaily))
            add(RewardTaskBean(48000, 250, 3, 3, taskListOfWelFare))
        }

        // LiveData.setValue must run on the main thread, so this method must be called from it.
        _rewardTaskListLiveData.value = rewardList
    }

    /**
     * Only ColorSpan reads colorInt, so it matters only for pieces with isLightColor true. The
     * default Color.parseColor call still runs for every instance.
     */
    data class RewardTaskString(val stringText: String, val isLightColor: Boolean,val colorInt: Int =Color.parseColor("#FF3B30")):ProguardKeep
    /**
     * 各个任务的类型
     */
    sealed class TaskType : ProguardKeep {
        object SignInDaily : TaskType()
        object WatchSkit : TaskType()
        object InviteFriends : TaskType()
        object ShareSkit : TaskType()
        object AddMinProgram : TaskType()
        object AuthPhoneNumber : TaskType()
        object AddCompanyWx : TaskType()
    }

    val rewardTaskListLiveData : LiveData<List<RewardTaskBean>> get() = _rewardTaskListLiveData
}
