/*
 * Shows the login screen: a top spacer is sized to the status bar height, tapping the title text
 * calls login(), and the close icon finishes the screen.
 */
package com.lansanex.guaziskits.login

import android.os.Bundle
import com.cylatia.base.activity.BaseActivity
import com.lansanex.guaziskits.databinding.ActivityLoginBinding
import app.common.DimensionUtils

class LoginActivity : BaseActivity<ActivityLoginBinding>(ActivityLoginBinding::inflate) {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no binding, none of the views are sized or wired.
        binding?.let {
            it.spacer.layoutParams.height = DimensionUtils.getStatusBarHeight(this@LoginActivity)
            
            it.titleText.setOnClickListener { login() }
            it.closeIcon.setOnClickListener { finish() }
        }
    }
    
    fun login() {
        
    }
}
