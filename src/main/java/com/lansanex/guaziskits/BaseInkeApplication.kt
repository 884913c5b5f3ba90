/*
 * Application base that installs MultiDex first in attachBaseContext and then runs AppHelper's
 * core and extra initialisation there and again in onCreate.
 */
package com.lansanex.guaziskits

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.infra.core.base.app.AppHelper

open class BaseInkeApplication : Application() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
        AppHelper.initCore(this)
        AppHelper.initExtras(this)
    }

    override fun onCreate() {
        super.onCreate()
        AppHelper.initCore(this)
        AppHelper.initExtras(this)
    }
}
