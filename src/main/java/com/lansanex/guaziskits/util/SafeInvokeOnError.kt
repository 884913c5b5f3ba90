/*
 * Singleton Exception handler that ignores what it receives, fitting any (Exception) -> Unit
 * parameter.
 */
package com.lansanex.guaziskits.util

object SafeInvokeOnError : Function1<Exception, Unit> {
    override fun invoke(it: Exception) {
    }
}
