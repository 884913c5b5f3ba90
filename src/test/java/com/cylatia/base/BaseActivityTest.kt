package com.cylatia.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.databinding.TextPairBinding
import com.cylatia.base.activity.BaseActivity
import com.infra.core.base.app.AppHelper
import com.lansanex.guaziskits.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    class PairActivity : BaseActivity<TextPairBinding>(TextPairBinding::inflate) {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    @Test
    fun opensWithItsBindingAndStatusBarStyling() {
        AppHelper.initCore(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(PairActivity::class.java).setup().get()
        val binding = activity.binding!!
        assertSame(binding.root, activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        assertEquals("取消", binding.firstText.text.toString())
        val window = activity.window
        assertEquals(ContextCompat.getColor(activity, R.color.base_background), window.statusBarColor)
        assertNotEquals(0, window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        assertNotEquals(0, window.attributes.flags and WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }
}
