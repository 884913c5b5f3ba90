/*
 * Six-character code entry widget: an EditText with its cursor hidden takes the typing, and six
 * text views show one character each. A TextWatcher attached in init copies the trimmed text into
 * inputText after every edit. It then tells the optional listener whether at least six characters
 * are present and redraws the digit views. getInput returns that cached text, and the digit view
 * array is rebuilt on attach and emptied on detach.
 */
package com.lansanex.guaziskits.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.CaptchaInputBinding

class CaptchaInputLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var inputCompleteListener: InputCompleteListener? = null

    private val codeLength = 6

    private var inputText = ""

    val binding = CaptchaInputBinding.inflate(
        LayoutInflater.from(context), this
    )

    private val editText = binding.etInput

    private var digitViews = allDigitViews()

    private fun allDigitViews() = arrayOf(
        binding.tv0,
        binding.tv1,
        binding.tv2,
        binding.tv3,
        binding.tv4,
        binding.tv5,
    )

    init {
        editText.isCursorVisible = false
        addInputWatcher()
    }

    private fun addInputWatcher() {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Reads the field itself rather than s and trims whitespace, so an entry of " 12 "
                // counts as two characters.
                inputText = editText.text.trim().toString()
                inputCompleteListener?.let {
                    // Six or more characters count as complete; the listener hears on every edit,
                    // so it gets repeated onInputIncomplete calls while the user is still typing.
                    if (inputText.length >= codeLength) {
                        it.onInputComplete()
                    } else {
                        it.onInputIncomplete()
                    }
                }
                // Characters past the sixth are never shown; for example input "123" fills slots 0
                // to 2 and blanks slots 3 to 5.
                for (i in 0 until codeLength) {
                    if (i < inputText.length) {
                        digitViews[i].text = inputText[i].toString()
                    } else {
                        digitViews[i].text = ""
                    }
                }
            }
        })
    }

    fun getInput(): String = inputText

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        digitViews = allDigitViews()
    }

    override fun onDetachedFromWindow() {
        digitViews = arrayOf()
        super.onDetachedFromWindow()
    }

    interface InputCompleteListener {
        fun onInputComplete()
        fun onInputIncomplete()
    }
}
