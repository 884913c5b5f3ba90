/*
 * Formatting and hashing helpers. They cover shared lazily built date formatters and stack-trace
 * slicing, either into text or into an MD5 of class names, with at most 60 frames read. They also
 * include a reflective lookup of the resumed activity's class name and uppercase hex MD5
 * extensions used by the stack hashing.
 */
package com.wellara.apm.util

import android.app.Activity
import android.util.ArrayMap
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.min

object AppUtil {

	/**
	 * Locale.CHINA fixes the formatting symbols; no time zone is set, so the device default
	 * applies.
	 */
	val sdfDateTimeMs by lazy {
		SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA)
	}
	val sdfDateTime by lazy {
		SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
	}

	/**
	 * time is epoch milliseconds; format receives it boxed as a Number.
	 */
	fun formatDateTime(time: Long): String {
		return sdfDateTime.format(time)
	}
	fun formatDateTimeMs(time: Long): String {
		return sdfDateTimeMs.format(time)
	}

	fun formatStackTrace(stackTrace: Array<out StackTraceElement>?, startIndex: Int, endIndex: Int): String? {
		if(stackTrace == null || stackTrace.size < endIndex) {
			return null
		}

		return StringBuilder().let {
			var i = startIndex
			// endIndex counts frames dropped from the end. Example: 10 frames, start 2, end 3
			// gives frames 2 to 6, one per line.
			while(i < (stackTrace.size - endIndex) && i < 60) {
				it.append(stackTrace[i].toString())
				it.append(System.lineSeparator())
				i++
			}
			it.toString()
		}
	}

	/**
	 * 将调用栈中的类名拼接（可追加 append），返回其 MD5
	 * @param startIndex 从第几个元素开始截取
	 * @param endIndex 末尾舍去的元素个数
	 */
	fun md5OfClassNames(
            stackTrace: Array<out StackTraceElement>?,
			startIndex: Int = 2,
            endIndex: Int = 2,
			append: String? = null
    ): String {
		if(stackTrace == null || stackTrace.size < endIndex) {
			return ""
		}

        //类名拼接
		val sb = StringBuilder()
		var i: Int
        // 从 startIndex 开始，逐个拼接调用栈元素的类名
		with(min(stackTrace.size - endIndex, 60).let {//获取截取范围的上限
			if(it > startIndex) {
				i = startIndex
				return@let it
			} else {
				//起始位置不小于可截取的上限时，改为从头截取
				i = 0//从开始
				return@let min(stackTrace.size, 60)
			}
		 }) {
			while(i < this) {
				sb.append(stackTrace[i++].className)
			}
		}

		// A null or empty append adds nothing to the hashed text.
		append?.takeIf { it.isNotEmpty() }?.apply {
			sb.append(this)
		}

		val concatenatedString = sb.toString()
		val md5 = concatenatedString.md5()
		return md5
	}

    // region [CurrentActivity]
    /**
     * 返回当前未暂停的 Activity 的类名
     * */
	fun getCurrentActivityName(): String? {
		// Reads ActivityThread.mActivities by reflection; any exception is printed and null is
		// returned.
		try {
			val activityThread = Class.forName("android.app.ActivityThread")

			val currentActivityThreadMethod =
					activityThread.getMethod("currentActivityThread")
			val currentActivityThread =
					currentActivityThreadMethod.invoke(null)

			val mActivitiesField = activityThread.getDeclaredField("mActivities")
			mActivitiesField.setAccessible(true)
			val activities = mActivitiesField.get(currentActivityThread) as ArrayMap<*, *>
			if (activities.isEmpty()) {
				return null
			}
			// Returns the first record whose paused flag is false, in map iteration order; if
			// every record is paused, the result is null.
			for (value in activities.values) {
				val activityRecordClass: Class<*> = value!!.javaClass
				val pausedField = activityRecordClass.getDeclaredField("paused")
				pausedField.setAccessible(true)
				if (!pausedField.getBoolean(value)) {
					val activityField = activityRecordClass.getDeclaredField("activity")
					activityField.setAccessible(true)
					val activity = activityField.get(value) as Activity
					return activity.javaClass.name
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
		return null
	}
    // endregion

    /**
     * 字节数组转为大写十六进制字符串
     * */
	fun ByteArray.hex(): String {
		// Each byte becomes two uppercase hex digits, so an MD5 digest yields 32 characters.
		return joinToString("") { "%02X".format(it) }
	}

	/**
	 * toByteArray encodes as UTF-8 by default.
	 */
	fun String.md5():String = MessageDigest.getInstance("MD5")
		.digest(toByteArray())
        .hex()
}
