/*
 * Phone-binding screen: the user enters a phone number, accepts the agreement and requests a
 * verification code. Editing the phone field and toggling the agreement checkbox both recompute
 * whether the get-code button is enabled. Tapping that button sends the trimmed number to
 * CaptchaViewModel. When its requestIdLiveData emits, the screen opens InputCaptchaActivity with
 * the phone and request id. The activity registers a UserManager watcher in onCreate, finishes
 * itself when that watcher fires, and unregisters it in onDestroy.
 */
package com.lansanex.guaziskits.login

import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import app.common.ActivityLauncher
import app.common.DimensionUtils
import app.resource.ResourceHelper
import com.cylatia.base.activity.BaseActivity
import com.lansanex.guaziskits.R
import app.bootstrap.ReadyCallback
import com.lansanex.guaziskits.UserManager
import com.lansanex.guaziskits.databinding.ActivityBindPhoneBinding
import app.exit.clickWithDebounce as clickDelay
import com.lansanex.guaziskits.login.captcha.CaptchaViewModel
import com.lansanex.guaziskits.webview.CommonWebActivity
import com.lansanex.guaziskits.webview.WebKitParam

class BindPhoneActivity : BaseActivity<ActivityBindPhoneBinding>(bindingInflater = ActivityBindPhoneBinding::inflate) {

    private val captchaViewModel: CaptchaViewModel by viewModels()

    override fun isTransparentStatusBar(): Boolean = true

    /**
     * Closes this screen whenever UserManager invokes the watcher; the same instance must be
     * passed to add and remove.
     */
    val finishListener: ReadyCallback = object : ReadyCallback {
        override fun onReady() {
            this@BindPhoneActivity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserManager.addUserWatcher(finishListener)
        initView()
        initObserver()
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate, so a destroyed screen stays out of the watcher
        // list.
        UserManager.removeUserWatcher(finishListener)
        super.onDestroy()
    }

    private fun initObserver() {
        // With the activity as lifecycle owner, emissions are delivered only while it is at least
        // started, and the observer is dropped on destroy.
        captchaViewModel.requestIdLiveData.observe(this) { requestId -> onRequestIdReceived(requestId) }
    }

    private fun onRequestIdReceived(requestId: String?) {
        // Leaves without navigating if the binding or the phone text is null.
        binding?.etPhone?.text ?: return
        ActivityLauncher.startActivity(this, InputCaptchaActivity::class.java) {
            bundleOf(
                "phone" to binding!!.etPhone.text.toString().trim(),
                "requestId" to requestId
            )
        }
    }

    private fun initView() {
        binding?.apply {
            statusBarView.layoutParams.height = DimensionUtils.getStatusBarHeight(this@BindPhoneActivity)
            ivBack.clickDelay {
                finish()
            }
            setupAgreementText()

            etPhone.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    updateSubmitEnabled()
                }
            })

            tvGetCaptcha.clickDelay {
                // The trimmed number is sent, although the button's enabled check looks at the
                // untrimmed text.
                captchaViewModel.getCaptchaCode(etPhone.text.toString().trim())
            }

            ctvAgreement.clickDelay {
                // Toggle first so updateSubmitEnabled reads the new checked state.
                ctvAgreement.toggle()
                updateSubmitEnabled()
            }
        }
    }

    private fun setupAgreementText() {
        val fullText = "我已阅读并同意《用户服务协议》和《隐私政策》"
        // Span offsets are UTF-16 char indices with exclusive ends. The second span ends at 22,
        // the full text length, so any wording change needs the offsets recounted.
        val spannableString = SpannableStringBuilder(fullText)
        // Spans cover 《用户服务协议》 and 《隐私政策》 within fullText
        spannableString.setSpan(
            UserProtocolClick(),
            7,
            15,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            PrivacyProtocolClick(),
            16,
            22,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding?.tvProtocol?.apply {
            // Without LinkMovementMethod the spans receive no clicks; the transparent highlight
            // hides the tap background.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = ResourceHelper.resources.getColor(R.color.transparent)
            text = spannableString
        }
    }

    private fun updateSubmitEnabled() {
        // Enabled only when the phone text is non-empty (spaces count) and the agreement is
        // checked. Before the first edit or toggle, the layout's own state applies.
        binding?.tvGetCaptcha?.isEnabled =
            binding?.etPhone?.text.isNullOrEmpty().not() && (binding?.ctvAgreement?.isChecked ?: false)
    }


    /**
     * Nested rather than inner, so it holds no activity reference and starts the web screen from
     * the clicked view's context.
     */
    class UserProtocolClick : ClickableSpan() {
        override fun onClick(widget: View) {
            val actionUrl = ResourceHelper.getString(R.string.user_agreement_url)
            ActivityLauncher.startActivity(widget.context, CommonWebActivity::class.java) {
                bundleOf("WEBKIT_PARAMS" to WebKitParam(actionUrl, "用户服务协议"))
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Overrides the default link colour while keeping the underline.
            ds.color = ResourceHelper.resources.getColor(R.color.c_497ADC)
            ds.isUnderlineText = true
        }
    }

    class PrivacyProtocolClick : ClickableSpan() {
        override fun onClick(widget: View) {
            // Same flow as the user agreement span, using the privacy policy URL and title.
            val actionUrl = ResourceHelper.getString(R.string.privacy_policy_url)
            ActivityLauncher.startActivity(widget.context, CommonWebActivity::class.java) {
                bundleOf("WEBKIT_PARAMS" to WebKitParam(actionUrl, "隐私政策"))
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ResourceHelper.resources.getColor(R.color.c_497ADC)
            ds.isUnderlineText = true
        }
    }
}
