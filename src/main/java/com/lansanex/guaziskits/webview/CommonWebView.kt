/*
 * A WebView subclass that layouts can inflate through the generated two-argument constructor; it
 * hides both scrollbars, draws them outside the padding and stops the trackball from mapping to
 * arrow keys.
 */
package com.lansanex.guaziskits.webview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView

class CommonWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    init {
        //去除滚动条
        this.isVerticalScrollBarEnabled = false
        this.isHorizontalScrollBarEnabled = false
        this.setMapTrackballToArrowKeys(false)
        scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY

        this.settings
    }
}
