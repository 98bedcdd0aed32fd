/*
 * Shows an app-update dialog that starts a background APK download and then offers to install it.
 * The confirm button's label selects the action. onClick schedules a JobScheduler job for
 * AppUpdateService, and the onViewCreated observer of ApkDownloadViewModel.apkDownload turns
 * progress into the progress bar and percent text. When that observer sees a completed download,
 * it relabels the button and calls installApk, which opens the downloaded file with the system
 * installer. The back key and outside touches are blocked, and a configuration value can also hide
 * the close button, so the dialog can become impossible for the user to close.
 */
package com.android.star.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.ScrollingMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button

import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer

import com.android.star.R
import com.android.star.base.BaseApplication
import com.android.star.databinding.DialogFragmentAppUpdateLayoutBinding
import com.android.star.jetpack.live.custom.ApkDownloadViewModel
import com.android.star.model.home.AppUpdateModel
import com.android.star.utils.AntiShake
import com.android.star.utils.UiUtils
import com.android.star.utils.broadcast.AppUpdateService
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

import java.io.File
import java.util.HashMap

/**
 * APP升级弹框：下载并显示新版本
 *
 * @className: StarAppDownLoadDialogFragment
 * @packageName: com.android.star.widget
 */
class StarAppDownLoadDialogFragment : DialogFragment(), View.OnClickListener {
    /**
     * Shared by both buttons; a click that isRapidCall() flags is dropped entirely, so a double
     * tap cannot schedule the job or launch the installer twice.
     */
    private val antiShake = AntiShake() //按钮快速点击判断
    private var binding: DialogFragmentAppUpdateLayoutBinding? = null
    /**
     * Fetched through the application instance when this fragment object is constructed, so it
     * exists before any view does.
     */
    private val jobScheduler: JobScheduler =
        BaseApplication.instance.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

    @Instrumented
    override fun onClick(v: View) {
        // Reports the click to the GrowingIO agent before the debounce check, so even ignored
        // rapid clicks are recorded.
        VdsAgent.onClick(this, v)
        if (!antiShake.isRapidCall())
            when (v.id) {
                R.id.close_button -> {
                    dismiss()
                }
                R.id.confirm_button -> {
                    val confirm: Button = v as Button
                    val str = confirm.text
                    // The same button first starts the download and later installs: the download
                    // observer switches its label to the installation string once the file is
                    // complete. Labels matching neither localized string do nothing.
                    if (str == UiUtils.getString2(getActivity()!!, R.string.update_immediately)) {
                        Log.e("====", "")
                        // cancelAll drops every job this app has scheduled, so a repeated tap
                        // replaces the pending job 0 instead of queueing a second one.
                        jobScheduler.cancelAll()
                        val componentName = ComponentName(getContext()!!, AppUpdateService::class.java)
                        // Job ID 0 targets AppUpdateService and only requires that some network is
                        // connected before the system runs it.
                        var builder = JobInfo.Builder(0, componentName)
                        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        jobScheduler.schedule(builder.build())
                    } else if (str == UiUtils.getString2(getActivity()!!, R.string.installation)) {
                        installApk()
                    }
                }
                else -> {
                }
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Together with the key listener below, this stops users from cancelling the dialog by
        // gesture; only a button or code dismisses it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(d: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the back key on both down and up, so the default cancel
                // never runs; other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK
            }
        })
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.dialog_fragment_app_update_layout, container, false
        )
        // Hands this fragment, which is also the View.OnClickListener, to the binding's
        // dialogFragment variable.
        binding?.dialogFragment = this
        return binding?.root
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stops if onCreateView produced no binding; the non-null local lets the observer below
        // use it without further checks.
        val binding = this.binding ?: return
        arguments?.let {
            // Nothing is filled in or observed unless the arguments carry an AppUpdateModel under
            // the key "AppUpdateModel".
            val appUpdateModel = it.getParcelable<AppUpdateModel>("AppUpdateModel")
            appUpdateModel?.let {
                binding.tvVersionName.text =
                    getString(R.string.version, appUpdateModel.apkInfo.versionName)
                val updateLog =
                    SpannableString(getString(R.string.update_content, appUpdateModel.updateLog))
                val sizeSpan = RelativeSizeSpan(1.2f)
                val colorSpan =
                    ForegroundColorSpan(UiUtils.getColor(context!!, R.color.black))
                // Enlarges the heading up to the full-width colon by 1.2 and colors it black; the
                // formatted update_content text needs that colon, since indexOf otherwise gives -1
                // and setSpan throws for an end before the start.
                updateLog.setSpan(
                    sizeSpan,
                    0,
                    updateLog.indexOf("："),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                updateLog.setSpan(
                    colorSpan,
                    0,
                    updateLog.indexOf("："),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                binding.tvContent.text = updateLog
                binding.tvContent.movementMethod = ScrollingMovementMethod.getInstance()
                //强制升级，屏蔽关闭按钮，隐藏分割线
                binding.line.visibility = if (BaseApplication.configPreference
                        .getInt("0") == 1
                )
                    View.GONE else View.VISIBLE
                // Reads the same configuration int as the divider above, so both hide together
                // when it equals 1; the back key and outside touches are already blocked, so the
                // user then has no way to close the dialog.
                binding.imgBtnCancel.visibility = if (BaseApplication.configPreference
                        .getInt("0") == 1
                )
                    View.GONE else View.VISIBLE

                // Bound to this fragment's lifecycle, so updates stop once it is destroyed; null
                // emissions are ignored, and every other one either shows progress or switches to
                // install mode.
                ApkDownloadViewModel.apkDownload
                    .observe(this, Observer { apkDownload ->
                        if (apkDownload != null) {
                            if (apkDownload.isComplete) {
                                if (binding.progressBar.visibility == View.VISIBLE) {
                                    binding.progressBar.visibility = View.GONE
                                }
                                if (binding.tvPercent.visibility == View.VISIBLE) {
                                    binding.tvPercent.visibility = View.GONE
                                }
                                if (binding.btnConfirm.visibility == View.GONE) {
                                    binding.btnConfirm.visibility = View.VISIBLE
                                }
                                // Relabeling makes the next confirm tap call installApk;
                                // installation is also started right away, on every completed
                                // emission this observer receives.
                                binding.btnConfirm.text =
                                    UiUtils.getString2(getActivity()!!, R.string.installation)
                                installApk()
                            } else {
                                // While downloading, the confirm button is hidden so it cannot be
                                // tapped.
                                if (binding.btnConfirm.visibility == View.VISIBLE) {
                                    binding.btnConfirm.visibility = View.GONE
                                }
                                if (binding.progressBar.visibility == View.GONE) {
                                    binding.progressBar.visibility = View.VISIBLE
                                }
                                if (binding.tvPercent.visibility == View.GONE) {
                                    binding.tvPercent.visibility = View.VISIBLE
                                }

                                // Truncated integer percent from the byte counts, e.g. 3,000,000
                                // of 12,000,000 gives 0.25 × 100 = 25; a null size throws here.
                                val downloadSize =
                                    (apkDownload.currentSize!! / apkDownload.totalSize!!.toFloat() * 100f).toInt()
                                binding.progressBar.progress = downloadSize
                                binding.tvPercent.text = "$downloadSize%"
                            }
                        }
                    })
            }
        }
    }

    private fun installApk() {
        // Returns when detached; it also does nothing when the APK is absent, such as before the
        // download completes.
        if (getContext() == null) return
        // Looks only at this fixed relative path inside the app-specific external "download"
        // directory.
        val apkFile = File(
            getContext()!!.getExternalFilesDir("download"),
            "apk-configs/app-user_test-release.apk"
        )
        if (apkFile.exists()) {
            val intent = Intent(Intent.ACTION_VIEW)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //设置7.0以上的启动方式
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val contentUri = FileProvider.getUriForFile(
                    context!!,
                    getContext()!!.packageName + ".file.provider", apkFile
                )
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
            } else {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Older releases accept a plain file URI to the same path.
                val contentUri = Uri.parse("file://" + apkFile.absolutePath)
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
            }
            getContext()!!.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Title-less, transparent dialog theme; setStyle only takes effect when called before the
        // dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_transparent)
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart because the dialog window exists by then; the width is three quarters
        // of UiUtils.getWidth(), divided first, e.g. 1080 / 4 = 270, × 3 = 810.
        if (getDialog()?.window != null) {
            val dialogWindow: Window = dialog!!.window!!
            val lp = dialogWindow.attributes
            lp.width = UiUtils.getWidth() / 4 * 3
            dialog!!.window!!.attributes = lp
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            //在每个add事务前增加一个remove事务，防止连续的add
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var cache: HashMap<Any, Any>? = null
    /**
     * Empties the map when present and does nothing while it is null; onDestroyView calls it after
     * the view is torn down.
     */
    fun clearCache() {
        if (cache != null)
            cache!!.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

}
