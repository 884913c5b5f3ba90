/*
 * Paints spanned text in its RewardTaskString's colorInt and removes any underline.
 */
package com.lansanex.guaziskits.reward

import android.text.TextPaint
import android.text.style.CharacterStyle

class ColorSpan(val string: RewardViewModel.RewardTaskString) : CharacterStyle() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = string.colorInt
        ds.isUnderlineText = false
    }
}
