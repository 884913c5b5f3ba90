/*
 * Extension form of ViewLayoutHelper.applyLayout with the same defaults; each call builds a new
 * helper and forwards the receiver and all arguments in order, so the result is the same.
 */
package app.common

import android.view.View

/**
 * View.applyLayout 的扩展函数版本 - 更Kotlin风格
 */
fun View.applyLayout(
    width: Int,
    height: Int,
    margin: Int = 0,
    marginLeft: Int = 0,
    marginTop: Int = 0,
    marginRight: Int = 0,
    marginBottom: Int = 0,
    padding: Int = 0,
    paddingLeft: Int = 0,
    paddingTop: Int = 0,
    paddingRight: Int = 0,
    paddingBottom: Int = 0
) {
    ViewLayoutHelper().applyLayout(
        this, width, height,
        margin, marginLeft, marginTop, marginRight, marginBottom,
        padding, paddingLeft, paddingTop, paddingRight, paddingBottom
    )
}
