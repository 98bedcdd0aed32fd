/*
 * Hosts a barcode scanning screen on a DecoratedBarcodeView with a translucent status bar.
 * initView builds a CaptureManager from the launching intent and any saved state, then starts
 * decoding. Each lifecycle, saved-state and permission callback then passes the event on to the
 * manager, so the scanner follows the activity's state.
 */
package com.android.star.activity.product

import android.os.Bundle
import android.view.View
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.utils.UiUtils
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import qiu.niorgai.StatusBarCompat

class CustomCaptureActivity : BaseActivity() {
    private var captureManager: CaptureManager? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_sao_yi_sao_layout
    }


    override fun loadData() {
    }

    override fun initView(bundle: Bundle?) {
        val dbv_custom = findViewById<DecoratedBarcodeView>(R.id.dbv_custom)
        StatusBarCompat.translucentStatusBar(this)
        // Pads the toolbar by the status bar height so it does not sit under the translucent bar.
        toolbar?.setPadding(0, UiUtils.getStatusBarHeight(this), 0, 0)
        rightButton?.visibility = View.GONE
        captureManager = CaptureManager(this, dbv_custom)
        // Reads scan options from the launching intent and restores state from the saved bundle
        // when there is one.
        captureManager?.initializeFromIntent(intent, bundle)
        // Starts decoding; handling of the scan result is left to CaptureManager.
        captureManager?.decode()
    }


    override fun onViewClick(id: Int) {

    }


    override fun onResume() {
        super.onResume()
        // Forwarded after the activity resumes so the scanner resumes along with it.
        captureManager?.onResume()
    }

    override fun onPause() {
        super.onPause()
        captureManager?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        captureManager?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        captureManager?.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Passes permission results to CaptureManager so it can react to the camera permission
        // being granted or denied.
        captureManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


}
