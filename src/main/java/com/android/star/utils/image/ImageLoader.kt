/*
 * Loads images into ImageView targets through the generated Glide API, and uploads a user's
 * avatar. Most loaders differ only in their options: a placeholder, circle crop with a dp-based
 * size, or rounded corners. Remote URLs are wrapped in CustomImageSizeModelInterfaceFutureStudio
 * before they reach Glide. loadImageWithDiskCache skips Glide: it keeps its own file cache under
 * the app's external "images" folder, fetches bytes with OkHttp inside an RxJava Observable, and
 * writes and shows them on the main thread. loadHeadImageViewAndUpLoad runs a chain: it decodes a
 * circle-cropped bitmap, writes it as a JPEG, puts it into the OSS bucket, calls the user-update
 * API, and then saves the new head image path locally.
 */
package com.android.star.utils.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.base.BaseApplication
import com.android.star.jetpack.live.custom.UserInfoViewModel
import com.android.star.model.login.UpDataUserRequestModel
import com.android.star.model.mine.UserResponseModel
import com.android.star.utils.SPCache
import com.android.star.utils.StarFileUtils
import com.android.star.utils.UiUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.android.star.utils.network.StarOkHttpClient
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DefaultObserver
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import pl.droidsonroids.gif.GifDrawable

object ImageLoader {

    private val TAG: String = ImageLoader::class.java.simpleName

    /**
     * 加载资源下的Drawable
     *
     * @param context
     * @param resId     资源drawable id
     * @param imageView 目标控件
     */
    fun loadResourceImage(context: Context, @DrawableRes resId: Int, imageView: ImageView) {
        // Loads a local drawable with the same cross-fade and disk-cache options that the URL
        // loaders use, so resource and remote images are configured alike.
        GlideApp.with(context)
            .asDrawable()
            .load(resId)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .transition(
                DrawableTransitionOptions()
                    .crossFade()
            )
            .dontAnimate()
            .into(imageView)

    }

    /**
     * 加载网络图片
     *
     * @param context
     * @param url       图片路径
     * @param imageView 目标控件
     */
    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        // A null or empty url falls back to the placeholder drawable instead of a request. For
        // example, url = "" loads R.drawable.ic_image_holder, and url = "a.png" loads the wrapped
        // model.
        val loadUrl = if (url.isNullOrEmpty()) R.drawable.ic_image_holder else CustomImageSizeModelInterfaceFutureStudio(url)
        GlideApp.with(context)
            .asDrawable()
            .load(loadUrl)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .transition(
                DrawableTransitionOptions()
                    .crossFade()
            )
            .dontAnimate()
            .into(imageView)

    }

    /**
     * 加载网络图片，并缓存到本地文件
     *
     * @param context
     * @param url       图片路径
     * @param imageView 目标控件
     */
    fun loadImageWithDiskCache(context: Context, url: String, imageView: ImageView) {
        val imagesDir = context.getExternalFilesDir("images")
        // The url is used as a path relative to the images folder. For example, "avatars/1.png"
        // becomes images/avatars/1.png, so the same url always maps to the same cache file.
        val file = File(imagesDir, url)
        // Any url that resolves outside the images folder, such as "../x.png", ends the call
        // before anything is read, fetched or written.
        if (!isInsideDirectory(imagesDir, file)) {
            return
        }
        // A file that already exists counts as a cache hit and is decoded straight from disk with
        // no network call. Any url containing ".gif" in any case is shown as an animated
        // GifDrawable.
        if (file.exists()) {
            if (UiUtils.containsIgnoreCase(url, ".gif")) {
                imageView.setImageDrawable(GifDrawable(file))
            } else {
                imageView.setImageDrawable(Drawable.createFromPath(file.path))
            }
        } else {
            // The Observable emits the body bytes from OkHttp's asynchronous callback.
            // subscribeOn(io) only moves the enqueue call itself, while the bytes arrive on
            // OkHttp's own callback thread before observeOn hands them to the main thread.
            Observable.create<ByteArray> {
                // A url containing "http" anywhere is fetched as it is. Any other url is appended
                // to the configured prefix, so "img/a.png" becomes STAR_RESOURCE_URL_PREFIX +
                // "img/a.png".
                val uri: String = if (UiUtils.containsIgnoreCase(url, "http")){
                    url
                } else { //否则拼接资源地址前缀
                    BaseApplication.configPreference.getString("STAR_RESOURCE_URL_PREFIX") + url
                }
                val okHttpRequest = Request.Builder().url(uri).build()
                StarOkHttpClient.client.newCall(okHttpRequest).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {

                    }

                    override fun onResponse(call: Call, response: Response) {
                        // A response that is not 2xx is closed and emits nothing, so the view
                        // keeps whatever it showed before.
                        if (!response.isSuccessful) {
                            response.close()
                            return
                        }
                        // bytes() reads the whole body into memory and closes it. A null body
                        // emits nothing.
                        response.body()?.let { responseBody -> it.onNext(responseBody.bytes()) }
                    }
                })
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultObserver<ByteArray>() {
                    // This runs on the main thread because of observeOn, so both the file write
                    // and the decode happen there.
                    override fun onNext(t: ByteArray) {
                        try {
                            StarFileUtils.writeBytes(file, t)
                        } catch (e: IOException) {
                            // A failed write leaves no partial file to be taken as cached later.
                            file.delete()
                            return
                        }
                        // The image is decoded from the file just written instead of from the
                        // bytes, so this branch displays the same thing the cache-hit branch will
                        // show on the next call.
                        if (UiUtils.containsIgnoreCase(url, ".gif")) {
                            imageView.setImageDrawable(GifDrawable(file))
                        } else {
                            imageView.setImageDrawable(Drawable.createFromPath(file.path))
                        }
                    }

                    override fun onComplete() {

                    }

                    override fun onError(e: Throwable) {
                        return
                    }

                })
        }

    }

    /**
     * Canonical paths resolve ".." segments and symlinks before comparing. Appending the separator
     * stops a sibling folder from matching: with a base of /d/images, /d/images2/a.png fails and
     * /d/images/a.png passes. A null base dir is replaced by File(""), the current working
     * directory. Any IOException during resolution returns false.
     */
    private fun isInsideDirectory(baseDir: File?, file: File): Boolean {
        return try {
            val basePath = (baseDir ?: File("")).canonicalPath
            file.canonicalPath.startsWith(basePath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * 加载网络图片
     *
     * @param context
     * @param url       图片路径
     * @param imageView 目标控件
     * 不带占位符
     */
    fun loadImageWithoutHolder(context: Context, url: String, imageView: ImageView) {
        // Same as loadImage but with no empty-url fallback, no placeholder and no dontAnimate
        // call, so url must be a non-null string.
        GlideApp.with(context)
            .asDrawable()
            .load(CustomImageSizeModelInterfaceFutureStudio(url))
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .transition(
                DrawableTransitionOptions()
                    .crossFade()
            )
            .into(imageView)


    }

    /**
     * 加载网络图片
     *
     * @param context
     * @param url       图片路径
     * @param imageView 目标控件
     */
    fun loadImageWithHolder(context: Context, url: String?, imageView: ImageView) {
        // Same empty-url fallback as loadImage, and the placeholder is also shown while a real url
        // is still loading.
        val loadUrl = if (url.isNullOrEmpty()) R.drawable.ic_image_holder else CustomImageSizeModelInterfaceFutureStudio(url)
        GlideApp.with(context)
            .asDrawable()
            .load(loadUrl)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .transition(
                DrawableTransitionOptions()
                    .crossFade()
            )
            .placeholder(R.drawable.ic_image_holder)
            .dontAnimate()
            .into(imageView)

    }

    /**
     * 加载带预览图的网络圆形图片
     */
    fun loadCircleImage(context: Context, url: String?, size: Int, imageView: ImageView) {
        // TextUtils.isEmpty is true for both null and "", so either case loads the signed-out head
        // icon. The size argument is in dp and is converted to pixels by UiUtils.dp2px for both
        // the width and the height.
        if (TextUtils.isEmpty(url)) {
            GlideApp.with(context)
                .asDrawable()
                .load(R.drawable.ic_head_un_sign_in)
                .override(UiUtils.dp2px(context, size.toFloat()), UiUtils.dp2px(context, size.toFloat()))
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.color.image_holder)
                .transition(DrawableTransitionOptions().crossFade())
                .into(object : CustomViewTarget<ImageView, Drawable>(imageView) {
                    override fun onLoadFailed(errorDrawable: Drawable?) {

                    }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imageView.setImageDrawable(resource)
                    }

                    override fun onResourceCleared(placeholder: Drawable?) {

                    }
                })
        } else {
            GlideApp.with(context)
                .asDrawable()
                .load(CustomImageSizeModelInterfaceFutureStudio(url!!))
                .override(UiUtils.dp2px(context, size.toFloat()), UiUtils.dp2px(context, size.toFloat()))
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.color.image_holder)
                .transition(DrawableTransitionOptions().crossFade())
                .into(object : CustomViewTarget<ImageView, Drawable>(imageView) {
                    override fun onLoadFailed(errorDrawable: Drawable?) {

                    }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imageView.setImageDrawable(resource)
                    }

                    override fun onResourceCleared(placeholder: Drawable?) {

                    }
                })
        }
    }

    /**
     * url is typed Any, so anything Glide accepts as a model can be passed, such as a String, File
     * or Uri. The decoded, circle-cropped bitmap is not set on imageView here. It is written to a
     * file and uploaded, and imageView only anchors the Glide target.
     */
    fun loadHeadImageViewAndUpLoad(activity: BaseActivity, url: Any, size: Int, imageView: ImageView, userResponseModel: UserResponseModel) {
        GlideApp.with(activity)
            .asBitmap()
            .load(url)
            .override(UiUtils.dp2px(activity, size.toFloat()), UiUtils.dp2px(activity, size.toFloat()))
            .circleCrop()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .placeholder(R.color.image_holder)
            .transition(BitmapTransitionOptions().crossFade())
            .into(object : CustomViewTarget<ImageView, Bitmap>(imageView) {

                override fun onLoadFailed(errorDrawable: Drawable?) {

                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    //上传到服务器，更新数据库数据
                    val file = File(activity.getExternalFilesDir("images"), "star_head_image.jpg")
                    // The upload below is skipped if a write fails, but still runs when no write is attempted.
                    if (file.exists()) {
                        if (file.canWrite()) {
                            try {
                                val out = FileOutputStream(file)
                                // The circle-cropped bitmap is compressed to JPEG at quality 100
                                // into the file that the OSS request reads from below.
                                resource.compress(Bitmap.CompressFormat.JPEG, 100, out)
                                out.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                                return
                            }
                        }
                    } else {
                        try {
                            // createNewFile returns false if the file appeared in the meantime. In
                            // that case nothing is written.
                            if (file.createNewFile()) {
                                if (file.canWrite()) {
                                    try {
                                        val out = FileOutputStream(file)
                                        resource.compress(Bitmap.CompressFormat.JPEG, 100, out)
                                        out.close()
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                        return
                                    }
                                }
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                    }
                    // The user id falls back to -1 when none is cached, and -1 is then used in the
                    // key.
                    val userId = SPCache.readValue("user_id", -1)
                    // Because the key ends in the current time in milliseconds, each upload makes
                    // a new object. For example, user 7 at 1700000000000 gets
                    // "venus/resource/user/7/1700000000000".
                    val ossKey = "venus/resource/user/$userId/" + System.currentTimeMillis()
                    // The object goes to the bucket named in the config preferences, and its data
                    // is read from the local file's absolute path.
                    val request = PutObjectRequest(BaseApplication.configPreference.getString("STAR_OSS_BUCKET"), ossKey, file.absolutePath)
                    BaseApplication.oss.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                        override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                            // Only a status code of exactly 200 goes on to update the profile. Any
                            // other code reported as a success does nothing further.
                            if (200 == result.statusCode) {
                                Log.e("==========", BaseApplication.configPreference.getString("STAR_OSS_BUCKET"))
                                val updataUserRequestModel = UpDataUserRequestModel()
                                // The profile stores the object key with a leading "/", and the
                                // local model receives this same string after the server accepts
                                // it.
                                updataUserRequestModel.headImage = "/$ossKey"
                                Log.e("=============", updataUserRequestModel.headImage)
                                StarHttpMethod.getApiService()
                                    ?.updateUser(updataUserRequestModel, SPCache.readValue("access_token", ""))
                                    ?.compose(RxUtils.smartRecyclerSchedulers(activity))
                                    ?.subscribe(object : BaseSmartSubscriber<Any>() {
                                        // The local user info changes only after the update API
                                        // succeeds, so a failed API call leaves the cached head
                                        // image unchanged.
                                        override fun handleSuccess(successInfo: Any) {
                                            userResponseModel.headImage = "/$ossKey"
                                            UserInfoViewModel.repository.saveUserInfo(userResponseModel)
                                        }

                                        override fun handleFailure(failMsg: String) {
                                            activity.showToast(failMsg, 3)
                                        }

                                    })

                            }
                        }

                        override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                            // Any OSS failure, whether on the client or the service side, shows
                            // one generic upload-failed toast.
                            activity.showToast("上传失败", 3)
                        }

                    })

                }

                override fun onResourceCleared(placeholder: Drawable?) {

                }
            })


    }

    /**
     * 加载带预览图的网络圆形图片
     */
    fun loadCircleImageAgainLoading(context: Context, url: String, size: Int, imageView: ImageView) {
        // Same flow as loadCircleImage, but url is non-null. Only an empty string selects the
        // signed-out icon.
        if (TextUtils.isEmpty(url)) {
            GlideApp.with(context)
                .asDrawable()
                .load(R.drawable.ic_head_un_sign_in)
                .override(UiUtils.dp2px(context, size.toFloat()), UiUtils.dp2px(context, size.toFloat()))
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.color.image_holder)
                .transition(DrawableTransitionOptions().crossFade())
                .into(object : CustomViewTarget<ImageView, Drawable>(imageView) {
                    override fun onLoadFailed(errorDrawable: Drawable?) {

                    }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imageView.setImageDrawable(resource)
                    }

                    override fun onResourceCleared(placeholder: Drawable?) {

                    }
                })
        } else {
            GlideApp.with(context)
                .asDrawable()
                .load(CustomImageSizeModelInterfaceFutureStudio(url))
                .override(UiUtils.dp2px(context, size.toFloat()), UiUtils.dp2px(context, size.toFloat()))
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.color.image_holder)
                .transition(DrawableTransitionOptions().crossFade())
                .into(object : CustomViewTarget<ImageView, Drawable>(imageView) {
                    override fun onLoadFailed(errorDrawable: Drawable?) {

                    }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imageView.setImageDrawable(resource)
                    }

                    override fun onResourceCleared(placeholder: Drawable?) {

                    }
                })
        }
    }

    /**
     * 加载带预览图的网络圆角图片
     */
    fun loadRoundedImage(context: Context, url: String, radius: Int, width: Int, height: Int, imageView: ImageView) {
        // Unlike the circle loaders, width, height and radius go to Glide as they are, in pixels,
        // with no dp conversion. RoundedCorners is applied after the image is scaled to width ×
        // height.
        GlideApp.with(context)
            .asDrawable()
            .load(CustomImageSizeModelInterfaceFutureStudio(url))
            .override(width, height)
            .transform(RoundedCorners(radius))
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .placeholder(R.color.image_holder)
            .transition(DrawableTransitionOptions().crossFade())
            .into(imageView)
    }
}
