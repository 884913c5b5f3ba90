/*
 * No-op function object that accepts one d_2 argument and ignores it.
 */
package com.galleza.svgaplayer.request

import g.q.a.d_2

internal object DefaultSuccessTarget : (d_2) -> Unit {

    override fun invoke(drawable: d_2) { }
}
