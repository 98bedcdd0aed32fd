/*
 * Keeps an in-memory registry mapping each event name to a list of observers. postNotification
 * delivers to that list synchronously, on the caller's thread and in the order the observers were
 * added, passing the same payload to each onReceive. removeObserver drops one entry from one
 * event's list. Callers normally share the instance returned by getInstance.
 */
package com.android.star.utils

import java.util.ArrayList
import java.util.HashMap

class NotificationCenter {

    interface NotificationCenterObserver {
        fun onReceive(eventName: String, userInfo: Any)
    }

    private val observers: MutableMap<String, MutableList<NotificationCenterObserver>> = HashMap()

    /**
     * @Description: 添加
     */
    fun addObserver(who: NotificationCenterObserver, eventName: String) {

        // Nothing checks for duplicates, so an observer added twice receives each event twice.
        if (observers.containsKey(eventName)) {
            val observerTmp = observers[eventName]
            observerTmp?.add(who)
        } else {
            val list = ArrayList<NotificationCenterObserver>()
            list.add(who)
            observers[eventName] = list
        }
    }

    /**
     * @Description: 广播
     */
    fun postNotification(eventName: String, userInfo: Any) {

        try {
            println("postNotification eventName=" + eventName + ",userInfo=" + userInfo.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (observers.containsKey(eventName)) {
            val observerLst = observers[eventName]!!
            observerLst.indices
                    .forEach { observerLst[it].onReceive(eventName, userInfo) }
        }
    }

    /**
     * @Description: 移除
     */
    fun removeObserver(who: NotificationCenterObserver, eventName: String) {
        val observerObj = observers[eventName]
        // An event name with no list makes the !! throw, and the exception is swallowed, so
        // removal then does nothing.
        try {
            observerObj!!.remove(who)
        } catch (e: Exception) {

        }

    }

    companion object {

        private var instance: NotificationCenter? = null

        fun getInstance(): NotificationCenter {
            if (instance == null) {
                instance = NotificationCenter()
            }
            return instance!!
        }
    }


}
