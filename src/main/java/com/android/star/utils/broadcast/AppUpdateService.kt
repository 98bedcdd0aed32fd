/*
 * Downloads an APK object from an OSS bucket as a scheduled job and reports its progress through
 * ApkDownloadViewModel. onStartJob builds the request and attaches a listener that posts byte
 * counts. It then starts an asynchronous download whose success callback writes the bytes to the
 * app's external download folder. The running task is kept in downloadTask so onStopJob can cancel
 * it, and every callback path ends with jobFinished.
 */
package com.android.star.utils.broadcast

import android.app.job.JobParameters
import android.app.job.JobService
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.android.star.base.BaseApplication
import com.android.star.jetpack.live.custom.ApkDownloadViewModel
import com.android.star.model.home.ApkDownload
import com.android.star.utils.LogUtils
import com.android.star.utils.StarFileUtils
import java.io.File
import java.io.IOException

class AppUpdateService : JobService() {

    /**
     * Set only in onStartJob, so it is null before the first start, and onStopJob then has nothing
     * to cancel.
     */
    private var downloadTask: OSSAsyncTask<GetObjectResult>? = null

    override fun onStopJob(params: JobParameters?): Boolean {
        downloadTask?.cancel()
        // False tells the scheduler not to reschedule a job that the system stopped.
        return false
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        // The bucket name is read from config preferences under STAR_OSS_BUCKET; the object key is
        // fixed, and the same key is reused below as the local relative path.
        val downloadRequest = GetObjectRequest(
            BaseApplication
                .configPreference
                .getString("STAR_OSS_BUCKET"), "apk-configs/app-user_test-release.apk"
        )
        downloadRequest.progressListener =
            OSSProgressCallback { request, currentSize, totalSize ->
                OSSLog.logDebug(
                    "getJob_progress: $currentSize  total_size: $totalSize  percent:${currentSize.toFloat() / totalSize}",
                    false
                )
                // Posts each progress step; for example, 512 of 2048 bytes is logged as percent
                // 0.25. postValue can be called from the OSS callback thread, which setting value
                // directly cannot.
                ApkDownloadViewModel.apkDownload.postValue(
                    ApkDownload(
                        currentSize = currentSize,
                        totalSize = totalSize
                    )
                )
            }
        downloadTask =
            BaseApplication.oss.asyncGetObject(downloadRequest, object :
                    OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
                override fun onSuccess(request: GetObjectRequest, result: GetObjectResult) {
                    val file = File(
                        BaseApplication.instance.getExternalFilesDir("download"),
                        "apk-configs/app-user_test-release.apk"
                    )
                    val inputStream = result.objectContent
                    // Reads the whole object into memory and closes the stream, so the write below
                    // gets the complete APK in one array.
                    val byteArray = inputStream.use { it.readBytes() }
                    //将得到的字节数组写入本地文件当中
                    try {
                        StarFileUtils.writeBytes(file, byteArray)
                    } catch (e: IOException) {
                        // A failed write ends the job with a reschedule request and never posts
                        // the completion event.
                        jobFinished(params, true)
                        return
                    }
                    ApkDownloadViewModel.apkDownload.postValue(
                        ApkDownload(isComplete = true)
                    )
                    jobFinished(params, false)
                }

                override fun onFailure(
                    request: GetObjectRequest,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    clientException?.printStackTrace()
                    if (serviceException != null) {
                        LogUtils.logError(
                            "ErrorCode",
                            serviceException.errorCode
                        )
                        LogUtils.logError(
                            "RequestId",
                            serviceException.requestId
                        )
                        LogUtils.logError(
                            "HostId",
                            serviceException.hostId
                        )
                        LogUtils.logError(
                            "RawMessage",
                            serviceException.rawMessage
                        )
                    }
                    // Client and service failures both end here with a reschedule request; the
                    // service fields are logged only when a ServiceException is present.
                    jobFinished(params, true)
                }
            })
        // True keeps the job running after this method returns, until one of the callbacks calls
        // jobFinished.
        return true
    }
}
