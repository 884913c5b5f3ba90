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
import e.b.a.b
import e.b.a.p.f_2
import e.t.a.j.a
import e.t.a.j.d_2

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

    override fun y(context: Context?) {
        super.y(context)
        coverImage = findViewById(R.id.cover)
        controlGroup = findViewById(R.id.control_group)
        coverView = findViewById(R.id.cover_view)

        Q0?.let {
            // Q0 is made visible only when j is -1, 0 or 7. Other values leave its current
            // visibility.
            if (j == -1 || j == 0 || j == 7) {
                it.visibility = VISIBLE
            }
        }

        setNeedOrientationUtils(false)
        setNeedLockFull(false)

        coverView?.setOnTouchListener(this)
    }

    fun loadCoverImage(url: String?, res: Int) {
        coverImage?.let {
            val loader = b.t(context.applicationContext)
            loader.v(f_2().l(1000000L).k().j(res))
            loader.q(url).A0(it)
        }
    }

    override fun p0(event: MotionEvent?) {
        // Set before super.p0 runs, so any callbacks it triggers already see the start as
        // user-driven.
        byStartedClick = true
        super.p0(event)
        f0()
        // n1() runs only when j is 2 and P0 is still visible after the base handling.
        if (j == 2 && P0?.visibility == VISIBLE) {
            n1()
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // A touch on the cover reveals P0 and removes the cover. Returning false leaves the event
        // unconsumed.
        if (v?.id == R.id.cover_view) {
            P0?.visibility = VISIBLE
            coverView?.visibility = GONE
            return false
        }
        return super.onTouch(v, event)
    }

    override fun R0(from: GSYBaseVideoPlayer, to: GSYBaseVideoPlayer) {
        super.R0(from, to)
        // Both players must be CoverVideo, or these casts throw ClassCastException.
        val sampleCoverVideoGSY = from as CoverVideo
        val sampleCoverVideo = to as CoverVideo
        sampleCoverVideo.d1 = sampleCoverVideoGSY.d1
    }

    var byStartedClick = false

    override fun c0() {
        super.c0()
        // Unless the user started playback, P0 and E0 are kept hidden.
        if (!byStartedClick) {
            x0(P0, INVISIBLE)
            x0(E0, INVISIBLE)
        }
    }

    override fun z0(progress: Boolean, secProgress: Int) {
        if (progress) {
            // secProgress is treated as a percentage. For example, 40 with a duration of 90000
            // gives 3600000 / 100 = 36000. When progress is false nothing is updated.
            val duration = duration
            // 显示 当前时长
            L0?.text =
                a.r(secProgress.times(duration) / 100)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Marks playback as user-driven, so c0 and d0 stop hiding P0 and E0.
        byStartedClick = true
        controlGroup?.visibility = VISIBLE
        super.onStartTrackingTouch(seekBar)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        super.onStopTrackingTouch(seekBar)
        controlGroup?.visibility = GONE
    }

    override fun g(surface: Surface?) {
        super.g(surface)
        // Q0 is hidden by setting visibility directly, because x0 drops hide requests for it.
        if (Q0?.visibility == VISIBLE) {
            Q0.visibility = INVISIBLE
        }
    }

    override fun a(surface: Surface?) {
        super.a(surface)
        // Q0 is hidden here only when d_2.a() is non-zero.
        if (d_2.a() != 0 &&
            Q0?.visibility == VISIBLE
        ) {
            Q0.visibility = INVISIBLE
        }
    }

    override fun x0(view: View?, visibility: Int) {
        // Q0 can only be shown through here; requests to hide it are ignored
        if (view == Q0 && visibility != VISIBLE) {
            return
        }
        super.x0(view, visibility)
    }

    override fun R() {
        super.R()
        x0(P0, INVISIBLE)
        x0(E0, INVISIBLE)
        x0(R0, VISIBLE)
    }

    override fun a0() {
        super.a0()
        // Resetting the flag makes later c0 and d0 calls hide P0 and E0 again until the next user
        // start.
        byStartedClick = false
    }

    override fun e0() {
        super.e0()
        x0(P0, INVISIBLE)
        x0(E0, INVISIBLE)
    }

    override fun d0() {
        super.d0()
        if (!byStartedClick) {
            x0(P0, INVISIBLE)
            x0(E0, INVISIBLE)
        }
        // The cover returns after d0, so the next touch on it goes through onTouch again.
        coverView?.visibility = VISIBLE
    }

    /**
     * Empty override, so the base F0 handling never runs.
     */
    override fun F0(e: MotionEvent?) {}

    var onCompleteBlock: (() -> Unit)? = null
    override fun h() {
        // The callback runs before super.h(), so it sees the state from before the base handling.
        onCompleteBlock?.invoke()
        super.h()
    }
}
