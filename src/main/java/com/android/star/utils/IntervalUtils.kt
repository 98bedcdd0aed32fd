/*
 * Keeps the time of the last accepted call and reports whether a new call comes 500 ms or less
 * after it.
 */
package com.android.star.utils

import java.util.Calendar

/**
 * 间隔时间戳工具类
 */
class IntervalUtils(
    /**
     * 携带一个该对象的所在类名和方法名
     */
    val methodName: String?
) {
    /**
     * 最后一次点击的时间
     */
    private var lastTime: Long = 0

    /**
     * 判断是否在间隔时间内
     * true 是在间隔时间内，false 不是间隔时间内
     */
    val isWithinInterval: Boolean
        get() {
            val calendarTime = Calendar.getInstance()
            val time = calendarTime.timeInMillis
            // lastTime moves only when a call is accepted, so a burst is measured from its last
            // accepted call: accepted at t, a call at t+300 is rapid, one at t+600 is not.
            var timeD = time - lastTime
            // 如果大于指定时间，说明不是快速点击
            if (timeD > 500) {
                lastTime = time
                return false
            }
            return true
        }

    companion object
}
