/*
 * Reads this app's package name and display label from the PackageManager through one shared
 * instance.
 */
package com.android.star.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

class SystemUtils private constructor() {
    /**
     * 获取App的包名
     */
    fun getPackageName(context: Context): String {
        try {
            val info = getPackageInfo2(context)
            return info.packageName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // Returned when the package lookup throws NameNotFoundException.
        return ""
    }

    /**
     * 获取App的名称
     */
    fun getAppName(context: Context): String?{
        try {
            val info = getPackageInfo2(context)
            // labelRes is the resource id of the app's label, resolved against this context's
            // resources.
            val labelRid = info.applicationInfo.labelRes
            return context.resources.getString(labelRid)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // Returned when the package lookup throws NameNotFoundException.
        return null

    }

    @Throws(PackageManager.NameNotFoundException::class)
    private fun getPackageInfo2(context: Context):PackageInfo {
        // Flags 0 request no extra package details.
        return context.packageManager.getPackageInfo(context.packageName, 0)
    }


    companion object {

        /**
         * Created eagerly; the private constructor makes this the only instance.
         */
        val instance = SystemUtils()
    }

}
