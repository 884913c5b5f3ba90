/*
 * Maps an Activity class to its full JVM class name as a function value.
 */
package com.wellara.apm.trace

import android.app.Activity

/**
 * 本类用于：将 Activity 类转换为其类名字符串
 */
object ActivityClassNameFormatter : (Class<out Activity>) -> CharSequence {
    override fun invoke(clazz: Class<out Activity>): CharSequence {
        return clazz.name
    }
}
