/*
 * Shows a progress state while UserManager runs a login check, then opens HomeActivity on success
 * or shows an error view with the failure code. The listener is registered before the first
 * scheduleLoginCheck call and removed in onDestroy. Each retry hides the error view and shows the
 * progress bar again before scheduling another check.
 */
package com.lansanex.guaziskits.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.cylatia.base.activity.BaseActivity
import app.bootstrap.LoginCallbackAdapter
import com.lansanex.guaziskits.UserManager
import com.lansanex.guaziskits.databinding.ActivitySilentLoginBinding
import com.lansanex.guaziskits.home.HomeActivity

class SilentLoginActivity : BaseActivity<ActivitySilentLoginBinding>(ActivitySilentLoginBinding::inflate) {
    private val loginListener = object : LoginCallbackAdapter() {
        override fun onLoginFailed(code: Int, msg: String) {
            binding?.errorView?.apply {
                visibility = View.VISIBLE
                setData(code)
            }
            binding?.progressBar?.visibility = View.GONE
        }

        override fun onLogin() {
            super.onLogin()
            navigateToHome()
        }
    }

    private fun navigateToHome() {
        val uri = intent.data
        Intent(this, HomeActivity::class.java).apply {
            // Passes the launching intent's data URI on to HomeActivity, so a link that opened
            // this screen still reaches home; it is null when none was given.
            data = uri
        }.also {
            startActivity(it)
            // Finishing removes this screen from the back stack, so Back from home does not return
            // to it.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering before the check at the end of onCreate means its result cannot arrive
        // before the listener is attached.
        UserManager.addLoginWatcher(loginListener)
        // Tapping the error view retries the silent login
        binding?.errorView?.setOnErrorViewClickListener {
            binding?.progressBar?.visibility = View.VISIBLE
            binding?.errorView?.visibility = View.GONE
            UserManager.scheduleLoginCheck()
        }
        UserManager.scheduleLoginCheck()
    }

    override fun onDestroy() {
        super.onDestroy()
        UserManager.removeLoginWatcher(loginListener)
    }
}
