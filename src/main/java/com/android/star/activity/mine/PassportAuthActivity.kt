/*
 * Collects front and back passport images and submits them for verification. Once camera and
 * storage permissions are granted, each image view opens /mine/AuthPhoneActivity with request code
 * 1 (front) or 2 (back). onActivityResult stores the returned string, loads it into the matching
 * view and recolours the submit button. Submit checks that both values exist, then posts them with
 * validatePassport; a status of 200 starts PersonInfoIntentService and shows a success dialog, and
 * anything else shows a toast.
 */
package com.android.star.activity.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.home.StarMonthCardModel
import com.android.star.utils.DialogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.broadcast.PersonInfoIntentService
import com.android.star.utils.image.ImageLoader
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import kotlinx.android.synthetic.main.activity_passport_layout.*

class PassportAuthActivity(
    private val layoutId: Int = R.layout.activity_passport_layout
) : BaseActivity() {

    // Set from the "card_fade" result extra (request code 1) and stays null until then;
    // passportSide likewise comes from "card_side" (request code 2).
    private var passportFacade: String? = null
    private var passportSide: String? = null

    override fun getLayoutId(): Int {
        return this.layoutId
    }

    override fun initView(bundle: Bundle?) {
        img_btn_back.setOnClickListener(this)
        iv_passport_facade.setOnClickListener(this)
        iv_passport_side.setOnClickListener(this)

        btn_submit.setOnClickListener(this)
        // It starts grey; updateSubmitButton switches it to the blue selector once both images are
        // present.
        btn_submit.setBackgroundDrawable(
            UiUtils.getDrawable(
                this@PassportAuthActivity,
                R.color.text_color_d0
            )
        )

    }

    override fun loadData() {

    }

    // The submit button is never disabled, so the checks for both images happen here on each tap.
    override fun onViewClick(id: Int) {
        when (id) {
            R.id.btn_submit -> {
                if (TextUtils.isEmpty(passportFacade)) {
                    showToast("护照正面为空", 2)
                    return
                }

                if (TextUtils.isEmpty(passportSide)) {
                    showToast("护照反面为空", 2)
                    return
                }

                // Reached only when both passportFacade and passportSide are non-empty; this sends
                // the verification request.
                initLoadingDialog()
            }

            R.id.img_btn_back -> onBackPressed()

            R.id.iv_passport_facade -> {
                // All three permissions must already be granted. If any is missing, all three are
                // requested together with request code 1, and this tap does not open the picker.
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // The same code 1 goes both in the "requestCode" extra and as the activity
                    // request code that onActivityResult matches on.
                    ARouter.getInstance().build("/mine/AuthPhoneActivity")
                        .withInt("requestCode", 1)
                        .withString("rentMethod", "REQUEST_CARD_FADE")
                        .navigation(this, 1)
                } else {
                    ActivityCompat.requestPermissions(
                        this, arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ), 1
                    )
                }
            }

            R.id.iv_passport_side -> {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    ARouter.getInstance().build("/mine/AuthPhoneActivity")
                        .withInt("requestCode", 2)
                        .withString("rentMethod", "REQUEST_CARD_SIDE")
                        .navigation(this, 2)
                } else {
                    // The permission request uses code 1 here as well, the same as for the front
                    // image.
                    ActivityCompat.requestPermissions(
                        this, arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ), 1
                    )
                }
            }
        }
    }

    private fun initLoadingDialog() {
        // The map holds just the two image fields sent as the request body.
        val paramsMap: MutableMap<String, String> = HashMap(16)

        // The `!!` cannot throw here, because onViewClick, the only caller, has already rejected
        // empty values.
        paramsMap["passportImageSrc"] = this.passportFacade!!

        paramsMap["visaImageSrc"] = this.passportSide!!

        StarHttpMethod.getApiService()?.validatePassport(
            SPCache.readValue("access_token", ""), paramsMap
        )
            ?.compose(RxUtils.smartRecyclerSchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<StarMonthCardModel>>() {
                override fun handleSuccess(t: NewBaseResponseModel<StarMonthCardModel>) {
                    // Only an explicit 200 counts as success. A null or other status shows the
                    // message, and a null message prints as "null" through Kotlin's toString.
                    if (t.status != null && t.status == 200) {
                        this@PassportAuthActivity.startService(
                            Intent(
                                this@PassportAuthActivity,
                                PersonInfoIntentService::class.java
                            )
                        )

                        DialogUtils.showSubmitSuccessDialog(
                            this@PassportAuthActivity,
                            "upload_success"
                        )
                    } else {
                        showToast(
                            t.message.toString(),
                            2
                        )
                    }
                }

                override fun handleFailure(failMsg: String) {
                    showToast(failMsg, 2)
                }

            })
    }

    // Example: with only passportFacade set, the empty passportSide keeps the button grey; once
    // both are set, it turns blue.
    private fun updateSubmitButton() {
        this.btn_submit.setBackgroundDrawable(
            if (TextUtils.isEmpty(this.passportFacade) || TextUtils.isEmpty(this.passportSide)) {
                UiUtils.getDrawable(this@PassportAuthActivity, R.color.text_color_d0)
            } else {
                UiUtils.getDrawable(this@PassportAuthActivity, R.drawable.selector_btn_blue_bcg)
            }
        )
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results leave any previously chosen images untouched.
        if (resultCode != Activity.RESULT_OK) {
            return
        } else {
            when (requestCode) {
                // When the result carries no extras, nothing is stored and the button is not
                // updated.
                1 -> data!!.extras?.apply {
                    passportFacade = this.getString("card_fade")
                    ImageLoader.loadImageWithHolder(
                        this@PassportAuthActivity,
                        this@PassportAuthActivity.passportFacade,
                        this@PassportAuthActivity.iv_passport_facade
                    )
                    updateSubmitButton()
                }

                // This mirrors the front branch, but reads "card_side" into passportSide and its
                // image view.
                2 -> data!!.extras?.apply {
                    passportSide = this.getString("card_side")
                    ImageLoader.loadImageWithHolder(
                        this@PassportAuthActivity,
                        this@PassportAuthActivity.passportSide,
                        this@PassportAuthActivity.iv_passport_side
                    )
                    updateSubmitButton()
                }

            }
        }

    }

    companion object

}
