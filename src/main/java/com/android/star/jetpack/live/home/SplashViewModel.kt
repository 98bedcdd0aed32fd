/*
 * Drives the splash and login steps. On creation it fetches the host configuration in the
 * background, stores the service addresses in configPreference, and publishes the result or the
 * error through hostConfig. loadCategories and loadLoginTitle fill splashData and the bound title
 * for the category and login steps. The two TextWatchers react to edits of the bound phone and
 * code fields: they check an 11-character phone number locally, then against the server, and clear
 * the error fields while typing.
 */
package com.android.star.jetpack.live.home

import android.content.Context
import android.text.Editable
import android.text.TextWatcher

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.android.star.R
import com.android.star.base.BaseApplication
import com.android.star.model.base.HostConfigBean
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.login.StatusResponseBean
import com.android.star.model.splash.SplashCollectMessageModel
import com.android.star.model.splash.SplashDataModel
import com.android.star.utils.LogUtils
import com.android.star.utils.PhoneUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.StarHttpMethod

import io.reactivex.Observable
import io.reactivex.observers.DefaultObserver
import io.reactivex.schedulers.Schedulers

class SplashViewModel : ViewModel() {

    /**
     * Carries either a successful configuration or, on failure, a bean whose only non-null
     * argument is the error.
     */
    val hostConfig = MutableLiveData<HostConfigBean>()

    val splashData = MutableLiveData<SplashDataModel>()

    val title = ObservableField<String>()
    val progress = ObservableInt(0)

    val phone = ObservableField<String>()
    val code = ObservableField<String>()

    val status2 = ObservableField<String>()


    val loginHint = ObservableField<String>()
    val phoneError = ObservableField<String>()
    val codeError = ObservableField<String>()

    init {
        // The request starts as soon as the ViewModel is constructed. Results arrive on OkHttp's
        // callback thread, not the main thread.
        Observable.create(HostConfigFetcher)
                .subscribeOn(Schedulers.io())
                .subscribe(object : DefaultObserver<HostConfigBean>() {
                    override fun onComplete() {
                    }

                    override fun onNext(t: HostConfigBean) {
                        handleHostConfig(t)
                    }

                    override fun onError(e: Throwable) {
                        LogUtils.logMessage("${e.message}")
                        // postValue is needed because this callback runs on a background thread.
                        hostConfig.postValue(HostConfigBean(null, null, null, null, e))
                    }
                });
    }

    /**
     * When t.data is null, nothing is stored and hostConfig is not updated.
     */
    private fun handleHostConfig(t: HostConfigBean) {
        t.data?.run {
            // All preferences are written before postValue, so an observer reacting to hostConfig
            // can already read the new addresses.
            BaseApplication.configPreference.putString("STAR_RESOURCE_URL_PREFIX", this.assets)
            BaseApplication.configPreference.putString("STAR_HOST_URL", this.appservice)
            BaseApplication.configPreference.putString("STAR_HOST_AUTH_URL", this.authenticationservice)
            BaseApplication.configPreference.putString("STAR_HOST_ADMIN_URL", this.adminservice)
            BaseApplication.configPreference.putString("STAR_H5_HOST_URL", this.h5)
            BaseApplication.configPreference.putString("STAR_OSS_BUCKET", this.ossbucket)
            BaseApplication.configPreference.putInt("0", this.update)
            hostConfig.postValue(t)
        }
    }

    /**
     * Builds one category model per drawable, pairing images, chineseTitles and englishTitles by
     * index.
     */
    fun loadCategories() {
        val data = mutableListOf<SplashCollectMessageModel>()
        val images = intArrayOf(
                R.drawable.splash_bag_selsct,
                R.drawable.splash_watch_selsct,
                R.drawable.splash_dress_selsct,
                R.drawable.splash_travel_selsct,
                R.drawable.splash_outdoor_selsct,
                R.drawable.splash_car_selsct,
                R.drawable.splash_house_selsct,
                R.drawable.splash_othercategory_selsct
        )
        val chineseTitles = arrayOf("", "", "", "", "", "", "", "")
        val englishTitles = arrayOf("", "Watch", "Dress", "Travel", "Outdoor", "", "House", "Other")
        // The loop walks images, so both title arrays need at least eight entries or indexing
        // throws.
        for (index in images.indices) {
            data.add(SplashCollectMessageModel().apply {
                this.photo_select = images[index]
                this.china_title = chineseTitles[index]
                this.english_title = englishTitles[index]
            })
        }
        title.set("")
        // setValue means this must be called on the main thread.
        splashData.value = (SplashDataModel("", data))
    }

    fun loadLoginTitle(context: Context) {
        title.set(context.getString(R.string.splash_login_title))
        loginHint.set("null")
        // The login step passes a null category list, unlike loadCategories.
        splashData.value = (SplashDataModel(context.getString(R.string.splash_login_title), null))
    }

    val phoneWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // This reads the bound phone field rather than s, so the check uses whatever phone
            // holds when the edit finishes.
            phone.get()?.run {
                // Only a value of exactly 11 characters is checked; shorter or longer input does
                // nothing here.
                this.takeIf { it.length == 11 }?.let {
                    if (PhoneUtils.isInvalidPhone(it)) {
                        phoneError.set("\u624b\u673a\u53f7\u7801\u683c\u5f0f\u9519\u8bef")
                    } else {
                        // The lookup runs on an io thread; if getApiService returns null, the safe
                        // calls skip the request.
                        StarHttpMethod.getApiService()
                                ?.validateUserByMobile(it)
                                ?.subscribeOn(Schedulers.io())
                                ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<StatusResponseBean>>() {
                                    override fun handleSuccess(data: NewBaseResponseModel<StatusResponseBean>) {
                                        status2.set(if (data.data!!.status) "" else "")
                                    }

                                    override fun handleFailure(failMsg: String) {

                                    }
                                })
                    }
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The error is kept when exactly 11 characters changed
            phoneError.takeIf { count != 11 }?.set(null)
        }

    }

    val codeWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The error is kept when exactly 4 characters changed
            codeError.takeIf { count != 4 }?.set(null)
        }

    }
}
