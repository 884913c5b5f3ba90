/*
 * Runs the app's launch screen. It shows a privacy consent dialog unless consent is already
 * recorded. After consent it readies app components, restores session and push state for a
 * logged-in user, builds the splash-ad listeners and SplashAdManager, requests the ad after one
 * second (or once AdSdkHelper calls back) and starts a six-second fallback timer. The ad's close
 * callback or the timer's finish calls openNextScreen, which preloads a splash ad, reports a
 * start-page event and passes the intent's URI to the login or home screen. The handler, timer,
 * listeners and manager are fields that these steps share, and onDestroy releases them.
 */
package com.lansanex.guaziskits

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.MediationPreloadRequestInfo

import com.cylatia.base.activity.BaseActivity
import com.cylatia.track.Trackers
import com.quavatro.ingkee.logger.IKLog

import com.lansanex.guaziskits.home.HomeActivity
import com.lansanex.guaziskits.login.SilentLoginActivity
import com.lansanex.guaziskits.trackbean.GuaZiAdDataClickTrack
import com.lansanex.guaziskits.trackbean.GuaZiAdDataFillTrack
import com.lansanex.guaziskits.trackbean.GuaZiAdDataRequestTrack
import com.lansanex.guaziskits.trackbean.GuaZiAdDataShowTrack
import com.lansanex.guaziskits.trackbean.GuaZiAppStartPageShow
import com.lansanex.guaziskits.trackbean.GuaZiPopClickTrack
import com.lansanex.guaziskits.trackbean.GuaZiPopShowTrack
import com.lansanex.guaziskits.view.dialog.InkeDialogTwoButton
import com.lansanex.guaziskits.webview.CommonWebActivity
import com.lansanex.guaziskits.webview.WebKitParam

import app.device.DeviceInfo
import app.bootstrap.ComponentCenter
import app.common.ActivityLauncher
import app.common.AppConfig
import app.common.DialogUtils
import account.data.PushFacade
import app.resource.ResourceHelper as ResourceStrings
import ad.AdSdkHelper
import ad.splash.SplashAdManager
import app.exit.DisplayUtil
import com.lansanex.guaziskits.databinding.ActivityLauncherBinding
import com.gyf.immersionbar.ImmersionBar
import route.GuaziskitsRoute

/**
 * The binding comes from BaseActivity through ActivityLauncherBinding::inflate, and its
 * splashContainer holds the rendered ad view.
 */
class LauncherActivity : BaseActivity<ActivityLauncherBinding>(ActivityLauncherBinding::inflate) {

    /**
     * Every IKLog.d call in the ad listeners uses this tag.
     */
    private val logTag = "LauncherActivity_AD"
    /**
     * Sent as ad_placement_name in every ad track event from this screen.
     */
    private val adName = "开屏广告"
    /**
     * Used both as the slot requested in fetchSplashAd and as ad_placement_id in every ad track
     * event, so changing it changes both.
     */
    private val adSlotId = "YOUR_SPLASH_SLOT_ID"
    /**
     * Chosen once when the activity is constructed, from AppConfig.isHostConfigEnabled(); only
     * preloadSplashAd reads it.
     */
    private val preloadSlotId = if (AppConfig.isHostConfigEnabled()) "YOUR_PRELOAD_SLOT_ID_A" else "YOUR_PRELOAD_SLOT_ID_B"
    /**
     * Created in setUpSplashAd. It holds the rendered CSJSplashAd, so the listeners read the
     * mediation eCPM through it.
     */
    private var splashAdHelper: SplashAdManager? = null
    /**
     * Kept as a field because SplashAdManager receives it at construction; onDestroy clears it.
     */
    private var csjSplashAdListener: TTAdNative.CSJSplashAdListener? = null
    /**
     * Main-looper handler used only for the one-second delayed ad request.
     */
    private var handler: Handler? = null
    /**
     * Six-second fallback that calls openNextScreen if no ad has shown; cancelled when the ad
     * shows and again in openNextScreen.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Assigned only when the SDK is not ready at the delayed check; onDestroy passes it, null or
     * not, to removeConsentCallback.
     */
    private var privacyCallback: AdSdkHelper.ConsentCallback? = null

    // region Lifecycle

    override fun isTransparentStatusBar(): Boolean = true

    /**
     * Keeps a transparent status bar and turns off the dark font mode for its icons.
     */
    override fun initStatusBar(bar: ImmersionBar) {
        bar.transparentStatusBar()
        bar.statusBarDarkFont(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before the early-finish check, so the handler exists even when the activity
        // closes at once.
        handler = Handler(Looper.getMainLooper())

        // The activity finishes without showing anything when it is brought to the front of an
        // existing task or opened by a URI whose host is "linkedme". In that path no timer or ad
        // request is started, so openNextScreen is never reached.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0
            || "linkedme" == intent.data?.host
        ) {
            finish()
            return
        }
        checkPrivacy()
    }

    override fun onDestroy() {
        // Unregisters the pending SDK callback so fetchSplashAd cannot run on a destroyed
        // activity.
        AdSdkHelper.removeConsentCallback(privacyCallback)
        countDownTimer?.cancel()
        countDownTimer = null
        // Drops the delayed ad check if it has not fired yet.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        splashAdListener = null
        csjSplashAdListener = null
        super.onDestroy()
        // The ad manager is destroyed only after super.onDestroy.
        splashAdHelper?.destroy()
        splashAdHelper = null
    }

    // endregion

    // region SDK Init (after privacy agreed)

    private fun checkPrivacy() {
        // The lambda runs at once when consent is already recorded; otherwise it runs when a
        // dialog button is pressed.
        showLaunchPrivacyDialog { agreed ->
            if (!agreed) {
                finish()
                return@showLaunchPrivacyDialog
            }
            // Components are readied only after the user agrees.
            ComponentCenter.readyAll(application)


            // For a logged-in user, the session id is set to the user id, user watchers are
            // notified, and push is registered with the id converted to Int.
            if (UserManager.isLoggedIn()) {

                DeviceInfo.setSessionId(  UserManager.getUserId())

                UserManager.dispatchUserWatchers()

                PushFacade.getInstance().registerOnLogin(UserManager.getUserId().toInt())

            }



            // Order matters: setUpSplashAd creates splashAdHelper, which fetchSplashAd later uses,
            // and the timer starts last as the fallback exit.
            setUpSplashAd()
            postDelayedCheck()
            startCountDownTimer()
        }
    }

    // endregion

    // region Navigation

    private fun openNextScreen() {
        // Cancels the timer so that its onFinish cannot navigate a second time after the ad has
        // closed.
        countDownTimer?.cancel()
        // Preloads a splash ad through the mediation manager, using preloadSlotId, before leaving.
        preloadSplashAd()
        binding?.splashContainer?.removeAllViews()

        val uri = intent.data

        val startType = if (uri == null || uri.toString().isEmpty()) {
            null
        } else {
            val destinationUrl = GuaziskitsRoute.parseUrl(uri.toString())?.first
            if (destinationUrl?.contains("guaziskits://") == true) 2 else null
        }

        // notify_status is 1 when notifications are enabled for the app, otherwise 0.
        val notificationEnable = if (NotificationManagerCompat.from(this@LauncherActivity).areNotificationsEnabled()) 1 else 0
        val startPageTrackBean = GuaZiAppStartPageShow(1, startType, notify_status = notificationEnable)
        Trackers.sendTrackData(startPageTrackBean)

        val userCacheExpireTime = AppConfig.lastLoginTimeMillis
        // 129600000 ms is 36 hours. A last login 40 hours ago goes to SilentLoginActivity; one 10
        // hours ago goes straight to HomeActivity.
        val nextIntent = if (System.currentTimeMillis() - userCacheExpireTime > 129600000L) {
            Intent(this, SilentLoginActivity::class.java)
        } else {
            Intent(this, HomeActivity::class.java)
        }
        // Forwards the original URI so the next screen receives the same data.
        nextIntent.data = uri
        startActivity(nextIntent)
        // Finishes so that Back from the next screen does not return here.
        finish()
    }

    // endregion

    // region Splash Ad Setup

    private fun setUpSplashAd() {
        // This listener is attached to the ad in onSplashRenderSuccess, so it only gets events for
        // an ad that rendered.
        splashAdListener = object : CSJSplashAd.SplashAdListener {
            override fun onSplashAdClick(csjSplashAd: CSJSplashAd) {
                IKLog.d(logTag, "splash click")
                // eCPM fields are read from the ad stored in splashAdHelper; each falls back to an
                // empty string when no ad or mediation info is present.
                val showEcpm = splashAdHelper?.getSplashAd()?.mediationManager?.showEcpm
                val splashAdClickTrackBean = GuaZiAdDataClickTrack(
                    ad_placement_id = adSlotId,
                    ad_source_id = showEcpm?.slotId ?: "",
                    ad_source = showEcpm?.sdkName ?: "",
                    ad_placement_type = 1,
                    ad_placement_name = adName,
                    ad_ecpm_number = showEcpm?.ecpm ?: ""
                )
                Trackers.sendTrackData(splashAdClickTrackBean)
            }

            override fun onSplashAdClose(csjSplashAd: CSJSplashAd, closeType: Int) {
                IKLog.d(logTag, "splash close")
                // Any closeType moves on to the next screen.
                openNextScreen()
            }

            override fun onSplashAdShow(csjSplashAd: CSJSplashAd) {
                IKLog.d(logTag, "splash show")
                // Stops the fallback timer so the six-second limit does not cut off a showing ad.
                countDownTimer?.cancel()
                val showEcpm = splashAdHelper?.getSplashAd()?.mediationManager?.showEcpm
                val splashAdShowTrackBean = GuaZiAdDataShowTrack(
                    result = 1,
                    ad_placement_id = adSlotId,
                    ad_source_id = showEcpm?.slotId ?: "",
                    ad_source = showEcpm?.sdkName ?: "",
                    ad_placement_type = 1,
                    ad_placement_name = adName,
                    ad_ecpm_number = showEcpm?.ecpm ?: ""
                )
                Trackers.sendTrackData(splashAdShowTrackBean)
            }
        }

        // Load and render callbacks for the request made through splashAdHelper, which receives
        // this listener.
        csjSplashAdListener = object : TTAdNative.CSJSplashAdListener {
            override fun onSplashLoadFail(csjAdError: CSJAdError) {
                IKLog.d(logTag, "splash load fail, errCode: ${csjAdError.code}, errMsg: ${csjAdError.msg}")
                // On a failed load, no ad may be stored yet, so the source fields may be empty and
                // ecpm may be "0".
                val showEcpm = splashAdHelper?.getSplashAd()?.mediationManager?.showEcpm
                val splashAdRequestTrackBean = GuaZiAdDataRequestTrack(
                    result = 0,
                    error_code = csjAdError.code.toString(),
                    error_detail = csjAdError.msg,
                    ad_placement_id = adSlotId,
                    ad_source_id = showEcpm?.slotId ?: "",
                    ad_source = showEcpm?.sdkName ?: "",
                    ad_placement_type = 1,
                    ad_placement_name = adName,
                    ad_ecpm_number = showEcpm?.ecpm ?: "0"
                )
                Trackers.sendTrackData(splashAdRequestTrackBean)
            }

            override fun onSplashLoadSuccess() {
                IKLog.d(logTag, "splash load success")
                val showEcpm = splashAdHelper?.getSplashAd()?.mediationManager?.showEcpm
                val splashAdRequestTrackBean = GuaZiAdDataRequestTrack(
                    result = 1,
                    ad_placement_id = adSlotId,
                    ad_source_id = showEcpm?.slotId ?: "",
                    ad_source = showEcpm?.sdkName ?: "",
                    ad_placement_type = 1,
                    ad_placement_name = adName,
                    ad_ecpm_number = showEcpm?.ecpm ?: "0"
                )
                Trackers.sendTrackData(splashAdRequestTrackBean)
            }

            // A render failure is only tracked and does not navigate, so the countdown timer stays
            // the way forward. With a null error, code.toString() gives the text "null".
            override fun onSplashRenderFail(splashAd: CSJSplashAd?, csjAdError: CSJAdError?) {
                IKLog.d(logTag, "splash render fail, errCode: ${csjAdError?.code}, errMsg: ${csjAdError?.msg}")
                val splashAdRequestTrackBean = GuaZiAdDataFillTrack(
                    result = 0,
                    ad_placement_id = adSlotId,
                    ad_placement_type = 1,
                    ad_placement_name = adName,
                    error_detail = csjAdError?.msg,
                    error_code = csjAdError?.code.toString()
                )
                Trackers.sendTrackData(splashAdRequestTrackBean)
            }

            override fun onSplashRenderSuccess(csjSplashAd: CSJSplashAd) {
                IKLog.d(logTag, "splash render success")
                // The ad is stored first, so the getSplashAd calls below and in the listener read
                // this ad.
                splashAdHelper?.setSplashAd(csjSplashAd)
                splashAdHelper?.getSplashAd()?.splashAdListener = splashAdListener

                val splashView = csjSplashAd.splashView
                // The view is detached from any old parent, because Android throws if addView gets
                // a view that already has a parent.
                DisplayUtil.removeFromParent(splashView)
                binding?.splashContainer?.removeAllViews()
                binding?.splashContainer?.addView(splashView)

                val showEcpm = splashAdHelper?.getSplashAd()?.mediationManager?.showEcpm
                val splashAdRequestTrackBean = GuaZiAdDataFillTrack(
                    result = 1,
                    ad_placement_id = adSlotId,
                    ad_source_id = showEcpm?.slotId ?: "",
                    ad_source = showEcpm?.sdkName ?: "",
                    ad_placement_type = 1,
                    ad_placement_name = adName,
                    ad_ecpm_number = showEcpm?.ecpm ?: "0"
                )
                Trackers.sendTrackData(splashAdRequestTrackBean)
            }
        }
        // The manager is created last so that it receives the listener built above.
        splashAdHelper = SplashAdManager(this, csjSplashAdListener)
    }

    // endregion

    // region Ad Loading

    /**
     * Waits one second, then requests the splash ad, deferring the request
     * until the ad SDK is initialized if it is not yet.
     */
    private fun postDelayedCheck() {
        // If onDestroy has nulled the handler, nothing is posted and no request is made.
        handler?.postDelayed({
            if (AdSdkHelper.isSdkInitialized()) {
                fetchSplashAd()
            } else {
                // Wait until the ad SDK has finished initializing
                privacyCallback = AdSdkHelper.ConsentCallback {
                    fetchSplashAd()
                }
                // Not-null here, because the callback was assigned on the previous line.
                AdSdkHelper.waitForConsent(privacyCallback!!)
            }
        }, 1000)
    }

    private fun preloadSplashAd() {
        val adSlot = AdSlot.Builder().build()
        val info = MediationPreloadRequestInfo(
            7,
            adSlot,
            arrayListOf(preloadSlotId)
        )

        val adNum = 1
        val volume = 1
        // Requests one ad with a volume of 1 for the single preload slot.
        TTAdSdk.getMediationManager().preload(this, listOf(info), adNum, volume)
    }

    private fun fetchSplashAd() {
        // result -1 marks that a request was issued. The load callbacks then send 0 on
        // failure and 1 on success.
        val splashAdRequestTrackBean = GuaZiAdDataRequestTrack(
            result = -1,
            ad_placement_id = adSlotId,
            ad_placement_type = 1,
            ad_placement_name = adName
        )
        // Request tracking is sent before the ad is requested, so the -1 event always comes before
        // the load result.
        Trackers.sendTrackData(splashAdRequestTrackBean)
        splashAdHelper?.requestSplashAd(adSlotId)
    }

    // endregion

    // region Countdown

    private fun startCountDownTimer() {
        // Runs for 6000 ms in 1000 ms steps; the ticks do nothing, so only onFinish matters.
        countDownTimer = object : CountDownTimer(6000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                openNextScreen()
            }
        }
        countDownTimer?.start()
    }

    // endregion

    // region Privacy Dialog

    private var splashAdListener: CSJSplashAd.SplashAdListener? = null

    private fun showLaunchPrivacyDialog(onResult: (Boolean) -> Unit) {
        // When consent is already recorded, onResult(true) runs at once and no dialog or track
        // event appears.
        if (AppConfig.isPrivacyEnabled()) {
            onResult(true)
            return
        }

        val dialog = InkeDialogTwoButton(this, 2131558491)

        // Cancel, outside touches and the back key are all blocked, so only the two buttons can
        // close the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setBackKeyBlocked(true)

        dialog.setMessageText("隐私保护提示")

        val contentText = SpannableStringBuilder("欢迎来到示例应用！\n")
        contentText.append("为了更好地保护您的权益，在此为您介绍在服务的过程中我们将如何规范安全地收集、存储、保护、使用及对外提供您的信息，请您充分了解：请您在使用我们的服务前仔细阅读")
        // The span covers only the appended title text, so only that text can be clicked.
        contentText.append("《用户服务协议》", object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Opens the agreement URL from string resources in CommonWebActivity, with its
                // title, through the WEBKIT_PARAMS bundle key.
                val url = ResourceStrings.getString(2131820784)
                ActivityLauncher.startActivity(widget.context, CommonWebActivity::class.java) {
                    bundleOf("WEBKIT_PARAMS" to WebKitParam(url, "用户服务协议"))
                }
            }

            // Sets the link colour and removes the underline without calling super.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@LauncherActivity, 2131099895)
                ds.isUnderlineText = false
            }
        }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        contentText.append("及")
        contentText.append("《隐私政策》", object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Same as the agreement link, but uses the privacy policy URL and title.
                val url = ResourceStrings.getString(2131820783)
                ActivityLauncher.startActivity(widget.context, CommonWebActivity::class.java) {
                    bundleOf("WEBKIT_PARAMS" to WebKitParam(url, "隐私政策"))
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@LauncherActivity, 2131099895)
                ds.isUnderlineText = false
            }
        }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        contentText.append("。请您知悉，您同意隐私政策仅代表您已了解应用提供的功能，以及功能运行所需的必要个人信息，并不代表您已同意我们可以收集非必要个人信息，非必要个人信息会根据您使用过程中的授权情况单独征求您的同意。")
            .append("\n")

        contentText.append("相应设备权限并不会默认开启，当涉及重要或敏感的设备权限时，我们会在您使用到相应业务功能时，另行弹窗再次征得您的同意后开启；权限开启后，您还可以随时通过设备设置关闭权限；你不同意开启权限，将不会影响其他非相关业务功能的正常使用。针对个人敏感信息，我们会单独征得您的同意后进行处理。")
            .append("\n")
        contentText.append("如您同意，请点击\"同意\"开始接受我们的服务。")
        dialog.setContentText(contentText)

        // The content TextView needs LinkMovementMethod for the ClickableSpans to get clicks; a
        // transparent highlight hides the press tint.
        val messageTv = dialog.findViewById<TextView>(R.id.content_txt)
        messageTv.gravity = Gravity.LEFT
        messageTv.movementMethod = LinkMovementMethod.getInstance()
        messageTv.setHighlightColor(Color.TRANSPARENT)

        dialog.setOnBtnClickListener(object : InkeDialogTwoButton.OnButtonClickListener {
            override fun onRightClick(twoButton: InkeDialogTwoButton) {
                DialogUtils.dismiss(twoButton)
                // Records consent before onResult runs, and the agree click is tracked after the
                // post-consent setup has started.
                AppConfig.grantPrivacy()
                onResult(true)
                // pop_type 2 identifies this dialog; click_pos 21 is agree and 22 is refuse.
                val popClickTrackBean = GuaZiPopClickTrack(pop_type = 2, click_pos = 21)
                Trackers.sendTrackData(popClickTrackBean)
            }

            override fun onLeftClick(twoButton: InkeDialogTwoButton) {
                DialogUtils.dismiss(twoButton)
                // A refusal finishes the activity through the false branch of checkPrivacy.
                onResult(false)
                val popClickTrackBean = GuaZiPopClickTrack(pop_type = 2, click_pos = 22)
                Trackers.sendTrackData(popClickTrackBean)
            }
        })
        val popShowTrackBean = GuaZiPopShowTrack(pop_type = 2)
        // The show event is sent before the dialog is displayed.
        Trackers.sendTrackData(popShowTrackBean)
        DialogUtils.show(dialog)
    }

    // endregion
}
