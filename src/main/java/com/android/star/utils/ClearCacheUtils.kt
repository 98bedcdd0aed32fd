/*
 * Measures and clears the app's internal cache directory and, only when external storage is
 * mounted, its external cache directory too. getFileSize sums the sizes recursively and formatSize
 * turns the total into a two-decimal string with a unit. Clearing deletes each tree depth-first,
 * including the cache directories themselves.
 */
package com.android.star.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

/**
 * 清理缓存工具
 */
object ClearCacheUtils {
    /**
     * 获取缓存大小
     *
     * @param context
     * @return
     */
    fun getCacheSize(context: Context): String {
        // External cache counts only when storage is mounted; a null external directory adds 0
        // because getFileSize catches the failure.
        var cacheSize: Long = getFileSize(context.getCacheDir())
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            cacheSize += getFileSize(context.getExternalCacheDir())
        }
        return formatSize(cacheSize.toDouble())
    }

    /**
     * 清除缓存
     *
     * @param context
     * @return
     */
    fun clearCache(context: Context): Boolean {
        var clearCache = deleteDirectory(context.getCacheDir())
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            // The external delete comes before && so it still runs when internal clearing already
            // failed; the result is true only if both succeed.
            clearCache = deleteDirectory(context.getExternalCacheDir()) && clearCache
        }
        return clearCache
    }

    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     *
     * @param dir 将要删除的文件目录
     * @return boolean Returns "true" if all deletions were successful.
     * If a deletion fails, the method stops attempting to
     * delete and returns "false".
     */
    private fun deleteDirectory(dir: File?): Boolean {
        // A null dir reports success, and a plain file skips the loop and is deleted directly.
        // Children are removed first so each directory is empty before its own delete.
        if (dir != null && dir.isDirectory()) {
            val children = dir.list()
            //递归删除目录中的子目录下
            if (children != null) {
                for (i in children.indices) {
                    val success: Boolean = deleteDirectory(File(dir, children[i]))
                    // Stops at the first failed child and leaves the remaining entries in place.
                    if (!success) {
                        return false
                    }
                }
            }
        }
        // 目录此时为空，可以删除
        return dir?.delete() ?: true
    }

    /**
     * 获取目录文件大小
     *
     * @param dir
     * @return
     */
    fun getFileSize(dir: File?): Long {
        var size: Long = 0
        try {
            // A null dir throws on !! and is caught, giving 0; an unlistable directory returns
            // null from listFiles and also gives 0.
            val files: Array<File>? = dir!!.listFiles()
            if (files != null) {
                val count: Int = files.size
                for (i in 0 until count) {
                    // Subdirectories recurse, and only file lengths add to the total.
                    size += if (files[i].isDirectory()) {
                        getFileSize(files[i])
                    } else {
                        files[i].length()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    /**
     * 格式化单位
     *
     * @param size
     * @return
     */
    private fun formatSize(size: Double): String {
        // Each step divides by 1024; anything under 1024 bytes prints as 0K.
        val kiloByte: Double = size / 1024
        if (kiloByte < 1) {
            return "0K"
        }
        val megaByte: Double = kiloByte / 1024
        if (megaByte < 1) {
            // The BigDecimal is built from the string form and rounded half up to two places, so
            // 1536 bytes gives 1.5 and prints 1.50KB.
            val result1 = BigDecimal(kiloByte.toString())
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
        }
        val gigaByte: Double = megaByte / 1024
        if (gigaByte < 1) {
            val result2 = BigDecimal(megaByte.toString())
            // For example, 5,242,880 bytes divides down to 5 and prints 5.00MB.
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
        }
        val teraBytes: Double = gigaByte / 1024
        if (teraBytes < 1) {
            val result3 = BigDecimal(gigaByte.toString())
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
        }
        val result4 = BigDecimal(teraBytes)
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"
    }
}
