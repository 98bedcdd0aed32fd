package com.android.star.activity.main

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.activity.main.adapter.SplashActivityAdapter
import com.android.star.base.BaseApplication
import com.android.star.base.StarBaseActivity
import com.android.star.databinding.ActivitySplashBinding
import com.android.star.databinding.SplashGuideLayoutBinding
import com.android.star.jetpack.live.home.SplashViewModel
import com.android.star.model.base.HostConfigBean
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.login.LoginResponseModel
import com.android.star.model.login.RegisterRequestModel
import com.android.star.model.login.StatusResponseBean
import com.android.star.model.splash.SplashUserPreferenceModel
import com.android.star.utils.DialogUtils
import com.android.star.utils.LoginStatusUtils
import com.android.star.utils.PhoneUtils
import com.android.star.utils.SPCache
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.afollestad.materialdialogs.MaterialDialog
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DefaultObserver
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import qiu.niorgai.StatusBarCompat
import java.util.concurrent.TimeUnit

/**
 * The launcher. SplashViewModel fetches the host config as it is created; once it has answered,
 * the first run asks for consent and shows the guide (the categories to pick, then the phone sign-in),
 * every later run goes straight on to MainActivity.
 */
@Route(path = "/main/SplashActivity")
class SplashActivity : StarBaseActivity<ActivitySplashBinding>() {

    private val viewModel: SplashViewModel by lazy {
        ViewModelProviders.of(this).get(SplashViewModel::class.java)
    }
    private var guideBinding: SplashGuideLayoutBinding? = null
    private var adapter: SplashActivityAdapter? = null
    private val preference = SplashUserPreferenceModel()
    /**
     * The host config is answered once; a reconnect that runs initData again must not start the
     * consent or the guide a second time.
     */
    private var started = false
    private var countdown: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarCompat.translucentStatusBar(this)
        binding?.guideViewStub?.setOnInflateListener { _, _ ->
            // The proxy has bound the inflated guide before it calls this listener.
            guideBinding = binding?.guideViewStub?.binding as SplashGuideLayoutBinding?
            guideBinding?.setActivity(this)
            guideBinding?.setViewModel(viewModel)
            adapter = SplashActivityAdapter().also {
                it.viewModel = viewModel
                guideBinding?.guideList?.layoutManager = GridLayoutManager(this, 2)
                guideBinding?.guideList?.adapter = it
            }
        }
        viewModel.splashData.observe(this, Observer {
            // The sign-in page has no list; the categories stay as they were behind it.
            it?.list?.let { list -> adapter?.setNewData(list.toMutableList()) }
        })
    }

    override fun initData() {
        viewModel.hostConfig.observe(this, Observer { onHostConfig(it) })
    }

    override fun onDestroy() {
        countdown?.dispose()
        super.onDestroy()
    }

    private fun onHostConfig(config: HostConfigBean?) {
        if (config == null || started) return
        // Without an answer the addresses stored by an earlier run are used; on the very first run
        // there are none, so the error is shown and the screen stays.
        if (config.throwable != null && BaseApplication.configPreference.getString("STAR_HOST_URL").isEmpty()) {
            showToast(config.throwable?.message ?: "")
            return
        }
        started = true
        if (SPCache.readValue("isFirstRun", true)) {
            DialogUtils.showPermissionInfoDialog(this,
                MaterialDialog.SingleButtonCallback { dialog, _ ->
                    dialog.dismiss()
                    finish()
                },
                MaterialDialog.SingleButtonCallback { dialog, _ ->
                    dialog.dismiss()
                    SPCache.saveValue("isFirstRun", false)
                    showGuide()
                })
        } else {
            openMain()
        }
    }

    private fun showGuide() {
        binding?.guideViewStub?.viewStub?.inflate()
        viewModel.loadCategories()
    }

    private fun openMain() {
        ARouter.getInstance().build("/main/MainActivity").navigation(this)
        finish()
    }

    /**
     * Called by the guide's binding for the skip text, the hint (next / done), the clear button,
     * the countdown (send the code) and the sign-in button.
     */
    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.action_text -> openMain()
            R.id.icon_button -> viewModel.phone.set("")
            R.id.hint_text -> {
                if (viewModel.title.get() == getString(R.string.splash_login_title)) {
                    openMain()
                } else {
                    preference.category = adapter?.selectedTitles?.let { ArrayList(it) }
                    LoginStatusUtils.checkLogin(object : LoginStatusUtils.loginListener {
                        override fun onLoggedIn() {
                            savePreference()
                            openMain()
                        }

                        override fun onLoggedOut() {
                            viewModel.loadLoginTitle(this@SplashActivity)
                        }
                    })
                }
            }
            R.id.countdown_text -> sendCode()
            R.id.login_button -> signIn()
        }
    }

    private fun sendCode() {
        val mobile = viewModel.phone.get()
        if (PhoneUtils.isInvalidPhone(mobile)) {
            viewModel.phoneError.set(guideBinding?.phoneEdit?.hint?.toString())
            return
        }
        StarHttpMethod.getApiService()?.getVerificationCode(mobile!!, "LOGIN")
            ?.compose(RxUtils.smartApplySchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<StatusResponseBean>>() {
                override fun handleSuccess(t: NewBaseResponseModel<StatusResponseBean>) {
                    // 60 down to 0; at 0 the binding makes the countdown clickable again.
                    countdown = RxUtils.countdown(60, TimeUnit.SECONDS)
                        .subscribeWith(object : DisposableObserver<Int>() {
                            override fun onNext(t: Int) {
                                viewModel.progress.set(t)
                            }

                            override fun onComplete() {
                                viewModel.progress.set(0)
                            }

                            override fun onError(e: Throwable) {
                                viewModel.progress.set(0)
                            }
                        })
                }

                override fun handleFailure(message: String) {
                    viewModel.codeError.set(message)
                }
            })
    }

    /**
     * user/register signs in a known number and registers a new one; the token it returns is kept
     * with its scheme, as every request sends access_token verbatim.
     */
    private fun signIn() {
        val mobile = viewModel.phone.get()
        val code = viewModel.code.get()
        if (PhoneUtils.isInvalidPhone(mobile) || code.isNullOrEmpty()) return
        StarHttpMethod.getApiService()?.registerUser(RegisterRequestModel(mobile, code))
            ?.compose(RxUtils.smartApplySchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<LoginResponseModel>() {
                override fun handleSuccess(t: LoginResponseModel) {
                    SPCache.saveValue("access_token", "Bearer " + t.token)
                    SPCache.saveValue("userId", t.userId)
                    StarHttpMethod.getApiService()?.updateDeviceTokenOnLogin(
                        SPCache.readValue("access_token", ""),
                        hashMapOf("deviceToken" to BaseApplication.configPreference.getString("device_Token"))
                    )?.subscribeOn(Schedulers.io())
                        ?.subscribe(object : DefaultObserver<Any>() {
                            override fun onNext(t: Any) {
                            }

                            override fun onComplete() {
                            }

                            override fun onError(e: Throwable) {
                            }
                        })
                    savePreference()
                    openMain()
                }

                override fun handleFailure(message: String) {
                    viewModel.codeError.set(message)
                }
            })
    }

    /**
     * Sends the categories picked in the guide; nothing is sent when none were picked.
     */
    private fun savePreference() {
        if (preference.category.isNullOrEmpty()) return
        // Not bound to this screen, which closes right after.
        StarHttpMethod.getApiService()?.saveUserPreference(SPCache.readValue("access_token", ""), preference)
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(object : DefaultObserver<NewBaseResponseModel<Any>>() {
                override fun onNext(t: NewBaseResponseModel<Any>) {
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }
            })
    }
}
