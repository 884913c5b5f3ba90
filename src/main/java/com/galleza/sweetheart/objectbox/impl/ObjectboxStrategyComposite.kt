/*
 * Factory that returns a fresh, empty SparseArray of i_2 entries on every invocation.
 */
package com.galleza.sweetheart.objectbox.impl

import android.util.SparseArray

import n.i_2

internal class ObjectboxStrategyComposite : Function0<SparseArray<i_2>> {
    override fun invoke(): SparseArray<i_2> {
        return SparseArray()
    }
}
