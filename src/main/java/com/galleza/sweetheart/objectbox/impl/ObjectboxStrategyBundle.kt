/*
 * Factory that returns a new, empty int-keyed SparseArray of Bundle values each time it is
 * invoked.
 */
package com.galleza.sweetheart.objectbox.impl

import android.os.Bundle
import android.util.SparseArray

internal class ObjectboxStrategyBundle : Function0<SparseArray<Bundle>> {
    override fun invoke(): SparseArray<Bundle> {
        return SparseArray()
    }
}
