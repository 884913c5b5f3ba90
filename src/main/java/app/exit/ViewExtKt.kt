package app.exit

import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.widget.TextView

fun TextView.setTextSizeDp(value: Int) {
    // The design size is scaled to the screen width, turned back into dp, then set as SP, so the
    // user's font scale also applies.
    setTextSize(TypedValue.COMPLEX_UNIT_SP, ScreenUtils().designToDp(context, value))
}

@JvmName("setTextSizeDpOf")
fun setTextSizeDp(view: TextView, value: Int) = view.setTextSizeDp(value)

/**
 * Callers pass margins positionally, so keep this parameter order. marginStart/marginEnd are the
 * left/right margins (the layouts are left to right).
 */
fun View.setLayoutParams(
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
    paddingBottom: Int = 0,
    marginStart: Int = 0,
    marginEnd: Int = 0
) {
    ScreenUtils().applyLayout(
        view = this,
        width = width,
        height = height,
        margin = margin,
        marginLeft = marginLeft + marginStart,
        marginTop = marginTop,
        marginRight = marginRight + marginEnd,
        marginBottom = marginBottom,
        padding = padding,
        paddingLeft = paddingLeft,
        paddingTop = paddingTop,
        paddingRight = paddingRight,
        paddingBottom = paddingBottom
    )
}

/** The same with the view first; l, t, r and b are the margins. */
fun setLayoutParams(view: View, width: Int, height: Int, l: Int = 0, t: Int = 0, r: Int = 0, b: Int = 0, paddingTop: Int = 0) =
    view.setLayoutParams(width, height, marginLeft = l, marginTop = t, marginRight = r, marginBottom = b, paddingTop = paddingTop)

/** Runs block on a click, dropping clicks that come less than interval ms after the last one it ran. */
fun <T : View> T.clickWithDebounce(interval: Long = 500, block: (T) -> Unit) {
    var last = -interval
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= interval) {
            last = now
            block(this)
        }
    }
}
