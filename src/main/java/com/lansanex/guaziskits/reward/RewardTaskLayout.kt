/*
 * Stacks RewardTaskView rows vertically, giving each row padding based on its TaskPosition and
 * placing a thin divider after first and middle rows. Callers must add rows in order: one
 * FirstPosition, any MiddlePosition rows, then one LastPosition. Nothing here checks that
 * sequence, and only LastPosition skips the trailing divider.
 */
package com.lansanex.guaziskits.reward

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.common.DimenUtils
import app.exit.setLayoutParams
import com.lansanex.guaziskits.R

class RewardTaskLayout @JvmOverloads constructor(con: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(con, attrs, defStyleAttr) {
    init {
        orientation = VERTICAL
        setLayoutParams(width = 0, height = -2, marginTop = 16)
    }

    /**
     * FirstPosition gets zero top padding and LastPosition a larger bottom padding (16 versus 14),
     * so the group's outer edges differ while rows in between are spaced evenly.
     */
    fun addTaskView(taskView: RewardTaskView, location: TaskPosition) {
        when (location) {
            is TaskPosition.FirstPosition -> {
                taskView.setLayoutParams(width = -1, height = -2, paddingLeft = 12, paddingTop = 0, paddingRight = 12, paddingBottom = 14)
                addView(taskView)
                // addView with explicit LayoutParams replaces whatever params createDivider set,
                // so this dp2px(1) height is the one that applies.
                addView(createDivider(), LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dp2px(1)))
            }
            is TaskPosition.MiddlePosition -> {
                taskView.setLayoutParams(width = -1, height = -2, paddingLeft = 12, paddingTop = 14, paddingRight = 12, paddingBottom = 14)
                addView(taskView)
                addView(createDivider(), LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dp2px(1)))
            }
            is TaskPosition.LastPosition -> {
                taskView.setLayoutParams(width = -1, height = -2, paddingLeft = 12, paddingTop = 14, paddingRight = 12, paddingBottom = 16)
                addView(taskView)
            }
        }
    }

    fun createDivider(): View {
        return View(context).apply {
            setLayoutParams(width = -1, height = 1)
            setBackgroundColor(ContextCompat.getColor(context, R.color.black_0_6))
        }
    }

    sealed class TaskPosition {
        object FirstPosition : TaskPosition()
        object MiddlePosition : TaskPosition()
        object LastPosition : TaskPosition()
    }
}
