/*
 * Builds the one OkHttpClient shared by both Retrofit singletons, once, when this object is first
 * accessed. Every request gets a fixed CLIENTINFO header. When a disk cache directory is
 * available, a 50 MB HTTP cache is attached, and network use is forced while the NetWorkStatus
 * flag is true. All three timeouts are 35 seconds, and failed connections are retried.
 */
package com.android.star.utils.network

import com.android.star.base.BaseApplication
import com.android.star.utils.UiUtils
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient

object StarOkHttpClient {
    lateinit var client: OkHttpClient
        private set

    init {
        val builder = OkHttpClient.Builder()
        // This application interceptor is added first, so it runs before the cache interceptor on
        // every call.
        builder.addInterceptor(Interceptor { chain ->
            val request = chain.request().newBuilder()
                    .addHeader("CLIENTINFO", "ANDROID,4.9.8")
                    .build()
            chain.proceed(request)
        })

        //网络缓存相关
        //缓存大小 50M
        val httpCacheSize = (50 * 1024 * 1024).toLong()
        val cacheDirectory = UiUtils.getDiskCacheDir(BaseApplication.instance, "net")
        // With no cache directory, the client is built with neither a cache nor the cache
        // interceptor.
        if (cacheDirectory != null) {
            val cache = Cache(cacheDirectory, httpCacheSize)
            val cacheInterceptor = Interceptor { chain ->
                var request = chain.request()
                // While the flag is true, FORCE_NETWORK skips the cache for reads. Otherwise the
                // request goes out unchanged, and normal HTTP cache rules decide whether the cache
                // answers.
                if (BaseApplication.configPreference.getBoolean("NetWorkStatus")) {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .build()
                } else {
                    request = request.newBuilder()
                            .build()
                }
                val originalResponse = chain.proceed(request)
                originalResponse
            }

            // The same interceptor is registered at both the application and network levels, so a
            // request that reaches the network passes through it twice.
            builder.cache(cache)
                    .addInterceptor(cacheInterceptor) //设置缓存
                    .addNetworkInterceptor(cacheInterceptor) //设置缓存
        }

        builder.connectTimeout(35, TimeUnit.SECONDS)
        builder.readTimeout(35, TimeUnit.SECONDS)
        builder.writeTimeout(35, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)
        // client is lateinit but assigned at the end of init, so it is set before any outside code
        // can read it.
        client = builder.build()
    }
}
