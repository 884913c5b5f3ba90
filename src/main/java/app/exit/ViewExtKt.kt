package app.exit

import android.util.TypedValue
import android.view.View
import android.widget.TextView

fun TextView.setTextSizeDp(value: Int) {
    // The design size is scaled to the screen width, turned back into dp, then set as SP, so the
    // user's font scale also applies.
    setTextSize(TypedValue.COMPLEX_UNIT_SP, ScreenUtils().designToDp(context, value))
}

/**
 * Callers pass margins positionally, so keep this parameter order.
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
    paddingBottom: Int = 0
) {
    ScreenUtils().applyLayout(
        view = this,
        width = width,
        height = height,
        margin = margin,
        marginLeft = marginLeft,
        marginTop = marginTop,
        marginRight = marginRight,
        marginBottom = marginBottom,
        padding = padding,
        paddingLeft = paddingLeft,
        paddingTop = paddingTop,
        paddingRight = paddingRight,
        paddingBottom = paddingBottom
    )
}
