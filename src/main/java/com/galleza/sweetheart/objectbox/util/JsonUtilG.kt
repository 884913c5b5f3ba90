/*
 * Creates a new Gson instance with default settings every time it is invoked.
 */
package com.galleza.sweetheart.objectbox.util

import com.google.gson.Gson

internal class JsonUtilG : Function0<Gson> {
    override fun invoke(): Gson {
        return Gson()
    }
}
