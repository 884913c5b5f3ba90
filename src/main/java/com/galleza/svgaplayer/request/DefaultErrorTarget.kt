/*
 * Parameterless no-op function object, usable wherever a () -> Unit is expected.
 */
package com.galleza.svgaplayer.request

internal object DefaultErrorTarget : () -> Unit {
    override fun invoke() { }
}
