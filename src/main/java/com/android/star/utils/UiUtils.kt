/*
 * Gathers stateless helpers used across the app's screens: display size and dp/px conversion,
 * resource lookups, view inflation, bitmap encoding, cache-directory lookup and clearing,
 * activity-stack checks, navigation, and string and price formatting. Most helpers stand alone.
 * getDiskCacheDir tries getExternalDirectory and falls back to getInternalDirectory, and
 * clearDirectory and deleteDirectory call each other to empty nested folders. jumpByDataType maps
 * a DataBean type code to an ARouter route. startRealPersonAuthentication chains a token request,
 * the RPSDK flow and a submit request before refreshing user data and navigating. No state is held
 * here; shared values come from BaseApplication's activity stack and SPCache.
 */
package com.android.star.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.security.rp.RPSDK
import com.android.star.ConstantsH5Url
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.base.BaseApplication
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.jetpack.live.custom.UserInfoViewModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.android.star.model.home.DataBean
import com.android.star.model.mine.VerifyTokenResponseModel
import com.android.star.utils.broadcast.PersonInfoIntentService
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Locale

object UiUtils {

    /**
     * Returns the object itself, so callers using instance and callers using UiUtils directly
     * reach the same singleton.
     */
    val instance: UiUtils get() = this

    /**
     * Builds a fresh DisplayMetrics on every call through displayMetrics, so the value follows the
     * current default display.
     */
    fun getWidth(): Int = displayMetrics.widthPixels

    val height: Int
        get() = displayMetrics.heightPixels


    //獲取像素資料的物件
    private val displayMetrics: DisplayMetrics
        get() {
            // A new instance is created per access. If defaultDisplay is null, getMetrics is
            // skipped and the metrics are returned unfilled.
            val metrics = DisplayMetrics()
            // Uses the application context, so width and height can be read without an Activity at
            // hand.
            val windowManager = BaseApplication.instance
                    .getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            display?.getMetrics(metrics)
            return metrics
        }

    /**
     * bitmap cache
     */
    fun getImageCacheDir() = (Environment.getExternalStorageDirectory().toString()
            + "/StarShow/image/").also {
            // mkdirs runs on every call and its result is ignored. The returned path ends with a
            // slash so callers can append a file name directly.
            File(it).apply { mkdirs() }
        }

    fun getAppContext(context: Context): Context {
        return context.applicationContext
    }

    /**
     * Inflates through the application context rather than the activity, so activity theme
     * attributes do not apply. The null root means the layout root's own LayoutParams are not
     * kept.
     */
    fun inflateLayout(context: BaseActivity, layoutId: Int): View {
        return LayoutInflater.from(getAppContext(context)).inflate(layoutId, null)
    }

    fun inflateLayout(context: Context, layoutId: Int): View {
        return LayoutInflater.from(context).inflate(layoutId, null)
    }

    /**
     * Builds the shared empty-list view: the image comes from emptyDrawableId, and the retry
     * button is shown only when a listener is passed.
     */
    fun createEmptyView(context: Context, emptyDrawableId: Int,
                        listener: View.OnClickListener?): View {
        val view = inflateLayout(context, R.layout.recyclerview_empty_layout)
        val btnEmpty = view.findViewById<Button>(R.id.common_btn_empty)
        view.findViewById<ImageView>(R.id.common_iv_empty)
                .setImageResource(emptyDrawableId)
        btnEmpty.visibility = if (listener == null) View.GONE else View.VISIBLE
        listener?.let { btnEmpty.setOnClickListener(it) }
        return view
    }

    /**
     * All the "2" lookups below read from the application context's resources, not from the passed
     * context's own configuration.
     */
    private fun getResources2(context: Context): Resources {
        return getAppContext(context).resources
    }

    fun getString2(context: Context, resId: Int): String {
        return getResources2(context).getString(resId)
    }

    fun getDimensionPixelSize2(context: Context, resId: Int): Int {
        return getResources2(context).getDimensionPixelSize(resId)
    }

    fun getDrawable(context: Context, resId: Int): Drawable? {
        return ContextCompat.getDrawable(context, resId)
    }

    fun getColor(context: Context, resId: Int): Int {
        return ContextCompat.getColor(context, resId)
    }

    fun getInteger2(context: Context, resId: Int): Int {
        return getResources2(context).getInteger(resId)
    }

    /**
     * 把dp轉爲px
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        // Rounds half up for positive values: with density 2.75, 10dp gives 27.5 + 0.5 = 28.0,
        // which becomes 28px.
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }


    /**
     * 把px轉爲dp
     */
    fun px2dp(context: Context, pxValue: Float): Int {
        // Inverse of dp2px with the same rounding: 28px at density 2.75 gives 10.18 + 0.5 = 10.68,
        // which truncates to 10dp.
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }


    /**
     * Walks down the ContextWrapper chain until it finds a BaseActivity. It returns null on a null
     * context or on a base context that is not a wrapper, such as the application's own base.
     */
    fun getBaseActivity(context: Context?): BaseActivity? {
        if (context == null) {
            return null
        }
        if (context is BaseActivity) {
            return context
        } else if (context is ContextWrapper) {
            return getBaseActivity(context.baseContext)
        }
        return null
    }

    fun getStatusBarHeight(activity: Activity): Int {
        var statusBarHeight = 0
        // Looks up the platform status_bar_height dimen by name. getIdentifier returns 0 when it
        // is absent, so the height stays 0.
        val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = activity.resources.getDimensionPixelOffset(resourceId)
        }
        return statusBarHeight
    }

    /**
     * 调用客服
     */
    fun openCustomerService(context: Context) {
        // The app's label is used both as the service window title and as the consult source's
        // title and URI.
        val pm = context.packageManager
        val info = context.applicationInfo
        val appName = info.loadLabel(pm).toString()
        val customInformation = "custom information string"
        Unicorn.openServiceActivity(
                context, // 上下文
                appName,
                ConsultSource(appName, appName, customInformation)
        )
    }

    /**
     * bitmap to byte[]
     */
    fun bitmapToBytes(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        // PNG is lossless, so the quality of 100 does not change the output. The bitmap is
        // recycled only after compress has written its bytes into the stream.
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 压缩为maxSize以内的bitmap
     */
    fun compressBitmap(bitmap: Bitmap, maxSize: Int): ByteArray {
        // Tries PNG first. While the result exceeds maxSize, it re-encodes as JPEG at quality 100,
        // 90, and so on, down to 20. The loop breaks once quality reaches 10 without encoding at
        // 10, so the returned bytes may be PNG or JPEG and may still exceed maxSize.
        val output = ByteArrayOutputStream()
        var quality = 100
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, output)
        while (output.toByteArray().size > maxSize) {
            if (quality == 10) {
                break
            }
            output.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
            quality -= 10
        }

        return output.toByteArray()
    }

    /**
     * 判断顶部的activity是否为传递的参数
     */
    fun isTopActivity(clazz: Class<*>): Boolean {
        // The top activity is the last element of the stack. Matching is by simple class name, so
        // classes with the same name in different packages count as equal.
        val activityStack = BaseApplication.activityStack
        if (activityStack.size == 0) {
            return false
        }
        return TextUtils.equals(activityStack[activityStack.size - 1].javaClass.simpleName,
                clazz.simpleName)
    }

    /**
     * 判断activity是否在栈中
     */
    fun isActivityInStack(clazz: Class<*>): Boolean {
        // Uses the same simple-name comparison as isTopActivity and stops at the first match
        // anywhere in the stack.
        val activityStack = BaseApplication.activityStack
        if (activityStack.size == 0) {
            return false
        }
        for (activity in activityStack) {
            if (TextUtils.equals(activity.javaClass.simpleName, clazz.simpleName)) {
                return true
            }
        }
        return false
    }

    fun callPhone(context: Context, number: String) {
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        // NEW_TASK lets a non-activity context start it.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    fun containsIgnoreCase(str: String?, searchStr: String): Boolean {
        // A null or empty str always gives false. An empty searchStr with a non-empty str gives
        // true, since every string contains "".
        if (str.isNullOrEmpty()) {
            return false
        }
        return str.lowercase(Locale.getDefault()).contains(searchStr.lowercase(Locale.getDefault()))
    }

    /**
     * 获取系统缓存根目录
     */
    fun getDiskCacheDir(context: Context, uniqueName: String): File {
        // Prefers external storage. The internal fallback is used only when getExternalDirectory
        // returns null, which happens only when external storage is not mounted.
        val cacheDir = getExternalDirectory(context, uniqueName)
        return cacheDir ?: getInternalDirectory(context, uniqueName)
    }

    /**
     * 获取系统存储卡缓存根目录
     */
    fun getExternalDirectory(context: Context, uniqueName: String): File? {
        var cacheDir: File? = null
        // An empty uniqueName selects the app's external cache dir, otherwise its external files
        // subfolder. If the platform returns null, the path is built by hand under
        // Android/data/<package>/cache. A failed mkdirs is only logged, and the File is still
        // returned.
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            cacheDir = if (TextUtils.isEmpty(uniqueName)) {
                context.externalCacheDir
            } else {
                context.getExternalFilesDir(uniqueName)
            }
            if (cacheDir == null) {
                cacheDir = File(Environment.getExternalStorageDirectory(),
                        "Android/data/" + context.packageName + "/cache/" + uniqueName)
            }
            if (!cacheDir.exists()) {
                if (!cacheDir.mkdirs()) {
                    LogUtils.logError("getExternalDirectory",
                            "getExternalDirectory fail ,the reason is make directory fail !")
                }
            }
        } else {
            LogUtils.logError("getExternalDirectory",
                    "getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !")
        }
        return cacheDir
    }

    /**
     * 获取系统内部缓存根目录
     */
    private fun getInternalDirectory(context: Context, uniqueName: String): File {
        // An empty uniqueName gives the internal cache dir; otherwise it gives a subfolder of
        // filesDir, not of cacheDir. A failed mkdirs is logged and the File is still returned.
        val cacheDir = if (TextUtils.isEmpty(uniqueName)) {
            context.cacheDir
        } else {
            File(context.filesDir, uniqueName)
        }
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                LogUtils.logError("getInternalDirectory",
                        "getInternalDirectory fail ,the reason is make directory fail !")
            }
        }
        return cacheDir
    }

    /**
     * Only types 1, 2, 3, 4, 6 and 9 navigate. Null, empty or any other type code returns without
     * doing anything.
     */
    fun jumpByDataType(mData: DataBean) {
        if (mData.type.isNullOrEmpty()) {
            return
        }
        when (mData.type) {
            "1" -> {
                //去文章详情
                ARouter.getInstance().build("/html/SmartHtmlTransparentToolbarActivity")
                        .withString("url",
                                "${ConstantsH5Url.articleUrl}${mData.articleId}")
                        .withString("articleId", mData.articleId)
                        .navigation()
            }
            "2" -> {
                //去商品详情
                ARouter.getInstance().build("/product/NewProductDetailActivity")
                        .withString("id", mData.commodityId)
                        .navigation()
            }
            "3" -> {
                //外连
                val webUrl = StringBuilder(mData.link)
                // For a logged-in user, the user id is appended as shareuserid, using & when the
                // link already has a query. For example, a link ending in ?b=1 with user id 42
                // becomes ...?b=1&shareuserid=42.
                if (SPCache.readValue("user_id", 0) != 0) {
                    webUrl.append(
                            if (mData.link.contains("?")) "&shareuserid=" else "?shareuserid="
                    )
                    webUrl.append(
                            SPCache.readValue(
                                    "user_id", 0
                            )
                    )
                }
                ARouter.getInstance().build("/html/SmartHtmlToolbarActivity")
                        .withString("url", webUrl.toString())
                        .navigation()
            }
            "4" -> ARouter.getInstance().build("/product/BrandProductListActivity")
                    .withString("brandId", mData.brandId)
                    .navigation()
            "6" //去星秀详情
            -> ARouter.getInstance().build("/main/StarShowDetailActivity")
                    .withInt(
                            "communityId", mData.communityPostId
                    )
                    .navigation()
            "9" //去品质专题
            -> ARouter.getInstance().build("/main/CommodityProjectActivity")
                    .withString("specialSubjectId", mData.specialSubjectId)
                    .navigation()
            else -> {
            }
        }
    }

    /**
     * 实名认证
     */
    fun startRealPersonAuthentication(activity: BaseActivity) {
        // Returns silently when either the API service or the request observable is null, so
        // nothing is shown to the user in that case.
        val apiService = StarHttpMethod.getApiService() ?: return
        val verifyToken = apiService.getVerifyToken(SPCache.readValue("access_token",
                "")) ?: return
        verifyToken.compose(RxUtils.smartRecyclerSchedulers(activity))
        ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<VerifyTokenResponseModel>>() {
            override fun handleSuccess(t: NewBaseResponseModel<VerifyTokenResponseModel>) {
                val token = t.data?.token
                // The token may be null if the response had no data; it is passed on to RPSDK as
                // it is.
                RPSDK.start(token, activity, object : RPSDK.RPCompletedListener {
                    override fun onAuditResult(audit: RPSDK.AUDIT?) {
                        // Each audit result logs and, except for AUDIT_NOT, shows a toast with its
                        // own duration code. Only AUDIT_PASS goes on to the server submit step.
                        when (audit) {
                            RPSDK.AUDIT.AUDIT_IN_AUDIT -> {
                                LogUtils.logMessage("")
                                activity.showToast("",
                                        5)
                            }
                            RPSDK.AUDIT.AUDIT_FAIL -> {
                                LogUtils.logMessage("")
                                activity.showToast("\u8ba4\u8bc1\u672a\u901a\u8fc7\u54e6~",
                                        3)
                            }
                            RPSDK.AUDIT.AUDIT_NOT -> LogUtils.logMessage("")
                            RPSDK.AUDIT.AUDIT_EXCEPTION -> {
                                LogUtils.logMessage("")
                                activity.showToast("",
                                        3)
                            }
                            RPSDK.AUDIT.AUDIT_PASS -> {
                                //人脸識別接口
                                val map = HashMap<String, Any?>(16)
                                map["ticketId"] = t.data?.ticketId
                                // This return leaves onAuditResult, skipping the submit when the
                                // service or observable is null.
                                val apiService = StarHttpMethod.getApiService() ?: return
                                val submitRealPersonAuthentication =
                                    apiService.submitRealPersonAuthentication(SPCache.readValue("access_token",
                                            ""),
                                            map) ?: return
                                submitRealPersonAuthentication.compose(RxUtils.newSmartRecyclerSchedulers(activity))
                                ?.subscribe(object : BaseSmartSubscriber<Any>() {
                                    override fun handleSuccess(t: Any) {
                                        // After a successful submit, in order: user info is
                                        // re-requested, a flag is saved, a toast is shown,
                                        // PersonInfoIntentService is started, then the next screen
                                        // is chosen from STAR_ACTIVITY_AROUTER.
                                        UserInfoViewModel.repository.requestUserInfo(SPCache.readValue(
                                                "user_id",
                                                0))
                                        SPCache.saveValue("",
                                                true)
                                        activity.showToast("",
                                                1)
                                        activity.startService(Intent(activity,
                                                PersonInfoIntentService::class.java))
                                        if (SPCache.readValue("STAR_ACTIVITY_AROUTER",
                                                        "") ==
                                                "shop") {
                                            // The activity is finished in onArrival, so it stays
                                            // open until the shopping bag screen has been reached.
                                            ARouter.getInstance()
                                                .build("/product/ShoppingBagActivity")
                                                .navigation(activity, object : NavCallback() {
                                                    override fun onArrival(postcard: Postcard) {
                                                        activity.finish()
                                                    }
                                                })
                                        } else {
                                            ARouter.getInstance().build("/main/MainActivity")
                                                .navigation()
                                            // After opening MainActivity, page index 3 is posted
                                            // so the main view pager switches to that tab.
                                            SwitchMainViewPagerViewModel.switchMainViewPager
                                                .setValue(SwitchMainViewPagerModel(3))
                                        }
                                    }

                                    override fun handleFailure(failMsg: String) {
                                        activity.showToast(failMsg,
                                                3)
                                    }
                                })
                            }
                            else -> {
                            }
                        }
                    }
                })
            }

            // A failed token request is ignored and shows nothing to the user.
            override fun handleFailure(failMsg: String) {

            }
        })
    }

    /**
     * 刪除該文件夾下面的文件
     * @param dirPath  clear cache root path
     */
    fun clearDirectory(dirPath: String): Boolean {
        // Returns false when the path is missing or is not a directory. Otherwise it deletes plain
        // files and clears and removes each subfolder. The result is true only if at least one
        // subfolder was found, so a folder holding only files returns false even when emptied.
        val dir = File(dirPath)
        if (!dir.exists()) return false
        if (!dir.isDirectory) return false
        val tempList = dir.list() //獲取此目錄以下的文件
        var isDir = false
        for (i in tempList.indices) {
            // Avoids doubling the separator when dirPath already ends with one. The recursive
            // calls below always join with "/".
            val temp = if (dirPath.endsWith(File.separator)) File(dirPath + tempList[i]) else File(
                    dirPath + File.separator + tempList[i])
            if (temp.isFile) temp.delete()
            if (temp.isDirectory) {
                isDir = true
                clearDirectory(dirPath + "/" + tempList[i]) //遞歸刪除子文件夾內容
                deleteDirectory(dirPath + "/" + tempList[i]) //刪除子文件夾
            }
        }
        return isDir
    }

    /**
     *刪除文件夾以及內部文件
     * @param dirPath   clear cache root path
     */
    private fun deleteDirectory(dirPath: String) {
        try {
            // Clears the folder again before deleting it, since File.delete fails on a non-empty
            // directory. Any exception is printed and not rethrown.
            clearDirectory(dirPath)
            File(dirPath).delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     *格式化價格占位符
     */
    fun formatPrice(context: Context, price: Double): String {
        // Whole values drop the decimals: 12.0 gives "12". 12.5 differs from Math.round's 13 by
        // 0.5, so it is formatted through str_price.
        if (Math.round(price) - price == 0.0) { //判斷是否為整數
            return price.toLong().toString()
        } else {
            return context.getString(R.string.str_price, price)
        }
    }

    fun getScreenWidth(context: Context): Int {
        // Unlike getWidth, this uses the passed context's window manager rather than the
        // application's.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    fun trimCommaList(code: String?): String? {
        // 字符串为空或不出现","时直接返回
        if (code.isNullOrEmpty() || !code.contains(",")) return code
        // Because take keeps the front of the list, the result is always the first comma-separated
        // piece: "020000," gives "020000", and ",5" gives an empty string. Input made only of
        // commas leaves nothing to take, and first() then throws.
        val codeArr = code.split(",")
        // 剔除末尾的空值（处理类似"020000,"的情况）
        val validEndIndex = codeArr.indexOfLast { it.isNotEmpty() }
        return codeArr.take(validEndIndex + 1).first()
    }

    // 剔除末尾的空值后取最后一项
    fun trimCommaParts(parent: String): String {
        // Returns the last non-empty piece: "110000,110100," splits into three parts, the last
        // non-empty index is 1, and the result is "110100". Input without a comma is returned
        // unchanged.
        if (parent.isEmpty() || !parent.contains(",")) return parent
        val parts = parent.split(",")
        // 找到最后一个非空值的位置
        val lastValidIndex = parts.indexOfLast { it.isNotEmpty() }
        return parts.take(lastValidIndex + 1).last()
    }

    // 区编码不为空且城市编码为指定值时返回true
    fun isCityCodeMatch(cityCode: String, areaCode: String): Boolean {
        // True only when areaCode is non-empty and cityCode is empty. Every other combination
        // gives false.
        return if (areaCode != "" && cityCode == "") {
            true
        } else {
            false
        }
    }

    /**
     * 判断城市编码是否为指定编码之一
     */
    fun isCityCodeBlank(cityCode: String): Boolean {
        // Returns true for exactly the three listed codes and false for anything else, including
        // an empty string.
        return when (cityCode) {
            "310100", "110100", "440300" -> true
            else -> false
        }
    }
}
