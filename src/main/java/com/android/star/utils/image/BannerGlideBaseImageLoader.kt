/*
 * Displays banner images that arrive as String models and ignores every other model type. Paths
 * containing ".gif" are downloaded with the shared OkHttp client and decoded into a GifDrawable.
 * All other strings go to ImageLoader.loadImage. The download runs inside an Observable subscribed
 * on the io scheduler and observed on the main thread, so the decoded drawable reaches the
 * ImageView on the UI thread.
 */
package com.android.star.utils.image

import android.content.Context
import android.widget.ImageView
import com.android.star.base.BaseApplication
import com.android.star.utils.UiUtils
import com.android.star.utils.network.StarOkHttpClient
import com.youth.banner.loader.BaseImageLoader
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DefaultObserver
import io.reactivex.schedulers.Schedulers
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import pl.droidsonroids.gif.GifDrawable
import java.io.IOException

class BannerGlideBaseImageLoader : BaseImageLoader() {

    override fun displayView(
        context: Context,
        o: Any?,
        view: ImageView
    ) {
        if (o is String) {
            // The match ignores case and can fall anywhere in the string, so "a.GIF?v=2" also
            // takes the GIF path.
            if (o.contains(".gif", true)) {
                Observable.create(ObservableOnSubscribe<GifDrawable> { emit ->
                    var url: String = if (UiUtils.instance.containsIgnoreCase(o, "http")) {
                        o
                    } else {
                        BaseApplication.configPreference.getString("STAR_RESOURCE_URL_PREFIX") + o
                    }
                    val request = Request.Builder()
                        .url(url)
                        .build()
                    // enqueue returns at once, so the io thread only starts the call, and emission
                    // happens later on OkHttp's callback thread.
                    StarOkHttpClient.client.newCall(request).enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                        }

                        override fun onResponse(call: Call, response: Response) {
                            // A response without a body emits nothing, and the view keeps its
                            // current drawable.
                            response.body()?.run {
                                try {
                                    // The whole body is read into memory and decoded; an
                                    // IOException from reading or decoding is passed to onError.
                                    emit.onNext(GifDrawable(bytes()))
                                } catch (e: IOException) {
                                    emit.onError(e)
                                }
                            }
                        }
                    })
                })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : DefaultObserver<GifDrawable>() {
                        override fun onComplete() {
                        }

                        // This runs on the main thread because of observeOn, which is what makes
                        // it valid to touch the view here.
                        override fun onNext(t: GifDrawable) {
                            showGif(t)
                        }

                        override fun onError(e: Throwable) {
                        }

                        fun showGif(t: GifDrawable) {
                            view.setImageDrawable(t)
                        }
                    })
            } else
                ImageLoader.loadImage(context, o.toString(), view)
        }
    }
}
