/*
 * Runs the captcha entry screen for a phone number. It reads the phone and requestId from the
 * launching intent and shows the masked phone in the tip text. When the input is complete, it
 * sends the phone and the entered code to the view model. A 60-second countdown locks the resend
 * button. The requestId is stored in the view model's LiveData before the observer is attached, so
 * the observer restarts the countdown with that value. A UserManager watcher finishes the screen,
 * and onDestroy removes it along with the timer.
 */
package com.lansanex.guaziskits.login

import android.os.Bundle
import android.os.CountDownTimer
import androidx.activity.viewModels
import com.cylatia.base.activity.BaseActivity
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.UserManager
import com.lansanex.guaziskits.databinding.ActivityInputCaptchaBinding
import com.lansanex.guaziskits.login.captcha.CaptchaViewModel
import com.lansanex.guaziskits.view.CaptchaInputLayout
import app.bootstrap.ReadyCallback
import app.exit.clickWithDebounce as clickThrottle
import app.common.DimensionUtils

class InputCaptchaActivity : BaseActivity<ActivityInputCaptchaBinding>(ActivityInputCaptchaBinding::inflate) {
    
    private var phone: String = ""
    private var requestId: String = ""
    private var countDownTimer: CountDownTimer? = null
    
    private val viewModelLazy = viewModels<CaptchaViewModel>()
    
    // Hides the middle digits of the phone number; falls back to the plain number if it is too short
    private fun getMaskedPhone(): String {
        return try {
            // For example, "13812345678" becomes "138****5678"; a string shorter than 7 characters
            // makes replaceRange throw, which the catch handles.
            phone.replaceRange(3, 7, "****")
        } catch (e: Exception) {
            phone
        }
    }
    
    private fun readIntentExtras() {
        phone = intent?.getStringExtra("phone").orEmpty()
        requestId = intent?.getStringExtra("requestId").orEmpty()
        
        // Setting value directly means this must run on the main thread; the observer attached
        // later in onCreate receives this value.
        viewModel.requestIdLiveData.value = requestId
    }
    
    private val viewModel: CaptchaViewModel
        get() = viewModelLazy.value
    
    private fun observeRequestId() {
        viewModel.requestIdLiveData.observe(this) { initRequestId ->
            onRequestIdChanged(initRequestId)
        }
    }
    
    /**
     * The new requestId itself is ignored; any change only restarts the countdown.
     */
    private fun onRequestIdChanged(initRequestId: String?) {
        startCountDown()
    }
    
    private fun initView() {
        // This is registered outside the binding check, so the screen can still be finished
        // through the watcher even when there is no binding.
        UserManager.addUserWatcher(finishListener)
        val b = binding
        if (b != null) {
            b.topSpacer.layoutParams.height = DimensionUtils.getStatusBarHeight(this@InputCaptchaActivity)
            
            b.backIcon.clickThrottle { finish() }
            
            b.tipText.text = getString(R.string.captcha_tip, getMaskedPhone())
            
            b.captchaInput.inputCompleteListener = object : CaptchaInputLayout.InputCompleteListener {
                override fun onInputComplete() {
                    // Input is read only once all fields are filled; the incomplete callback does
                    // nothing, so partial input is never submitted.
                    viewModel.bindPhone(phone, b.captchaInput.getInput())
                }
                
                override fun onInputIncomplete() {
                }
            }
            
            b.resendText.clickThrottle {
                // A resend does not restart the countdown here; only an emitted requestId or
                // initView does.
                viewModel.getCaptchaCode(phone)
            }
        }
        
        startCountDown()
    }
    
    // 60 second countdown before the captcha can be requested again
    private fun startCountDown() {
        // Cancelling first keeps only one timer writing to resendText when startCountDown runs
        // again.
        countDownTimer?.cancel()
        
        countDownTimer = object : CountDownTimer(60_000L, 1_000L) {
            override fun onTick(millisUntilFinished: Long) {
                val b = binding ?: return
                b.resendText.apply {
                    isEnabled = false
                    // Integer division truncates the remaining time, so 59_400 ms shows as 59.
                    text = getString(R.string.captcha_resend_countdown, (millisUntilFinished / 1000))
                }
            }
            
            override fun onFinish() {
                val b = binding ?: return
                b.resendText.apply {
                    isEnabled = true
                    setText(R.string.captcha_resend)
                }
            }
        }.also { it.start() }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentExtras()
        initView()
        observeRequestId()
    }
    
    override fun onDestroy() {
        UserManager.removeUserWatcher(finishListener)
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }
    
    
    /**
     * The same instance must be passed to both addUserWatcher and removeUserWatcher, so it is held
     * as a field.
     */
    private val finishListener: ReadyCallback = object : ReadyCallback {
        override fun onReady() {
            finish()
        }
        
    }
    
}
