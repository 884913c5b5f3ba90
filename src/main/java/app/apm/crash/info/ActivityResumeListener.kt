/*
 * Callback contract that receives an Activity when it is resumed.
 */
package app.apm.crash.info

import android.app.Activity

interface ActivityResumeListener {
    fun onActivityResumed(activity: Activity)
}
