/*
 * Inflates the text pair layout through its generated binding under the app theme, and checks that
 * the binding's fields are the views the layout holds.
 */
package app.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import org.robolectric.RuntimeEnvironment
import com.lansanex.guaziskits.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextPairBindingTest {
    @Test
    fun inflatesItsLayoutByNumericIdWithBothViews() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val binding = TextPairBinding.inflate(LayoutInflater.from(context))
        // Pins the generated resource ids to fixed numbers, so any change in resource numbering
        // fails here.
        assertEquals(0x7f0d0044, R.layout.text_pair)
        assertSame(binding.firstText, binding.root.findViewById(0x7f0a0119))
        assertSame(binding.secondText, binding.root.findViewById(0x7f0a011a))
        // Read straight after inflating with nothing set by the test, so this text comes from the
        // layout.
        assertEquals("取消", binding.firstText.text.toString())
    }
}
