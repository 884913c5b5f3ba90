/*
 * Singleton no-argument callback that does nothing, usable wherever a () -> Unit value is needed.
 */
package com.lansanex.guaziskits.util

object SafeInvokeEmptyAction : Function0<Unit> {
    override fun invoke() {

    }
}
