/*
 * Acts as a pass-through screen for push notification taps: it logs a click event with the
 * skits_id taken from the link (or -1), then either routes the link directly when the home screen
 * is already registered or restarts the app's launcher entry carrying the same link, and always
 * closes itself without an animation.
 */
package com.lansanex.guaziskits.push

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.common.NameRegistry
import com.cylatia.track.Trackers
import com.lansanex.guaziskits.GuaziSkitsApplication
import com.lansanex.guaziskits.home.HomeActivity
import com.lansanex.guaziskits.trackbean.GuaZiPushClick
import app.exit.IntParser
import route.GuaziskitsRoute

class PushReceiverActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.dataString
        // A link without parameters or without skits_id goes through the ?. chain to the parser
        // with -1 as the fallback, so the click event is still sent.
        val skitsId = IntParser.parseIntOrDefault(GuaziskitsRoute.parseUrl(uri)?.second?.get("skits_id"), -1)
        Trackers.sendTrackData(GuaZiPushClick(skitsId))
        // The registry lookup uses only the simple class name, so it matches only if the registry
        // was given that same key.
        val homeClassPath = HomeActivity::class.java.simpleName
        if (NameRegistry.isRegistered(homeClassPath)) {
            //如果首页的Activity已经存在，说明在后台或栈里，直接跳转
            GuaziskitsRoute.navigate(this, uri)
        }else{
            //如果首页的Activity不存在，具体还没有点开过，应该跳转到首页，而不是指定页面
            val app = GuaziSkitsApplication.getApp()
            // If no launch intent exists, nothing is started, but the activity still finishes.
            val launchIntent = app.packageManager
                .getLaunchIntentForPackage(app.packageName)
            launchIntent?.let { intent ->
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                //可以这样传递数据，实现跳转
                intent.data = getIntent().data
                startActivity(intent)
            }
        }
        //避免短暂动画
        overridePendingTransition(0, 0)
        // Finishing here keeps this screen out of the back stack in both branches.
        finish()
    }
}
