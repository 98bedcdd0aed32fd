/*
 * Lazily built singleton holding the Retrofit ApiInterface for the host in configPreference under
 * STAR_HOST_URL. It uses the shared StarOkHttpClient, Gson conversion and RxJava2 call adaptation.
 */
package com.android.star.utils.network

import com.android.star.base.BaseApplication
import com.android.star.utils.LogUtils
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object StarHttpMethod {
    private var apiService: ApiInterface? = null

    /**
     * Returns null when the URL was empty the first time this object was touched.
     */
    fun getApiService() = apiService

    /**
     * This block runs once, when the object is first accessed. A host configured later is not
     * picked up, and the service stays null.
     */
    init {
        LogUtils.logError("StarHttpMethod", "")
        if (BaseApplication.configPreference.getString("STAR_HOST_URL").isNotEmpty()) {
            //创建retrofit
            val retrofit = Retrofit.Builder()
                    .client(StarOkHttpClient.client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(BaseApplication.configPreference.getString("STAR_HOST_URL"))
                    .build()
            apiService = retrofit.create(ApiInterface::class.java)
        }
    }
}
