/*
 * Drives the settings screen: logout, account removal, cache clearing, opening an app store,
 * update download and links to the privacy and member-protocol web pages. The access token sets
 * the logout button's label once in initView, while onResume re-checks login each time to show or
 * hide the removal row. The update row only becomes clickable after the update LiveData delivers a
 * model and a config value allows it. Both the logout and removal rows end in the same delayed
 * Logout.logout call.
 */
package com.android.star.activity.login

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.ConstantsH5Url
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.base.BaseApplication
import com.android.star.jetpack.live.custom.AppUpdateModelViewModel
import com.android.star.model.home.AppUpdateModel
import com.android.star.utils.ClearCacheUtils
import com.android.star.utils.DialogUtils
import com.android.star.utils.LoginStatusUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.fingerprint.FingerprintHelper
import com.android.star.utils.network.RxUtils
import com.android.star.widget.StarAppDownLoadDialogFragment
import kotlinx.android.synthetic.main.activity_setting.*
import java.util.concurrent.TimeUnit

class SettingActivity(private val layoutId: Int = R.layout.activity_setting) : BaseActivity(), CompoundButton.OnCheckedChangeListener {
    private var fingerprintHelper: FingerprintHelper? = null
    /**
     * Set only by the update observer and handed to the download dialog; it stays null until then.
     */
    private var appUpdateModel: AppUpdateModel? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(savedInstanceState: Bundle?) {
        val view = btn_logout
        view.setOnClickListener(this)
        liYt_project_the_cache.setOnClickListener(this)
        tv_go_to_app_market.setOnClickListener(this)
        tv_privacy.setOnClickListener(this)
        tv_protocol.setOnClickListener(this)
        ll_remove.setOnClickListener(this)
        tv_current_version_hint.setText(resources.getString(R.string.version, "4.9.8"))
        try {
            // Looking up the cache size can throw; on failure the label keeps its layout text.
            tv_hint_project_the_cache.setText(ClearCacheUtils.getCacheSize(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // An empty or missing token, whose default is an empty string, labels the button as login,
        // otherwise as exit account; this screen does not refresh the label later.
        btn_logout.setText(UiUtils.getString2(this, if (TextUtils.isEmpty(SPCache.readValue("access_token", ""))) R.string.login else R.string.exit_account))
        AppUpdateModelViewModel.appUpdateModel.observe(this, Observer { appUpdateModel ->
            appUpdateModel?.let {
                // The update row gets its listener only when the config value under that key is
                // nonzero; otherwise taps on it never reach onViewClick and the hint keeps its
                // default text.
                if (BaseApplication.configPreference.getInt("0") != 0) {
                    this.appUpdateModel = it
                    liYt_check_for_updates.setOnClickListener(this)
                    tv_hint_check_for_updates.setText(getString(R.string.hint_upgrade, it.apkInfo.versionName))
                }
            }
        })
    }

    /**
     * Runs on every return to the screen, so logging in or out elsewhere is reflected in the
     * removal row's visibility.
     */
    override fun onResume() {
        super.onResume()
        LoginStatusUtils.checkLogin(object : LoginStatusUtils.loginListener {
            override fun onLoggedIn() {
                ll_remove.visibility = View.VISIBLE
            }

            override fun onLoggedOut() {
                ll_remove.visibility = View.GONE
            }
        })
    }

    override fun onViewClick(viewId: Int) {
        when (viewId) {
            // For a logged-in user a confirm dialog appears; confirming waits medium_duration
            // milliseconds on a timer bound to this activity before logging out.
            R.id.btn_logout -> LoginStatusUtils.requireLogin(object : LoginStatusUtils.loginListener {
                override fun onLoggedIn() {
                    DialogUtils.showCustomDialog(this@SettingActivity, R.string.dialog_positive_sure, R.string.dialog_logOut_content, MaterialDialog.SingleButtonCallback { _, _ ->
                        RxUtils.timerWithLifecycle(this@SettingActivity, UiUtils.getInteger2(this@SettingActivity, R.integer.medium_duration), TimeUnit.MILLISECONDS)
                            .subscribe { Logout.logout() }
                    })
                }

                override fun onLoggedOut() {}
            })
            R.id.tv_go_to_app_market -> try {
                val startMarket = if (Build.BRAND == "samsung")
                    Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=$packageName")
                else
                    Uri.parse("market://details?id=$packageName")
                val intent = Intent(Intent.ACTION_VIEW, startMarket)
                // If no installed app handles the URI, startActivity throws and the catch below
                // shows a toast instead.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Samsung devices open the Samsung app store directly
                (if (Build.BRAND == "samsung") intent else null)?.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main")
                // On other brands the null-safe call is skipped, leaving an implicit intent that
                // any app handling the market scheme can take.
                startActivity(intent)
            } catch (e: Exception) {
                showToast("您的手机没有可以评论的Android应用市场哦~", 2)
                e.printStackTrace()
            }
            // The size label is refreshed only when clearing reports success.
            R.id.liYt_project_the_cache -> if (ClearCacheUtils.clearCache(this)) {
                try {
                    tv_hint_project_the_cache.setText(ClearCacheUtils.getCacheSize(this))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            // The dialog receives the stored update model as a Parcelable under the key
            // AppUpdateModel.
            R.id.liYt_check_for_updates -> StarAppDownLoadDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("AppUpdateModel", appUpdateModel)
                }
            }.show(supportFragmentManager, "javaClass")
            // Account removal takes the same confirm-then-delayed-logout path as the logout button
            // and differs only in the dialog text.
            R.id.ll_remove -> LoginStatusUtils.requireLogin(object : LoginStatusUtils.loginListener {
                override fun onLoggedIn() {
                    DialogUtils.showCustomDialog(this@SettingActivity, R.string.dialog_positive_sure, R.string.dialog_remove_account_content, MaterialDialog.SingleButtonCallback { _, _ ->
                        RxUtils.timerWithLifecycle(this@SettingActivity, UiUtils.getInteger2(this@SettingActivity, R.integer.medium_duration), TimeUnit.MILLISECONDS)
                            .subscribe { Logout.logout() }
                    })
                }

                override fun onLoggedOut() {}
            })
            R.id.tv_privacy -> ARouter.getInstance().build("/html/SmartHtmlToolbarActivity").withString("url", ConstantsH5Url.privacyAgreementPageUrl).navigation()
            R.id.tv_protocol -> ARouter.getInstance().build("/html/SmartHtmlToolbarActivity").withString("url", ConstantsH5Url.memberProtocolPageUrl).navigation()
            else -> {
            }
        }
    }

    /**
     * From API 23 on, the cached flag is the inverse of the switch: checking it stores false for
     * isHideFingerPrintDialog.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintHelper?.cache?.putBoolean("isHideFingerPrintDialog", !isChecked)
        }
    }

    override fun loadData() {}
}
