/*
 * Each call returns the c_2 obtained by calling R() on a_2.S().
 */
package com.galleza.sweetheart.objectbox.impl

import n.r.a_2
import n.r.c_2

internal class ObjectboxNotifierSubject : Function0<c_2> {
    override fun invoke(): c_2 {
        return a_2.S().R()
    }
}
