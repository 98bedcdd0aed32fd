package com.android.star.utils.network

import com.android.star.base.BaseApplication
import com.android.star.utils.LogUtils
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Lazily built singleton holding a second Retrofit ApiInterface for the host under
 * STAR_HOST_AUTH_URL. It shares StarOkHttpClient, so the headers, cache and timeouts are the same
 * as the main API.
 */
object StarHttpOauthMethod {
    /**
     * This stays null if STAR_HOST_AUTH_URL was empty when the object was first accessed. Only
     * this object's init can set it.
     */
    var oauthApiService: ApiInterface? = null
        private set

    init {
        LogUtils.logError("StarHttpMethod", "")
        if (BaseApplication.configPreference.getString("STAR_HOST_AUTH_URL").isNotEmpty()) {
            //创建retrofit
            val retrofit = Retrofit.Builder()
                    .client(StarOkHttpClient.client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(BaseApplication.configPreference.getString("STAR_HOST_AUTH_URL"))
                    .build()
            oauthApiService = retrofit.create(ApiInterface::class.java)
        }
    }
}
