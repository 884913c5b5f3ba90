/*
 * Declares three parameterless hooks that a sign-in flow calls on its listener.
 */
package com.lansanex.guaziskits

/**
 * The stages of a third-party sign-in started by UserManager.login.
 */
interface LoginCallBack {
    fun loginFailed()

    fun beforeLogin()

    fun afterLogin()
}
