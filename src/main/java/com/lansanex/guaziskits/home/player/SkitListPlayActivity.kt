/*
 * Plays a drama's episodes in a vertically paged RecyclerView, with one video player that is moved
 * into whichever page is current. Startup reads the skit id and name from the intent, then a chain
 * of view-model LiveData drives the flow: history info gives the starting episode, skit info
 * builds the adapter and player, the episode list fills the adapter, and a play position triggers
 * playPartAt. playPartAt records history for the outgoing episode, updates the current position
 * and part, and asks the view model to verify the episode. handlePartState then either plays the
 * returned URL, saving continue-watching info, or starts a purchase. The view model's curPlayPos
 * and curPart are the shared state that page callbacks, dialogs and playback completion all read
 * and write.
 */
package com.lansanex.guaziskits.home.player

import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import com.cylatia.base.activity.BaseActivity
import app.base.wechat.ThumbCallback as ShareCallback
import app.toast.ToastUtils
import app.common.ActivityLauncher
import app.common.AppConfig
import app.common.DimensionUtils as StatusBarUtils
import com.cylatia.video.listener.OnStateChangeListener
import com.cylatia.video.player.VideoPlayer
import com.cylatia.videokernel.impl.ijk.IjkVideoPlayer
import com.facebook.drawee.view.SimpleDraweeView
import com.quavatro.ingkee.logger.IKLog
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.UserManager
import com.lansanex.guaziskits.charge.UserCharDialogParam
import com.lansanex.guaziskits.charge.UserChargeDialog
import app.exit.ViewModelStoreHolder as ViewModelLocator
import com.lansanex.guaziskits.databinding.ActivitySkitPlayBinding
import com.lansanex.guaziskits.home.keepdrama.KeepDramaViewModel
import core.ui.home.player.listener.ControllerListener as OnControllerListener
import e.w.a.s.player.PlayerCallback as OnViewPagerListener
import com.lansanex.guaziskits.home.play.SkitPartAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The screen layout comes from ActivitySkitPlayBinding; onCreate must finish its binding setup
 * before initData starts the load chain.
 */
class SkitListPlayActivity : BaseActivity<ActivitySkitPlayBinding>(ActivitySkitPlayBinding::inflate) {

    private val tag = "SkitPlay"

    //剧集相关的
    private val mViewModel by lazy {
        // Both view models are resolved lazily through ViewModelLocator on first access, so
        // getPlaySkitName2 can fall back to mViewModel even before initData runs.
        ViewModelLocator.of(this).get(SkitPlayViewModel::class.java)
    }

    private val operationViewModel by lazy {
        ViewModelLocator.of(this).get(KeepDramaViewModel::class.java)
    }

    //当前播放剧集的封面
    private var imgUrl = ""

    /**
     * Stays null until currentSkitInfo delivers a skit, and each later delivery replaces it;
     * choosePart dereferences it with !!, so that path assumes skit info has already arrived.
     */
    private var partAdapter: SkitPartAdapter? = null

    //播放相关
    private var layoutManager: ViewPagerLayoutManager? = null
    /**
     * Created in initPlayer and released in onDestroy; the lifecycle methods use null-safe calls
     * so they do nothing before it exists.
     */
    private var player: VideoPlayer<IjkVideoPlayer>? = null
    private var playerController: CustomPlayerController? = null

    fun fitsSystemWindows(): Boolean {
        return false
    }

    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding?.let {
            // The status bar is transparent, so this spacer view is sized to the status bar height
            // to keep the header below it.
            it.statusBarView.layoutParams.height = StatusBarUtils.getStatusBarHeight(this)
            it.quitButton.setOnClickListener {
                mViewModel.quitPlaySkitCheck()
            }
            it.titleView.text = getPlaySkitName2()
        }

        initData()

        IKLog.d(tag, "是否允许截屏======>${UserManager.canScreenShot()}")
        // FLAG_SECURE blocks screenshots and screen recording of this window for users who are not
        // allowed to capture it.
        if (!UserManager.canScreenShot()) {//禁止截屏
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

    }

    private fun initData() {
        // -1 is the default used when the intent has no playSkitId, so a launch without an id
        // closes the screen before any observers are registered.
        if (getPlaySkitId2() == -1) {
            finish()
            return
        }
        mViewModel.playSkitId = getPlaySkitId2()
        mViewModel.playSkitName = getPlaySkitName2()

        // The observers are attached first, and prepareCheck is called only afterwards.
        initObserve()
        mViewModel.prepareCheck()

    }

    private fun getPlaySkitId2(): Int {
        return intent?.getIntExtra("playSkitId", -1) ?: -1
    }

    private fun getPlaySkitName2(): String {
        // When the intent has no name, the name already stored in the view model is used.
        return intent?.getStringExtra("playSkitName") ?: mViewModel.playSkitName
    }


    private fun initObserve() {

        // A history bean with total_part of zero or less stops the chain here, so no skit info is
        // requested and no player is built.
        mViewModel.historyInfo.observe(this) { bean ->
            if (bean.total_part <= 0) {//无剧
                return@observe
            }
            mViewModel.playSkitTotalPart = bean.total_part
            mViewModel.playSkitHistoryPartId = bean.history_part
            //拿到播放集ID了，拿剧集信息
            mViewModel.getPlayPartBelongSkitInfo(bean.history_part)

        }

        // Each non-null skit info creates a new adapter and player and requests episodes 1 through
        // playSkitTotalPart, the total saved by the history observer. For example, a total of 20
        // requests parts 1..20.
        mViewModel.currentSkitInfo.observe(this) { info ->
            info?.let {
                //记录剧的名称
                mViewModel.playSkitName = info.name
                //设置播放器UI
                partAdapter = SkitPartAdapter(info)
                initPlayer()

                //获取所有集信息
                mViewModel.getAllPartInfo(1, mViewModel.playSkitTotalPart)

                imgUrl = info.img_url
                playerController?.let {
                    it.setSubscript(info.is_subscribed)
                }

            }

        }

        mViewModel.currentSkitIsSubscript.observe(this) {
            playerController?.let { cc ->
                cc.setSubscript(it)
            }
        }
        mViewModel.allPartOfSkit.observe(this) {
            // A null or empty episode list shows a toast and leaves the adapter empty, so no page
            // can start playback.
            if (it.parts == null || it.parts.isEmpty()) {
                ToastUtils.show("该剧暂时无法播放，已为您推荐相似剧集")
            } else {
                partAdapter?.let { a ->
                    a.setData(it.parts)
                }
                partAdapter?.let { a ->
                    a.loadMoreEnabled = false
                }
            }
        }

        // The jump is instant, and playPartAt sets curPlayPos right away. When the page callback
        // later reports the same position, its equality check skips a second play.
        mViewModel.curPlayPosLiveData.observe(this) {
            val position = it

            viewBinding!!.recyclerView.scrollToPosition(position)

            playPartAt(position)
        }

        mViewModel.playPartBean.observe(this) {
            it?.let {
                Log.d(tag, "剧集校验成功=====》state == ${it.state}  url===${it.resource_url}")
                handlePartState(it)
            }
        }

        // The recharge dialog shows the current episode's name and coin price. Only a successful
        // recharge retries the purchase of curPart; if curPart is null, a toast is shown instead.
        mViewModel.moneyNotEnoughLiveData.observe(this) {
            val partInfo = it
            val manager = supportFragmentManager
            UserChargeDialog.display(
                manager,
                UserCharDialogParam(
                    null,
                    mViewModel.playSkitName,
                    mViewModel.playSkitId,
                    partInfo.name,
                    partInfo.coin,
                    1,
                    null
                )
            ) { _, rechargeSuccess ->
                if (rechargeSuccess) {//充值成功，购买当前集
                    mViewModel.curPart?.let {
                        mViewModel.buyCurrentPart(it)
                    } ?: kotlin.run {
                        ToastUtils.show("当前剧集暂不能播放")
                    }
                }
            }
        }

        // The screen finishes whichever button is chosen; only a positive answer subscribes to the
        // skit first.
        mViewModel.showSubscriptDialog.observe(this) {
            SubscriptDialog {
                if (it) {
                    operationViewModel.subscriptDrama(mViewModel.playSkitId, 0)
                }
                finish()
            }.show(supportFragmentManager, "")
        }

        mViewModel.showRemindUpdateDialog.observe(this) {
            //设置剧更新提醒
            val remindSkitDialog = RemindSkitDialog(
                "更新提醒",
                "马上点击更新提醒，第一时间收到你追的精彩好剧的更新",
                R.mipmap.set_reminder_icon
            ) {
                finish()
            }
            remindSkitDialog.show(supportFragmentManager, "")
        }
        // Accepting the recommendation opens a new instance of this same activity with the
        // recommended skit's id and name as extras. The current screen finishes in either case.
        mViewModel.showRecommendDialog.observe(this) { bean ->
            //推荐弹窗
            val recommendSkitDialog = RecommendSkitDialog(bean.mp4_uri, bean.gif_uri, R.drawable.ic_album_placeholder_3_4) {
                if (it) {
                    ActivityLauncher.start(this, SkitListPlayActivity::class.java) {
                        bundleOf(
                            "playSkitId" to bean.skits_id,
                            "playSkitName" to bean.name
                        )
                    }
                }
                finish()
            }
            recommendSkitDialog.show(supportFragmentManager, "")
        }
        mViewModel.finishActLiveData.observe(this) {
            finish()
        }
    }

    /**
     * Off-shelf episodes (status 0) are rejected. VIP users go straight to locating the episode.
     * Other users buy an unpaid episode that has a coin price. For example, is_paid false with
     * coin 0 is treated as free and is located without buying.
     */
    fun choosePart(partInfo: PartInfo) {
        if (partInfo.status == 0) {
            ToastUtils.show("剧集下架中")
            return
        }
        val model = UserManager.getUserConfig()
        if (model?.isVip() == true) {
            mViewModel.getPlayPartIndexById(partAdapter!!.data, partInfo.no)
            return
        }
        if (!partInfo.is_paid && partInfo.coin > 0) {
            mViewModel.buyCurrentPart(partInfo)
        } else {
            mViewModel.getPlayPartIndexById(partAdapter!!.data, partInfo.no)
        }
    }

    /**
     * The three playable states all save continue-watching info and then play the verified URL. If
     * curPart is null, the saved episode number defaults to 1. PART_NO_PLAY starts a purchase of
     * curPart, and any other state is ignored.
     */
    private fun handlePartState(bean: VerifyPlayPartBean) {
        when (bean.partState) {
            SkitPlayViewModel.SkitPartState.PART_ONLY_VIP -> {
                AppConfig.saveContinueSkit(getPlaySkitId2(), getPlaySkitName2(), imgUrl, mViewModel.curPart?.no ?: 1)
                playUrl(bean.resource_url)
            }
            SkitPlayViewModel.SkitPartState.PART_NO_PLAY -> {
                mViewModel.curPart?.let {
                    mViewModel.buyCurrentPart(it)
                } ?: kotlin.run {
                    ToastUtils.show("当前剧集暂不能播放")
                }
            }
            SkitPlayViewModel.SkitPartState.PART_FREE -> {
                AppConfig.saveContinueSkit(getPlaySkitId2(), getPlaySkitName2(), imgUrl, mViewModel.curPart?.no ?: 1)
                playUrl(bean.resource_url)
            }
            SkitPlayViewModel.SkitPartState.PART_HAS_BUY -> {
                AppConfig.saveContinueSkit(getPlaySkitId2(), getPlaySkitName2(), imgUrl, mViewModel.curPart?.no ?: 1)
                playUrl(bean.resource_url)
            }

            else -> {}
        }
    }

    private fun initPlayer() {


        // At this point the player is only created and wired to its controller. It is not placed
        // in any page until playUrl attaches it.
        viewBinding?.recyclerView?.let {
            it.adapter = partAdapter
        }
        partAdapter?.let { a ->
            a.loadMoreEnabled = false
        }
        initLayoutManager()
        playerController = CustomPlayerController(this)
        playerController?.let {
            it.setControllerListener(videoControllerObj)
            it.setCustomerBottomListener(bottomListener)
        }
        player = VideoPlayer<IjkVideoPlayer>(this)
            .apply {
                setController(playerController)
            }
    }




    private fun attachPlayerView(playerParent: ViewGroup) {
        player?.let {
            // A view can have only one parent, so the player is detached from the previous page
            // first; otherwise addView would throw IllegalStateException.
            val parent: ViewParent = it.parent ?: return@let
            (parent as ViewGroup).removeView(player)
        }
        // -1 is MATCH_PARENT for both dimensions. Index 0 makes the player the first child, so
        // later siblings such as the cover image are drawn above it.
        val rl = RelativeLayout.LayoutParams(-1, -1)
        rl.setMargins(0, 0, 0, 0)
        playerParent.addView(player, 0, rl)
    }

    private val videoControllerObj = object : OnControllerListener {
        override fun onSecondClicked(v: View) {
            ToastUtils.show("短剧更新会第一时间通知您～")
        }

        override fun onFirstClicked(v: View) {
            // When the subscribe result arrives, the follow button is hidden and
            // currentSkitIsSubscript is set to true, which in turn updates the controller through
            // that LiveData's observer.
            operationViewModel.dramaSubscript.observe(this@SkitListPlayActivity) { code ->
                //关注回调
                v.visibility = View.GONE
                mViewModel.currentSkitIsSubscript.value = true
            }


            operationViewModel.subscriptDrama(mViewModel.playSkitId, 0)

        }

        override fun onZDetailClicked() {
            operationViewModel.shareDrama(mViewModel.playSkitId, object : ShareCallback {
                override fun onStateChanged(state: Int, message: String?) {
                    super.onStateChanged(state, message)
                    // The share callback's state is handled on the main thread through a new
                    // coroutine.
                    CoroutineScope(Dispatchers.Main).launch {
                        when (state) {

                            ShareCallback.STATE_SUCCESS -> {
                            }

                            ShareCallback.STATE_START -> {
                            }

                            ShareCallback.STATE_FAILED -> {
                            }
                        }
                    }
                }

            })
        }
    }
    private val bottomListener = object : CustomerPlayerBottomView.CustomerListener {
        override fun onChoosePartClick() {
            //弹窗选剧集
            partAdapter?.let {
                (it.data).let {
                    // Reads the adapter entry at curPlayPos, so that index has to be inside the
                    // loaded list. The dialog is given both the episode number and the list
                    // position.
                    val partInfo = it[mViewModel.curPlayPos]
                    partInfo?.let {
                        ChoosePartDialog(
                            mViewModel.playSkitName,
                            mViewModel.playSkitTotalPart,
                            mViewModel.playSkitId,
                            partInfo.no,
                            mViewModel.curPlayPos,
                            imgUrl
                        ).show(supportFragmentManager, ChoosePartDialog::class.java.name)
                    }
                }
            }
        }
    }

    private fun initLayoutManager() {

        layoutManager = ViewPagerLayoutManager(this)
        viewBinding?.recyclerView?.let {
            it.layoutManager = layoutManager
        }
        layoutManager!!.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onRetry() {
            }

            // This fires when the user or a smooth scroll settles on a page. Reselecting the
            // current position is ignored, so only a real change starts playback.
            override fun onPartSelected(position: Int, isBottom: Boolean) {//每次切换播放

                if (position == mViewModel.curPlayPos) {
                    //相同就不管了
                    return
                }
                Log.d(tag, "onPageSelected 开始播放  position==$position")

                //播放
                playPartAt(position)
            }

            override fun onPartStateChanged(isNext: Boolean, position: Int) {

            }

        })
    }

    /**
     * 拿到当前有效数据，播放相应集数
     */
    private fun playPartAt(position: Int) {

        // Before switching, the outgoing episode's playback position is saved, using the player's
        // current position for the previous curPart.
        val preCurPart = mViewModel.curPart
        player?.let {
            //记录上次播放位置
            if (preCurPart != null) {
                mViewModel.addDramaPlayHistory(
                    preCurPart.no,
                    mViewModel.playSkitId,
                    it.getCurrentPosition()
                )
            }
        }

        //更新当前播放集
        val partCount = partAdapter?.data?.size
        // curPlayPos moves only when the position is in range, or when there is no adapter yet.
        // For example, with 10 parts, position 10 after the last episode ends leaves curPlayPos at
        // 9, and the check below logs an index error, so playback stops at the end.
        if (partCount == null || position in 0 until partCount) {
            mViewModel.curPlayPos = position
        }
        val adapter = partAdapter ?: return
        val list = adapter.data
        if (position in 0 until list.size) {
            list[position].let {
                mViewModel.curPart = it

                //调用校验
                IKLog.d(
                    tag,
                    "播放集待校验，下标--->position=$position  " +
                            "name=${it.name}  " +
                            "id=${it.no}" +
                            " 是否下架=${it.status == 0}" +
                            " 是否购买=${it.is_paid}" +
                            " 集金币=${it.coin}"
                )

                // For an off-shelf episode that has a successor, curPart becomes the next episode
                // and the list smooth-scrolls to it. curPlayPos still holds the old index, so
                // onPartSelected sees a new position and plays it. For example, off-shelf 3 leads
                // to playPartAt(4). An off-shelf last episode falls through to verification.
                if (it.status == 0 && (mViewModel.curPlayPos + 1) < list.size) {//已下架且后面还有集，自动切到下一集
                    mViewModel.curPart = list[mViewModel.curPlayPos + 1]
                    viewBinding!!.recyclerView.smoothScrollToPosition(mViewModel.curPlayPos + 1)
                } else if (!it.is_paid && it.coin > 0) {
                    // The verification result comes back through playPartBean and is handled in
                    // handlePartState.
                    mViewModel.verifyPart(mViewModel.playSkitId, it.no)
                } else {
                    mViewModel.verifyPart(mViewModel.playSkitId, it.no)
                }
            }
        } else {
            IKLog.d(tag, "播放集下标错误，下标--->position=$position")
        }

    }

    private fun playUrl(url: String?) {
        IKLog.d(tag, "播放链接========》$url  uriUrl======>${Uri.parse(url)}")
        layoutManager?.let {
            // If the current page has not been laid out yet, findViewByPosition returns null and
            // nothing is attached or played.
            val itemView: View? = it.findViewByPosition(mViewModel.curPlayPos)
            itemView?.let {
                val playerParent = itemView.findViewById<RelativeLayout>(R.id.videoViewRlRoot)
                val coverView = itemView.findViewById<SimpleDraweeView>(R.id.cover_iv)
                attachPlayerView(playerParent)
                // The bottom bar shows the skit name joined to the episode name by a middle dot.
                val partName = "${getPlaySkitName2()}·" + mViewModel.curPart?.name
                player?.let { pr ->
                    //设置名称
                    playerController?.let { controller ->
                        controller.bottomView?.let {
                            it.setPartName(partName)
                        }
                    }
                    pr.setUrl(url)
                    pr.setOnStateChangeListener(object : OnStateChangeListener {
                        override fun onPlayerStateChanged(playState: Int) {
                        }

                        override fun onPlayStateChanged(playState: Int) {
                            IKLog.d(tag, "playState====$playState")
                            when (playState) {
                                // Once buffering completes, the video duration is stored. The
                                // cover image is hidden after a single 300 ms countdown, so the
                                // first frame can render before it disappears.
                                2 -> {//缓冲完成
                                    IKLog.d(tag, "视频缓冲完成")
                                    mViewModel.curVideoTime = pr.getDuration()
                                    object : CountDownTimer(300, 300) {
                                        override fun onTick(millisUntilFinished: Long) {
                                        }

                                        override fun onFinish() {
                                            coverView.visibility = View.GONE
                                        }
                                    }.start()
                                }
                                // State 5 is playback completion. Scrolling and calling
                                // playPartAt() both target curPlayPos + 1. The page callback then
                                // sees the already-updated position and returns.
                                5 -> {
                                    //播放完态，自动播放下一集
                                    viewBinding!!.recyclerView.smoothScrollToPosition(mViewModel.curPlayPos + 1)
                                    // Past the last episode, the range checks in playPartAt leave
                                    // the position unchanged and nothing new plays.
                                    playPartAt(mViewModel.curPlayPos + 1)

                                }

                            }
                        }

                    })

                    // start is called immediately and again 300 ms later through a posted
                    // runnable. The runnable reads the player field when it runs, not the captured
                    // instance.
                    pr.start()

                    //延迟后再次开始播放
                    pr.postDelayed({ player?.start() }, 300)

                }
            }

        }
    }

    /**
     * Back does not finish directly. Leaving goes through quitPlaySkitCheck, and the screen closes
     * through finishActLiveData or one of the dialog callbacks.
     */
    override fun onBackPressed() {
        mViewModel.quitPlaySkitCheck()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released when the activity is destroyed, after the base class teardown.
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        IKLog.d(tag, "onPause----视频播放pause")
        // Playback pauses whenever the activity leaves the foreground and resumes in onResume.
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        IKLog.d(tag, "onResume------视频播放start")
        player?.resume()
    }

}
