package com.lansanex.guaziskits.view.player

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.constraintlayout.widget.Group
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.lansanex.guaziskits.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.GSYVideoType

class CoverVideo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    StandardGSYVideoPlayer(context, attrs) {

    private var coverImage: ImageView? = null
    private var coverView: View? = null
    private var controlGroup: Group? = null

    override fun getLayoutId(): Int =
        2131558676

    override fun init(context: Context?) {
        super.init(context)
        coverImage = findViewById(R.id.cover)
        controlGroup = findViewById(R.id.control_group)
        coverView = findViewById(R.id.cover_view)

        mThumbImageViewLayout?.let {
            // The thumb is made visible only when mCurrentState is -1, 0 or 7. Other values leave
            // its current visibility.
            if (mCurrentState == -1 || mCurrentState == 0 || mCurrentState == 7) {
                it.visibility = VISIBLE
            }
        }

        setNeedOrientationUtils(false)
        setNeedLockFull(false)

        coverView?.setOnTouchListener(this)
    }

    fun setCoverImage(url: String?, res: Int) {
        coverImage?.let {
            val loader = Glide.with(context.applicationContext)
            loader.setDefaultRequestOptions(RequestOptions().frame(1000000L).centerCrop().error(res))
            loader.load(url).into(it)
        }
    }

    override fun onClickUiToggle(event: MotionEvent?) {
        // Set before super.onClickUiToggle runs, so any callbacks it triggers already see the start as
        // user-driven.
        byStartedClick = true
        super.onClickUiToggle(event)
        hideAllWidget()
        // changeUiToPlayingClear() runs only when mCurrentState is 2 and the bottom container is
        // still visible after the base handling.
        if (mCurrentState == 2 && mBottomContainer?.visibility == VISIBLE) {
            changeUiToPlayingClear()
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // A touch on the cover reveals the bottom container and removes the cover. Returning false
        // leaves the event unconsumed.
        if (v?.id == R.id.cover_view) {
            mBottomContainer?.visibility = VISIBLE
            coverView?.visibility = GONE
            return false
        }
        return super.onTouch(v, event)
    }

    override fun cloneParams(from: GSYBaseVideoPlayer, to: GSYBaseVideoPlayer) {
        super.cloneParams(from, to)
        // Both players must be CoverVideo, or these casts throw ClassCastException.
        val sampleCoverVideoGSY = from as CoverVideo
        val sampleCoverVideo = to as CoverVideo
        sampleCoverVideo.mShowFullAnimation = sampleCoverVideoGSY.mShowFullAnimation
    }

    var byStartedClick = false

    override fun changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow()
        // Unless the user started playback, the bottom container and start button are kept hidden.
        if (!byStartedClick) {
            setViewShowState(mBottomContainer, INVISIBLE)
            setViewShowState(mStartButton, INVISIBLE)
        }
    }

    override fun showDragProgressTextOnSeekBar(progress: Boolean, secProgress: Int) {
        if (progress) {
            // secProgress is treated as a percentage. For example, 40 with a duration of 90000
            // gives 3600000 / 100 = 36000. When progress is false nothing is updated.
            val duration = duration
            // 显示 当前时长
            mCurrentTimeTextView?.text =
                CommonUtil.stringForTime(secProgress.times(duration) / 100)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Marks playback as user-driven, so changeUiToPlayingBufferingShow and changeUiToPlayingShow
        // stop hiding the bottom container and start button.
        byStartedClick = true
        controlGroup?.visibility = VISIBLE
        super.onStartTrackingTouch(seekBar)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        super.onStopTrackingTouch(seekBar)
        controlGroup?.visibility = GONE
    }

    override fun onSurfaceUpdated(surface: Surface?) {
        super.onSurfaceUpdated(surface)
        // The thumb is hidden by setting visibility directly, because setViewShowState drops hide
        // requests for it.
        if (mThumbImageViewLayout?.visibility == VISIBLE) {
            mThumbImageViewLayout.visibility = INVISIBLE
        }
    }

    override fun onSurfaceAvailable(surface: Surface?) {
        super.onSurfaceAvailable(surface)
        // The thumb is hidden here only when GSYVideoType.getRenderType() is non-zero.
        if (GSYVideoType.getRenderType() != 0 &&
            mThumbImageViewLayout?.visibility == VISIBLE
        ) {
            mThumbImageViewLayout.visibility = INVISIBLE
        }
    }

    override fun setViewShowState(view: View?, visibility: Int) {
        // The thumb can only be shown through here; requests to hide it are ignored
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return
        }
        super.setViewShowState(view, visibility)
    }

    override fun startAfterPrepared() {
        super.startAfterPrepared()
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mStartButton, INVISIBLE)
        setViewShowState(mBottomProgressBar, VISIBLE)
    }

    override fun changeUiToNormal() {
        super.changeUiToNormal()
        // Resetting the flag makes later changeUiToPlayingBufferingShow and changeUiToPlayingShow
        // calls hide the bottom container and start button again until the next user start.
        byStartedClick = false
    }

    override fun changeUiToPreparingShow() {
        super.changeUiToPreparingShow()
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mStartButton, INVISIBLE)
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        if (!byStartedClick) {
            setViewShowState(mBottomContainer, INVISIBLE)
            setViewShowState(mStartButton, INVISIBLE)
        }
        // The cover returns after changeUiToPlayingShow, so the next touch on it goes through onTouch again.
        coverView?.visibility = VISIBLE
    }

    /**
     * Empty override, so the base touchDoubleUp handling never runs.
     */
    override fun touchDoubleUp(e: MotionEvent?) {}

    /** Readies the page for another part: the last part's completion block goes and the cover shows. */
    fun clear() {
        onCompleteBlock = null
        byStartedClick = false
        setViewShowState(mThumbImageViewLayout, VISIBLE)
    }

    /** Hides the seek overlay and starts the part given to setUp. */
    fun twoTouchGone() {
        controlGroup?.visibility = GONE
        startPlayLogic()
    }

    var onCompleteBlock: (() -> Unit)? = null
    override fun onAutoCompletion() {
        // The callback runs before super.onAutoCompletion(), so it sees the state from before the
        // base handling.
        onCompleteBlock?.invoke()
        super.onAutoCompletion()
    }
}
