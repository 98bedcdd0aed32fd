/*
 * Runs a camera capture screen whose photo is uploaded to OSS and whose public URL is handed back
 * to the caller as the activity result. A capture swaps the capture control for retake and confirm
 * controls, clears any earlier URL and starts an asynchronous upload of the new file. imageUrl
 * links the upload callback to the confirm handler, because confirm only finishes once a 200
 * upload has set it. Camera preview pauses in onPause and resumes in onResume only after a camera
 * permission grant has arrived for request code 1.
 */
package com.android.star.activity.mine

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.base.BaseApplication
import com.android.star.utils.SPCache
import com.android.star.utils.cardscanning.CameraHelper
import com.android.star.utils.cardscanning.CameraSurfaceView
import java.io.File

/**
 *  手机照片认证 Activity
 */
@Route(path = "/mine/AuthPhoneActivity")
class AuthPhoneActivity(private val layoutId: Int = R.layout.activity_auth_phone_layout) : BaseActivity() {
    override fun getLayoutId(): Int = layoutId

    /**
     * Chooses the result extra key in the confirm handler: 1 gives "card_fade", any other value
     * gives "card_side".
     */
    @Autowired
    @JvmField
    var requestCode = 0

    @Autowired
    @JvmField
    var rentMethod: String? = null

    /**
     * Reset to null on each capture and set only when an upload reports status 200. The confirm
     * button returns it only once it is set.
     */
    private var imageUrl: String? = null
    /**
     * Set only by onRequestPermissionsResult, and read by onResume to decide whether to resume the
     * preview.
     */
    private var cameraPermissionGranted = false
    /**
     * Compared against the request code in onRequestPermissionsResult.
     */
    private val permissionRequestCode = 1

    /**
     * Holds the latest captured path; earlier ones are cleared on each capture. uploadImages always
     * uploads the entry at index 0.
     */
    private val imagePaths = mutableListOf<String>()


    /**
     * Registers the activity as the click listener for the back, retake, capture and confirm
     * controls, which onViewClick tells apart by view id.
     */
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageButton>(R.id.img_btn_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.liYt_Auth_Replace).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.liYt_Auth_phone).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.liYt_Auth_ok).setOnClickListener(this)
    }

    override fun onViewClick(id: Int) {
        when (id) {
            R.id.img_btn_back -> {
                onBackPressed()
            }
            R.id.liYt_Auth_phone -> {
                CameraHelper.takePicture(this, CameraHelper.OnPictureListener { base64, bitmap, imagePath ->
                    Log.e(logTag, "base64: $base64")
                    Log.e(logTag, "imagePath: $imagePath")
                    // A non-empty path counts as a successful capture. The list and URL are reset
                    // before the new upload starts, so confirm cannot return the previous photo's
                    // URL while this upload is pending.
                    if (imagePath.isNotEmpty()) {
                        //刷新显示
                        findViewById<LinearLayout>(R.id.liYt_Auth_Replace).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.liYt_Auth_ok).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.liYt_Auth_phone).visibility = View.INVISIBLE
                        imagePaths.clear()
                        imageUrl = null
                        imagePaths.add(imagePath.toString())
                        uploadImages(imagePaths)
                    } else {
                        findViewById<LinearLayout>(R.id.liYt_Auth_phone).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.liYt_Auth_Replace).visibility = View.INVISIBLE
                        findViewById<LinearLayout>(R.id.liYt_Auth_ok).visibility = View.INVISIBLE
                    }
                })
            }
            R.id.liYt_Auth_ok -> {
                // While the upload is pending or has failed, imageUrl stays null, so confirm only
                // shows a toast and the screen stays open.
                if (imageUrl == null) {
                    showToast("图片上传中", 3)
                    return
                }
                // With requestCode 1 the URL goes into a fresh Intent under "card_fade"; otherwise
                // it goes into the launching intent under "card_side".
                if (requestCode == 1) {
                    setResult(Activity.RESULT_OK, Intent().putExtra("card_fade", imageUrl))
                } else {
                    setResult(Activity.RESULT_OK, intent.putExtra("card_side", imageUrl))
                }
                onBackPressed()
            }
            // Retake restores the capture layout and restarts the preview on the surface view's
            // holder. imageUrl is cleared only by the next capture, but confirm is hidden until
            // then.
            R.id.liYt_Auth_Replace -> {
                findViewById<LinearLayout>(R.id.liYt_Auth_phone).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.liYt_Auth_Replace).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.liYt_Auth_ok).visibility = View.INVISIBLE
                val cameraSurfaceView = findViewById<CameraSurfaceView>(R.id.cs_surface_view)
                CameraHelper.restart(this, cameraSurfaceView.holder)
            }
        }
    }

    /**
     * 上传图片
     * @param urls
     */
    fun uploadImages(urls: MutableList<String>) {
        // Uploads only the first entry. Empty paths or files that do not exist are removed and the
        // call recurses on the rest of the list.
        val filePath = urls[0]
        if (TextUtils.isEmpty(filePath)) {
            urls.removeAt(0)
            uploadImages(urls)
            return
        }
        val file = File(filePath)
        if (!file.exists()) {
            urls.removeAt(0)
            uploadImages(urls)
            return
        }

        // The key is built from the cached user id (default -1) and the current millis; for
        // example, user 42 at 123456 gives "venus/resource/user/42/123456".
        val objectName = "venus/resource/user/${SPCache.readValue("user_id", -1)}/${System.currentTimeMillis()}"
        val request = PutObjectRequest(BaseApplication.configPreference.getString("STAR_OSS_BUCKET"), objectName, filePath)
        // The upload is asynchronous, so imageUrl stays null until onSuccess runs with status 200.
        BaseApplication.oss.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                if (200 == result.statusCode) {
                    runOnUiThread {
                        // Assigned inside runOnUiThread so the write happens on the same thread as
                        // the read in the confirm click handler.
                        imageUrl = "${BaseApplication.configPreference.getString("STAR_RESOURCE_URL_PREFIX")}/$objectName"
                    }
                }
            }

            // On failure only a toast is shown; imageUrl stays null, so confirm keeps showing the
            // uploading toast until a new capture succeeds.
            override fun onFailure(request: PutObjectRequest, e: ClientException?, e1: ServiceException?) {
                showToast("上传失败", 3)
            }
        })


    }

    override fun loadData() {
    }

    override fun onResume() {
        super.onResume()
        if (cameraPermissionGranted) {
            CameraHelper.resumePreview()
        }

    }

    override fun onPause() {
        super.onPause()
        CameraHelper.pausePreview()
    }

    /**
     * The flag is set only when the request code matches and the first result is a grant; an empty
     * results array leaves it false.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraPermissionGranted = true
            }
        }
    }
}
