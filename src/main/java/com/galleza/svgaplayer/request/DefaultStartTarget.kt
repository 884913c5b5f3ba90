/*
 * Parameterless function object whose invoke returns without any effect.
 */
package com.galleza.svgaplayer.request

internal object DefaultStartTarget : () -> Unit {
    override fun invoke() { }
}
