/*
 * Wraps one private SharedPreferences file behind a single instance created by init, with a
 * key-to-SoftReference memory cache in front of it. Writes update the cache first and then the
 * file through SharedPreferencesCompat.apply. The typed getters check the cache, fall back to the
 * file, and cache what they read, with the default's type choosing the getter. Every static reader
 * and writer other than init and clear throws until init has run.
 */
package com.android.star.utils

import android.content.Context
import android.content.SharedPreferences
import com.android.star.base.BaseApplication
import com.android.star.utils.thread.BaseSingleAsyncTask
import java.lang.ref.SoftReference
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

/**
 * SharedPreferences wrapper with an in-memory soft-reference cache
 */
class SPCache private constructor(private val context: BaseApplication, prefFileName: String?) {
    /**
     * Values are held softly, so the garbage collector may drop them; a cleared or null entry only
     * causes a re-read from the file.
     */
    private val memoryCache: ConcurrentMap<String, SoftReference<*>> = ConcurrentHashMap()
    /**
     * This default name is kept when init receives a null or blank name.
     */
    private var prefFileName: String = "com.android.star"


    init {
        setPrefFileName(prefFileName)
    }

    private fun getPreferences(): SharedPreferences {
        return context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)
    }

    private fun setPrefFileName(name: String?) {

        // trim with it <= ' ' strips spaces and control characters, so " " or "\t" count as blank.
        if (name == null || name.trim { it <= ' ' }.isEmpty()) {
            LogUtils.logDebug(TAG, "prefFileName is invalid , we will use default value ")
            return
        }

        this.prefFileName = name
    }

    /**
     * 清空所有数据
     *
     * @return
     */
    private fun clearPreferences(): SPCache? {
        memoryCache.clear()
        val editor = getPreferences().edit()
        editor.clear()
        SharedPreferencesCompat.apply(editor)
        return instance
    }

    private fun <T> saveValue(key: String, o: T): SPCache? {
        //put this value into memory Cache
        memoryCache[key] = SoftReference(o)

        val editor = getPreferences().edit()
        // A null value removes the key and caches a null reference, so the next cached read goes
        // to the file and returns the caller's default.
        if (o == null) {
            editor.remove(key)
        } else if (o is String) {
            editor.putString(key, o)
        } else if (o is Int) {
            editor.putInt(key, o)
        } else if (o is Boolean) {
            editor.putBoolean(key, o)
        } else if (o is Float) {
            editor.putFloat(key, o)
        } else if (o is Long) {
            editor.putLong(key, o)
        } else {
            // Any other type is stored as its toString(), so reading it back needs a String
            // default.
            LogUtils.logDebug(TAG, "you may be put a invalid object :" + o)
            editor.putString(key, o.toString())
        }
        SharedPreferencesCompat.apply(editor)
        return instance
    }

    private fun readValue(key: String, o: Any): Any? {

        val sp = getPreferences()
        // The default's runtime type picks the getter: readValue(k, 0L) calls getLong and
        // readValue(k, "") calls getString; an unsupported default returns null.
        return when (o) {
            is String -> sp.getString(key, o)
            is Int -> sp.getInt(key, o)
            is Boolean -> sp.getBoolean(key, o)
            is Float -> sp.getFloat(key, o)
            is Long -> sp.getLong(key, o)
            else -> {
                LogUtils.logError(TAG, "you can not read object , which class is " + o.javaClass.simpleName)
                null
            }
        }
    }

    private fun getCachedValue(key: String, o: Any): Any? {
        // The cache is keyed by name only, so a value cached as one type is returned as it is,
        // even when the caller passes a default of another type.
        var value = memoryCache[key]?.get()
        if (value == null) {//内存中不存在
            value = readValue(key, o)
            // Stores the freshly read value, or the default when the key is absent, for later
            // calls.
            memoryCache[key] = SoftReference(value)
        }

        return value
    }

    private object SharedPreferencesCompat {
        /**
         * Looked up once, when the object is first used; null when Editor has no apply method.
         */
        private val APPLY_METHOD = findApplyMethod()

        private fun findApplyMethod(): Method? {
            try {
                val cls = SharedPreferences.Editor::class.java
                return cls.getMethod("apply")
            } catch (ignored: NoSuchMethodException) {

            }

            return null
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         */
        fun apply(editor: SharedPreferences.Editor) {
            var e = editor
            try {
                // apply is invoked through reflection; if that fails, or the method was not found,
                // control falls through to commit.
                if (APPLY_METHOD != null) {
                    APPLY_METHOD.invoke(e)
                    return
                }
            } catch (ignored: IllegalArgumentException) {
            } catch (ignored: InvocationTargetException) {
            } catch (ignored: IllegalAccessException) {
            }

            val finalEditor = e
            // commit runs from the task's doInBackground, started by execute, and its result is
            // not checked.
            object : BaseSingleAsyncTask<Void, Any?>() {
                override fun doInBackground(): Any? {
                    return runInBackground()
                }

                fun runInBackground(): Void? {
                    finalEditor.commit()
                    return null
                }
            }.execute()
        }
    }

    companion object {


        private val TAG = SPCache::class.java.simpleName
        private var instance: SPCache? = null

        /**
         * Only the first call creates the instance, under a lock with a second null check; later
         * calls ignore their context and file name.
         */
        fun init(context: BaseApplication, prefFileName: String? = null): SPCache? {
            if (instance == null) {
                synchronized(SPCache::class.java) {
                    if (instance == null) {
                        instance = SPCache(context, prefFileName)
                    }
                }
            }

            return instance
        }

        fun clear(): SPCache? {
            // Returns null, without throwing, when init has not run.
            return instance?.clearPreferences()
        }

        /**
         * 安全的检测，不允许在init 方法之前使用
         *
         * @return
         */
        private fun getInstanceOrThrow(): SPCache?
                = if (instance == null) {
            throw NullPointerException("you show invoke SpCache.init() before you use it ")
        } else {
            instance
        }

        /**
         * Reads straight from the file, bypassing the memory cache and leaving it unfilled.
         */
        fun <T> readValue(key: String, default: T): T {
            @Suppress("UNCHECKED_CAST")
            return getInstanceOrThrow()?.readValue(key, default as Any) as T
        }

        fun <T> saveValue(key: String, value: T): SPCache? {
            return getInstanceOrThrow()?.saveValue(key, value)
        }

        fun putString(key: String, s: String?): SPCache? {
            return getInstanceOrThrow()?.saveValue(key, s)
        }

        fun putBoolean(key: String, z: Boolean): SPCache? {
            return getInstanceOrThrow()?.saveValue(key, z)
        }

        fun putInt(key: String, i: Int): SPCache? {
            return getInstanceOrThrow()?.saveValue(key, i)
        }

        fun putLong(key: String, l: Long): SPCache? {
            return getInstanceOrThrow()?.saveValue(key, l)
        }

        fun getInt(key: String, i: Int): Int {
            return getInstanceOrThrow()?.getCachedValue(key, i) as Int
        }

        fun getString(key: String, defaultVal: String): String {
            return getInstanceOrThrow()?.getCachedValue(key, defaultVal) as String
        }

        fun getBoolean(key: String, z: Boolean): Boolean {
            return getInstanceOrThrow()?.getCachedValue(key, z) as Boolean
        }
    }
}
