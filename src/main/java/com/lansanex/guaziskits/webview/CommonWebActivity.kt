/*
 * Shows a single web page from a WebKitParam passed in the intent under "WEBKIT_PARAMS". onCreate
 * reads the param and finishes the activity when it is absent, then sets up the title bar and the
 * close button. loadPage then enables JavaScript and loads the URL, and its WebViewClient keeps
 * every link inside this WebView and swaps the container view for the WebView once loading starts.
 */
package com.lansanex.guaziskits.webview

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.Window
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.common.DimensionUtils
import com.cylatia.base.activity.BaseActivity
import com.quavatro.ingkee.logger.IKLog
import com.lansanex.guaziskits.databinding.ActivityCommonWebviewBinding

//打开一个h5页面
class CommonWebActivity : BaseActivity<ActivityCommonWebviewBinding>(ActivityCommonWebviewBinding::inflate) {

    fun loadPage(url: String) {
        if (url.isNotEmpty()) {
            // Nothing happens when the URL is empty or the binding is null.
            binding?.webView?.let { webView ->
                webView.settings.javaScriptEnabled = true
                webView.loadUrl(url)
                webView.webViewClient = object : WebViewClient() {
                    override fun onPageStarted(
                        view: WebView?,
                        url: String?,
                        favicon: Bitmap?
                    ) {
                        // Hides the container and shows the WebView as soon as any page starts
                        // loading.
                        binding?.container?.visibility = View.GONE
                        webView.visibility = View.VISIBLE
                    }

                    override fun onReceivedHttpError(
                        view: WebView?,
                        request: WebResourceRequest?,
                        errorResponse: WebResourceResponse?
                    ) {
                        IKLog.d("CAGE", "CommonWebActivity 打开链接失败 reason======>${errorResponse?.reasonPhrase}")
                    }

                    // Loads every link in this same WebView and returns true, so the link is never
                    // handed to another app.
                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        url: String
                    ): Boolean {
                        webView.loadUrl(url)
                        return true
                    }
                }
            }
        }
    }

    var param: WebKitParam?=null

    /**
     * Stores the extra in param and finishes when the extra is missing or is not a WebKitParam;
     * onCreate must still check param, because finish does not stop onCreate from running on.
     */
    fun readParams() {
        (intent.getSerializableExtra("WEBKIT_PARAMS") as? WebKitParam).let {
            param=it
            if(it==null){
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setProgressBarVisibility(false)

        readParams()
        if (param == null) return
        binding?.apply {
            // The spacer takes the status bar's height so that the title row sits below it.
            spacer.layoutParams.height = DimensionUtils.getStatusBarHeight(this@CommonWebActivity)
            imageOne.setOnClickListener {
                finish()
            }
            statusText.text=param!!.title
            imageTwo.setOnClickListener {

            }
        }

        loadPage(param!!.url)
    }
}
