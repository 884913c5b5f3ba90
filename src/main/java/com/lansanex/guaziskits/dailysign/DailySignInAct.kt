/*
 * Shows a seven-day sign-in screen, a row of three recently watched dramas and six slots of
 * recommended ones. onCreate gathers the binding's views into index-ordered lists, sizes them,
 * sets click listeners, then subscribes to the view model's LiveData and requests sign info and
 * recommendations. onResume requests watch history each time the screen comes back. Sign info
 * paints the seven day slots and posts a sign-in when today is unsigned; a successful sign-in
 * shows a toast and requests sign info again, which repaints the slots. Tapping a filled cover
 * opens SkitListPlayActivity with that drama's id, name and image.
 */
package com.lansanex.guaziskits.dailysign

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.cylatia.base.activity.BaseActivity
import app.toast.ToastUtils as ToastUtil
import app.common.ActivityLauncher
import app.common.DimensionUtils as StatusBarUtil
import app.exit.setLayoutParams
import com.facebook.drawee.view.SimpleDraweeView
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.databinding.ActivityDailySignBinding
import com.lansanex.guaziskits.home.keepdrama.DramaPlayHistoryBean
import com.lansanex.guaziskits.home.keepdrama.DramaPlayHistoryBeanList
import com.lansanex.guaziskits.home.player.SkitListPlayActivity
import com.lansanex.guaziskits.home.theater.RecommendSkitBean
import com.lansanex.guaziskits.home.theater.RecommendSkitsListBean
import app.exit.setTextSizeDp

/**
 * BaseActivity inflates the binding from the given inflate function; binding is nullable here, so
 * every use goes through ?. or an early return.
 */
class DailySignInAct : BaseActivity<ActivityDailySignBinding>(ActivityDailySignBinding::inflate) {

    /**
     * viewModels() scopes the view model to this activity, so it outlives configuration changes
     * while the activity is recreated.
     */
    private val viewModel: DailySignViewModel by viewModels()

    /**
     * Recent-watch covers; index i here and in lastWatchNames is the same slot, filled by
     * onDramaHistoryLoaded.
     */
    private val lastWatchImages: MutableList<SimpleDraweeView> = mutableListOf()
    private val lastWatchNames: MutableList<TextView> = mutableListOf()
    /**
     * Recommendation covers (layout numbers 4 to 9), paired by index with bothWatchNames and
     * filled by onBothWatchLoaded.
     */
    private val bothWatchImages:MutableList<SimpleDraweeView> = mutableListOf()
    private val bothWatchNames:MutableList<TextView> = mutableListOf()
    /**
     * One view per day in order, so index i matches position i of sign_list in showSignInfo.
     */
    private val dayTimeViews: MutableList<TextView> = mutableListOf()
    private val dayBgViews: MutableList<ImageView> = mutableListOf()
    /**
     * Holds the odd-numbered gold views and dayGoldAltViews the even ones, so day index i uses
     * gold view 2i+1 for the amount and 2i+2 only for its colour; for example index 2 (day 3) uses
     * contentDayGold5 and contentDayGold6.
     */
    private val dayGoldViews: MutableList<TextView> = mutableListOf()
    private val dayGoldAltViews: MutableList<TextView> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lists must be filled before applyStyles and bindClickListeners, which loop over
        // them; with empty lists those loops would size and wire nothing.
        binding?.apply {
            // 适配状态栏高度
            statusBarView.layoutParams.height = StatusBarUtil.getStatusBarHeight(this@DailySignInAct)
            // 初始化视图列表
            dayTimeViews.add(contentDayTime1)
            dayTimeViews.add(contentDayTime2)
            dayTimeViews.add(contentDayTime3)
            dayTimeViews.add(contentDayTime4)
            dayTimeViews.add(contentDayTime5)
            dayTimeViews.add(contentDayTime6)
            dayTimeViews.add(contentDayTime7)

            dayBgViews.add(contentDayBg1)
            dayBgViews.add(contentDayBg2)
            dayBgViews.add(contentDayBg3)
            dayBgViews.add(contentDayBg4)
            dayBgViews.add(contentDayBg5)
            dayBgViews.add(contentDayBg6)
            dayBgViews.add(contentDayBg7)

            // Gold views are added alternately so each day's pair lands at the same index in both
            // lists.
            dayGoldViews.add(contentDayGold1)
            dayGoldAltViews.add(contentDayGold2)
            dayGoldViews.add(contentDayGold3)
            dayGoldAltViews.add(contentDayGold4)
            dayGoldViews.add(contentDayGold5)
            dayGoldAltViews.add(contentDayGold6)
            dayGoldViews.add(contentDayGold7)
            dayGoldAltViews.add(contentDayGold8)
            dayGoldViews.add(contentDayGold9)
            dayGoldAltViews.add(contentDayGold10)

            dayGoldViews.add(contentDayGold11)
            dayGoldAltViews.add(contentDayGold12)

            dayGoldViews.add(contentDayGold13)
            dayGoldAltViews.add(contentDayGold14)

            lastWatchImages.add(lastWatchNameIv1)
            lastWatchImages.add(lastWatchNameIv2)
            lastWatchImages.add(lastWatchNameIv3)

            lastWatchNames.add(lastWatchNameTv1)
            lastWatchNames.add(lastWatchNameTv2)
            lastWatchNames.add(lastWatchNameTv3)

            // Recommendation slots reuse the lastWatchName prefix and continue its numbering from
            // 4.
            bothWatchImages.add(lastWatchNameIv4)
            bothWatchNames.add(lastWatchNameTv4)

            bothWatchImages.add(lastWatchNameIv5)
            bothWatchNames.add(lastWatchNameTv5)

            bothWatchImages.add(lastWatchNameIv6)
            bothWatchNames.add(lastWatchNameTv6)

            bothWatchImages.add(lastWatchNameIv7)
            bothWatchNames.add(lastWatchNameTv7)

            bothWatchImages.add(lastWatchNameIv8)
            bothWatchNames.add(lastWatchNameTv8)

            bothWatchImages.add(lastWatchNameIv9)
            bothWatchNames.add(lastWatchNameTv9)

            // Styling and listeners come before observeData, whose requests lead to the first data
            // arriving.
            applyStyles()
            bindClickListeners()
            observeData()
        }
    }

    /**
     * History is requested on every resume, so coming back from the player refreshes the
     * recent-watch row.
     */
    override fun onResume() {
        super.onResume()
        viewModel.getLastWatch()
    }

    /**
     * Listeners set here on the covers are later replaced per slot when data arrives, because a
     * view keeps only the last click listener set on it.
     */
    private fun bindClickListeners() {
        binding?.apply {
            iconBackIv.setOnClickListener { onBackClick(it) }
            signDailyRulesTv.setOnClickListener { onSignRulesClick(it) }
            // 绑定观看过的短剧点击事件
            lastWatchImages.forEach { view ->
                view.setOnClickListener { onLastWatchItemClick(it) }
            }
            bothWatchImages.forEach {view->
                view.setOnClickListener { onBothWatchItemClick(it) }
            }

        }
    }

    /**
     * Observers are tied to this activity's lifecycle, so they receive values only while it is
     * active and are removed when it is destroyed.
     */
    private fun observeData() {
        viewModel.signInfoLiveData.observe(this) {
            showSignInfo(it)
        }

        viewModel.dramaPlayHistory.observe(this) { list ->
            onDramaHistoryLoaded(list)
        }

        viewModel.dramaBothWatch.observe(this) { banner ->
            onBothWatchLoaded(banner)
        }

        // Method references route the rules text and the sign-in result to their handlers.
        viewModel.signRulesLiveData.observe(this, ::onSignRulesChanged)
        viewModel.signSuccess.observe(this, ::onSignSuccess)

        // 主动触发数据请求
        viewModel.getDailySignInfo()
        viewModel.getBothWatch()
    }


    // 展示签到信息
    private fun showSignInfo(data: DailySignInfoBean) {
        binding?.apply {
            // Continuous days and total coins go straight into the two number views as text.
            daysContent2.text = "${data.continue_day}"
            daysContent4.text = "${data.total_coin}"

            // A null sign_list leaves the day slots as they were; otherwise entry i paints day
            // slot i and the gold pair at index i.
            data.sign_list?.forEachIndexed { index, bean ->
                dayTimeViews[index].text = "第${bean.sign_day}天"
                dayGoldViews[index].text = bean.coin.toString()

                // Both branches set the colour of all four views and the background image, so a
                // repaint after signing overwrites the earlier look instead of leaving old colours
                // behind.
                if (bean.is_sign){
                    dayTimeViews[index].setTextColor(ContextCompat.getColor(this@DailySignInAct, R.color.c_FD4A95))
                    dayGoldViews[index].setTextColor(ContextCompat.getColor(this@DailySignInAct, R.color.c_FF4EAA))
                    dayGoldAltViews[index].setTextColor(ContextCompat.getColor(this@DailySignInAct, R.color.c_FF4EAA))
                    dayBgViews[index].setImageDrawable(ContextCompat.getDrawable(this@DailySignInAct, R.mipmap.ic_7ri_b))
                }else{
                    dayTimeViews[index].setTextColor(ContextCompat.getColor(this@DailySignInAct, R.color.c_FFCB86))
                    dayGoldViews[index].setTextColor(ContextCompat.getColor(this@DailySignInAct, R.color.c_FFB2DB))
                    dayGoldAltViews[index].setTextColor(ContextCompat.getColor(this@DailySignInAct, R.color.c_FFB2DB))
                    dayBgViews[index].setImageDrawable(ContextCompat.getDrawable(this@DailySignInAct, R.mipmap.ic_7ri_a))
                }
            }
            // 今日未签到时自动签到
            if (!data.today_is_sign){
                // The post's result comes back through signSuccess to onSignSuccess, which
                // requests sign info again; that rerun posts again only if today_is_sign is still
                // false.
                viewModel.doSignPost()
            }
        }
    }

    // 签到成功后刷新签到信息
    private fun onSignSuccess(result: Void?) {
        // The Void? value carries nothing; the emission itself means the sign-in succeeded.
        ToastUtil.show("签到成功")
        viewModel.getDailySignInfo()
    }


    //返回按钮点击
    fun onBackClick(view: View) {
        // Closes the screen, returning to whatever started it.
        finish()
    }

    //签到规则点击
    fun onSignRulesClick(view: View) {
        // The rules text comes back through signRulesLiveData to onSignRulesChanged.
        viewModel.getSignRules()
    }


    //最近观看项点击
    private fun onLastWatchItemClick(view: View) {


    }

    private fun onBothWatchItemClick(view: View){

    }

    //加载最近观看
    private fun onDramaHistoryLoaded(data: DramaPlayHistoryBeanList?) {
        // A null result or empty history leaves the row unchanged, and a shorter history leaves
        // later slots untouched; for example two items after an earlier three update slots 1 and 2
        // while slot 3 keeps its old cover and title.
        data?.let {
            if (it.history.isNotEmpty()) {
                // Each item replaces its cover's listener with one that captures that item's bean,
                // so the tap opens that drama.
                it.history.forEachIndexed { index, bean ->
                    lastWatchImages[index].setImageURI(bean.img_url)
                    lastWatchNames[index].text = bean.name
                    // 点击封面跳转播放页
                    lastWatchImages[index].setOnClickListener {
                        onHomeLastWatchItemClick(bean, it)
                    }

                }
            }
        }
    }

    // 最近观看项跳转播放页
    private fun onHomeLastWatchItemClick(bean: DramaPlayHistoryBean, view: View) {
        // The lambda builds the extras for the player under playSkitId, playSkitName and
        // playSkitImg; history items supply their id field as the id.
        ActivityLauncher.start(this, SkitListPlayActivity::class.java) {
            bundleOf(
                Pair("playSkitId", bean.id),
                Pair("playSkitName", bean.name),
                Pair("playSkitImg", bean.img_url)
            )
        }
    }
    private fun onBothWatchLoaded(data: RecommendSkitsListBean?) {
        // A null result, a null list or an empty list leaves the recommendation slots unchanged.
        data?.list?.let {
            if (it.isNotEmpty()) {
                it.forEachIndexed { index, bean ->
          //         不展示推荐数据的第7条
                    if (index >= 6) {
                        // forEachIndexed is inline, so this return leaves onBothWatchLoaded itself
                        // and skips all later items; with ten items, indices 0 to 5 fill the six
                        // slots and the loop stops at 6.
                        return
                    }
                    // As with history, a list shorter than six leaves the remaining slots with
                    // their earlier content.
                    bothWatchImages[index].setImageURI(bean.img_url)
                    bothWatchNames[index].text = bean.name
                    // 点击封面跳转播放页
                    bothWatchImages[index].setOnClickListener {
                        onHomeBinBothWatchItemClick(bean, it)
                    }
                }
            }
        }
    }
    /**
     * Uses the same extra keys as the history path but sends skits_id as the id, so the player
     * receives an id under playSkitId from either row.
     */
    fun onHomeBinBothWatchItemClick(bean: RecommendSkitBean, view: View){
        ActivityLauncher.start(this, SkitListPlayActivity::class.java) {
            bundleOf(
                Pair("playSkitId", bean.skits_id),
                Pair("playSkitName", bean.name),
                Pair("playSkitImg", bean.img_url)
            )
        }
    }

    // 签到规则内容暂不处理
    private fun onSignRulesChanged(content: String?) {
    }

    /**
     * Sizes and text sizes are set in code through the app.exit extensions; -1 and -2 equal the
     * platform's MATCH_PARENT and WRAP_CONTENT values.
     */
    private fun applyStyles() {
        // Without a binding nothing is styled.
        val b = binding ?: return

        // 顶部标题栏样式
        b.titleRl.setLayoutParams(-1, 44)
        // 返回按钮样式
        b.iconBackIv.setLayoutParams(12, 24, marginLeft = 16)
        // 标题文本样式
        b.pageTitleTv.apply {
            setTextSizeDp(this, 17)
        }
        // 顶部背景图
        b.topBgIv.setLayoutParams(0, 152)
        // 内容区域
        b.contentSV.setLayoutParams(-1, 0, marginTop = 108, paddingBottom = 36)
        // 内容卡片
        b.contentCl.setLayoutParams(-1, 0, marginLeft = 12, marginRight = 12)
        // 连续签到天数文本
        b.daysContent1.setLayoutParams(-2, -2, marginLeft = 16, marginTop = 13)
         b.daysContent1.apply {
             setTextSizeDp(this, 16)
         }
            // 连续签到天数数字
        b.daysContent2.apply {
            setTextSizeDp(this, 16)
        }
            // 累计金币文本
        b.daysContent3.apply {
            setTextSizeDp(this, 16)
        }
           // 累计金币数字
        b.daysContent4.apply {

            setTextSizeDp(this, 28)
        }
           // 累计金币文本
        b.daysContent5.apply {
            setTextSizeDp(this, 16)
        }

        // 签到规则按钮
        b.signDailyRulesTv.setLayoutParams(-2, -2, paddingLeft = 10, paddingTop = 6, paddingRight = 8, paddingBottom = 6)
        b.signDailyRulesTv.apply {
            setTextSizeDp(this, 14)
        }
        // 签到内容区域
        b.signDailyContentCl.setLayoutParams(0, -2, marginTop = 16, paddingBottom = 16)
        // 7日签到项 - 日期时间
        b.contentDayTime1.apply {
            setTextSizeDp(this, 14)
        }
        // 7日签到项 - 背景
        b.contentDayBg1.setLayoutParams(74, 92, marginTop = 4)
        // 7日签到项 - 金币数量
        b.contentDayGold1.setLayoutParams(-2, -2, marginTop = 14)
        b.contentDayGold1.apply {
            setTextSizeDp(this, 20)
        }
        b.contentDayGold2.apply {
            setTextSizeDp(this, 12)
        }
        // Days 2 to 7 repeat day 1's values: time text 14, background 74 by 92 with top margin 4,
        // amount 20 and the paired gold view 12, with gold views taken in pairs as in onCreate.
        b.contentDayTime2.apply {
            setTextSizeDp(this, 14)
        }
        b.contentDayBg2.setLayoutParams(74, 92, marginTop = 4)
        b.contentDayGold3.setLayoutParams(-2, -2, marginTop = 14)
        b.contentDayGold3.apply {
            setTextSizeDp(this, 20)
        }

        b.contentDayGold4.apply {

            setTextSizeDp(this, 12)

        }


        b.contentDayTime3.apply {
            setTextSizeDp(this, 14)

        }
         b.contentDayBg3.setLayoutParams(74, 92, marginTop = 4)
         b.contentDayGold5.setLayoutParams(-2, -2, marginTop = 14)
        b.contentDayGold5.apply {
            setTextSizeDp(this, 20)

        }
        b.contentDayGold6.apply {
            setTextSizeDp(this, 12)

        }


        b.contentDayTime4.apply {

            setTextSizeDp(this, 14)

        }

             b.contentDayBg4.setLayoutParams(74, 92, marginTop = 4)
             b.contentDayGold7.setLayoutParams(-2, -2, marginTop = 14)
        b.contentDayGold7.apply {
            setTextSizeDp(this, 20)

        }
        b.contentDayGold8.apply {
            setTextSizeDp(this, 12)

        }


            b.contentDayTime5.apply {
                setTextSizeDp(this, 14)

            }

            b.contentDayBg5.setLayoutParams(74, 92, marginTop = 4)
            b.contentDayGold9.setLayoutParams(-2, -2, marginTop = 14)

            b.contentDayGold9.apply {
                setTextSizeDp(this, 20)

            }
            b.contentDayGold10.apply {
                setTextSizeDp(this, 12)

            }


            b.contentDayTime6.apply {
                setTextSizeDp(this, 14)

            }

            b.contentDayBg6.setLayoutParams(74, 92, marginTop = 4)
            b.contentDayGold11.setLayoutParams(-2, -2, marginTop = 14)
              b.contentDayGold11.apply {
                  setTextSizeDp(this, 20)

              }
        b.contentDayGold12.apply {
            setTextSizeDp(this, 12)

        }


        b.contentDayTime7.apply {
            setTextSizeDp(this, 14)

        }

        b.contentDayBg7.setLayoutParams(74, 92, marginTop = 4)
        b.contentDayGold13.setLayoutParams(-2, -2, marginTop = 14)
        b.contentDayGold13.apply {
            setTextSizeDp(this, 20)

        }
        b.contentDayGold14.apply {
            setTextSizeDp(this, 12)

        }



        // 领取金币提醒
        b.remindGetGoldIv.setLayoutParams(272, 64)

        // 最近观看
        // 最近观看图标
        b.dailyLastWatchIv.setLayoutParams(24, 24, marginTop = 6)
        // 最近观看标题
        b.dailyLastWatchTv.setLayoutParams(-2, 24, marginTop = 6)
        b.dailyLastWatchTv.apply {
            setTextSizeDp(this, 20)
        }
        // 最近观看条目容器
        b.lastWatchNameLL1.setLayoutParams(101, -2, marginTop = 10)
        b.lastWatchNameLL2.setLayoutParams(101, -2, marginTop = 10)
        b.lastWatchNameLL3.setLayoutParams(101, -2, marginTop = 10, marginRight = 16)
        // 最近观看图片
        lastWatchImages.forEach {
            // These loops rely on the lists filled in onCreate before applyStyles runs.
            it.setLayoutParams(101, 152)
        }
        // 最近观看剧名
        lastWatchNames.forEach {
            it.setLayoutParams(-2, 40)
            setTextSizeDp(it, 14)
        }

        // 都在看
        b.dailyBothWatchIv.setLayoutParams(24, 24, marginTop = 14)
        b.dailyBothWatchTv.setLayoutParams(-2, 24, marginTop = 14)
        b.dailyBothWatchTv.apply {
            setTextSizeDp(this, 20)
        }
        // 都在看条目容器
        b.lastWatchNameLL4.setLayoutParams(101, -2, marginTop = 10)
        b.lastWatchNameLL5.setLayoutParams(101, -2, marginTop = 10)
        b.lastWatchNameLL6.setLayoutParams(101, -2, marginTop = 10, marginRight = 16)
        b.lastWatchNameLL7.setLayoutParams(101, -2, marginTop = 10)
        b.lastWatchNameLL8.setLayoutParams(101, -2, marginTop = 10)
        b.lastWatchNameLL9.setLayoutParams(101, -2, marginTop = 10, marginRight = 16)
        // 都在看图片
        bothWatchImages.forEach {
            it.setLayoutParams(101, 152)
        }
        // 都在看剧名
        bothWatchNames.forEach {
            // Title views get height 40 and text size 14, the same as the recent-watch titles.
            it.setLayoutParams(-2, 40)
            setTextSizeDp(it, 14)
        }
    }
}
