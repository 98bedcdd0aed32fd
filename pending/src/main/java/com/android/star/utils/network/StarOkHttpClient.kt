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
        builder.a(Interceptor { chain ->
            val request = chain.request().e()
                    .b("CLIENTINFO", "ANDROID,4.9.8")
                    .d()
            chain.proceed(request)
        })

        //网络缓存相关
        //缓存大小 50M
        val httpCacheSize = (50 * 1024 * 1024).toLong()
        val cacheDirectory = UiUtils.getDiskCacheDir(BaseApplication.instance, "net")
        if (cacheDirectory != null) {
            val cache = Cache(cacheDirectory, httpCacheSize)
            val cacheInterceptor = Interceptor { chain ->
                var request = chain.request()
                if (BaseApplication.configPreference.getBoolean("NetWorkStatus")) {
                    request = request.e()
                            .cacheControl(CacheControl.a)
                            .d()
                } else {
                    request = request.e()
                            .d()
                }
                val originalResponse = chain.proceed(request)
                originalResponse
            }

            builder.cache(cache)
                    .a(cacheInterceptor) //设置缓存
                    .b(cacheInterceptor) //设置缓存
        }

        builder.a(35, TimeUnit.SECONDS)
        builder.b(35, TimeUnit.SECONDS)
        builder.c(35, TimeUnit.SECONDS)
        builder.c(true)
        client = builder.build()
    }
}
