/*
 * Downloads the host configuration asynchronously with the shared OkHttp client and feeds the
 * result into an RxJava emitter, so callers wrap it with Observable.create. A reply counts as
 * success only when the HTTP code and the status field of the parsed JSON are both 200; any other
 * outcome becomes onError. The callbacks run on OkHttp's dispatcher thread, not on the subscribing
 * thread.
 */
package com.android.star.jetpack.live.home

import com.android.star.model.base.HostConfigBean
import com.android.star.utils.network.StarOkHttpClient
import com.google.gson.Gson

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

// Requests the remote host configuration and emits it, or an error when the request, its status or its body fails
internal object HostConfigFetcher : ObservableOnSubscribe<HostConfigBean> {
    /**
     * Each subscription starts its own request; nothing is cached between subscriptions.
     */
    override fun subscribe(emitter: ObservableEmitter<HostConfigBean>) {
        // The system property star.hostConfigUrl points the app at another backend (e.g. the stand-in server)
        val hostConfigUrl = System.getProperty("star.hostConfigUrl", "https://api-2.config-host.example/versionconfigservice/version_control/app-configs/prod/ANDROID/4.9.8")
        StarOkHttpClient.client
                .newCall(Request.Builder().url(hostConfigUrl).build())
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        emitter.onError(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // Example: an HTTP 503 skips parsing and goes straight to the generic
                        // error in the else branch.
                        if (response.code() == 200) {
                            val body = response.body()
                            body?.run {
                        val gson = Gson()
                        val model = try {
                            // A parse failure reports the exception, and the return leaves
                            // onResponse entirely because run is inline.
                            gson.fromJson(body.string(), HostConfigBean::class.java) as HostConfigBean
                        } catch (e: Exception) {
                            emitter.onError(e)
                            return
                        }
                        val code = model.status
                        // Example: HTTP 200 with a body whose status is 401 emits an error
                        // carrying the body's message.
                        if (code != 200) {
                            emitter.onError(Throwable(model.message))
                        }else{
                            emitter.onNext(model)
                        }
                    }
                } else {
                    emitter.onError(Throwable(""))
                }
            }
        })
    }
}
