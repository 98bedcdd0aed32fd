/*
 * Debounces repeated calls by keeping one IntervalUtils per caller key and asking it whether the
 * last accepted call was under 500 ms ago; true means the call is rapid.
 */
package com.android.star.utils

/**
 * 防抖
 */
class AntiShake {
    /**
     * 专门存贮点击对象的集合
     */
    private val intervals = ArrayList<IntervalUtils>()

    /**
     * 判断是否快速点击
     *
     * @param heightlight 传任意object对象过来就行了 一般我传的this
     * @return true是快速点击
     */
    private fun checkRapidCall(heightlight: Any?): Boolean {

        // 计算点击的对象
        var methodAndClassName = heightlight?.toString()
        // 如果当前没有传递任何对象，那么直接使用调用方的方法名
        if (methodAndClassName == null) {
            // isRapidCall passes null, so the key is taken from the stack: the last AntiShake
            // frame is isRapidCall, and the next frame is its caller, giving keys such as
            // Foo.onClick.
            val thread = Thread.currentThread()
            val trace = thread.stackTrace
            val element = trace[trace.indexOfLast { it.className == AntiShake::class.java.name } + 1]
            methodAndClassName = element.className + "." + element.methodName
        }
        // 遍历对象集合
        var intervalList: ArrayList<IntervalUtils>? = intervals
        if (intervals.isEmpty()) {
            intervalList = null
        }
        if (intervalList != null) {
            // 如果方法名相同，说明是重复对象
            for (utils in intervalList) {
                // An existing key reuses its entry, and that entry's check also records the new
                // time when the call is accepted.
                if (utils.methodName == methodAndClassName) {
                    return utils.isWithinInterval
                }
            }
        }

        // 说明是新点击对象，加入到队列中
        val interval = IntervalUtils(methodAndClassName)
        // A new entry starts with a last time of 0, so the first call for any key returns false.
        intervals.add(interval)
        return interval.isWithinInterval
    }

    /**
     * 判断是否快速点击
     *
     * @return
     */
    fun isRapidCall(): Boolean {
            return checkRapidCall(null)
        }
}
