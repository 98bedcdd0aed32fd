/*
 * Builds and fills the home banner pages. createView inflates one item layout and keeps its image
 * view and three text views in fields. displayView parses the item's JSON into a DataBean, sets
 * the texts and loads the picture into the kept image view. Because displayView writes to those
 * fields and not to the view it is passed, it acts on whatever createView produced last, and it
 * skips any field that is still null. GIF URLs are downloaded as bytes with OkHttp and handed back
 * on the main thread through an Observable; other URLs go to ImageLoader.
 */
package com.android.star.widget.banner_loader

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.android.star.R
import com.android.star.base.BaseApplication
import com.android.star.model.home.DataBean
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.android.star.utils.network.StarOkHttpClient
import com.google.gson.Gson
import com.youth.banner.loader.ImageLoaderInterface

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DefaultObserver
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class HomeBannerLoader : ImageLoaderInterface<View> {
    private var imageView: GifImageView? = null
    private var tvActivity: TextView? = null
    private var tvFirstTitle: TextView? = null
    private var tvSecondTitle: TextView? = null
    override fun displayView(context: Context, path: Any?, view: View) {
        // The string form of path must be DataBean JSON, and Gson throws on malformed text.
        val json = path.toString()
        val bean = Gson().fromJson(json, DataBean::class.java)
        val url = bean.image
        tvActivity?.let { it.text = bean.theme }
        tvFirstTitle?.let { it.text = bean.firstTitle }
        tvSecondTitle?.let { it.text = bean.secondTitle }
        if (url != null) {
            // The match can be anywhere in the URL and ignores case, so "a.GIF?x=1" also takes the
            // GIF path.
            if (url.contains(".gif", ignoreCase = true)) {
                // Captured here so the GIF lands on the view that was current at this call, even
                // if createView replaces the field before the download ends.
                val gifView = imageView
                Observable.create(ObservableOnSubscribe<GifDrawable> { emitter ->
                    val gUrl: String = if (UiUtils.containsIgnoreCase(url, "http")) {
                        url
                    } else {
                        BaseApplication.configPreference.getString("STAR_RESOURCE_URL_PREFIX") + url
                    }
                    //远程加载
                    val request = Request.Builder().url(gUrl).build()
                    // enqueue returns at once, so the io scheduler only runs this call. The
                    // response arrives on OkHttp's callback thread, and observeOn moves onNext to
                    // the main thread. A failure or a missing body emits nothing.
                    StarOkHttpClient.client.newCall(request).enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {}
                        @Throws(IOException::class)
                        override fun onResponse(call: Call, response: Response) {
                            val body = response.body()
                            body?.let {
                                val gifDrawable = GifDrawable(it.bytes()) //gif的图片加载返回对象 直接赋值给view
                                emitter.onNext(gifDrawable)
                            }
                        }
                    })
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : DefaultObserver<Any?>() {
                            override fun onNext(ob: Any) {
                                showGif(ob as GifDrawable)
                            }

                            override fun onComplete() {}
                            override fun onError(e: Throwable) {}

                            private fun showGif(pairData: GifDrawable) {
                                gifView?.let {
                                    it.setImageDrawable(pairData)
                                }
                            }
                        })
            } else {//上面是gif的处理
                imageView?.let {
                    ImageLoader.loadImage(context, url, it)
                }
            }
        }
    }

    override fun createView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.home_top_banner_item_view, null, false)
        imageView = view.findViewById(R.id.home_imgView)
        tvActivity = view.findViewById(R.id.demo_tv_activity)
        tvFirstTitle = view.findViewById(R.id.tv_first_title)
        tvSecondTitle = view.findViewById(R.id.tv_second_title)
        return view
    }


}
