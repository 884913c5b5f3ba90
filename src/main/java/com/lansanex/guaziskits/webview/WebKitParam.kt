/*
 * A serializable page description with url, title and whether to show the app title, which
 * CommonWebActivity receives as an intent extra; its toString prints only url and title.
 */
package com.lansanex.guaziskits.webview

import java.io.Serializable

//H5参数
data class WebKitParam(
    var url: String,//web页面url
    var title: String,//标题
    val isNeedAppTitle: Boolean = true//是否显示app标题
) : Serializable {
    private val serialVersionUID = 4832666586721969078L

    override fun toString(): String {
        return "WebKitParam{" +
                "from=" +
                " url=" + url +
                " title=" + title +
                " type=" +
                " isNeedWithAtom=" + "}"
    }
}
