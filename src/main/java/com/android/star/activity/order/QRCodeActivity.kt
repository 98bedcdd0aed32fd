/*
 * Shows a QR code for a purchase next to up to seven image-and-text tip rows picked by order type.
 * initView fills or hides the rows based on orderType. loadData asks the API for the QR content
 * string, using the cached access token and purchaseId. It then encodes that string with ZXing
 * into a 300 by 300 bitmap and hands it to Glide for display in mQrCode. Both methods read
 * purchaseId and orderType, which the generated ARouter injector fills from the intent extras
 * "purchaseId" and "type".
 */
package com.android.star.activity.order

import android.os.Bundle
import android.view.View
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.utils.SPCache
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder
import kotlinx.android.synthetic.main.activity_qr_code_layout.*

/**
 * 二维码组合展示
 */
class QRCodeActivity(private val layoutId: Int = R.layout.activity_qr_code_layout) : BaseActivity() {
    // Kept as a plain Java field so the generated injector can assign it directly. It is null when
    // the "purchaseId" extra is absent, and is then passed to the request as it is.
    @JvmField
    var purchaseId: String? = null

    // Filled from the "type" extra; its value alone decides which tip rows initView shows.
    @JvmField
    var orderType: String? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Matching is exact and case-sensitive. A null orderType or any value not listed falls to
        // else, which hides the whole tip container liYt_QR_code.
        when (orderType) {
            "BAG" -> {
                // BAG is the only branch that fills all seven rows and hides none.
                QR_images1.setImageResource(R.drawable.ic_display_05)
                tv_QR_title_1.text = getString(R.string.Tips_1)
                tv_QR_content_1.text = getString(R.string.Tips_11)

                QR_images2.setImageResource(R.drawable.ic_display_02)
                tv_QR_title_2.text = getString(R.string.Tips_16)
                tv_QR_content_2.text = getString(R.string.Tips_166)

                QR_images3.setImageResource(R.drawable.ic_display_08)
                tv_QR_title_3.text = getString(R.string.Tips_17)
                tv_QR_content_3.text = getString(R.string.Tips_177)

                QR_images4.setImageResource(R.drawable.ic_display_07)
                tv_QR_title_4.text = getString(R.string.Tips_18)
                tv_QR_content_4.text = getString(R.string.Tips_188)

                QR_images5.setImageResource(R.drawable.ic_display_04)
                tv_QR_title_5.text = getString(R.string.Tips_19)
                tv_QR_content_5.text = getString(R.string.Tips_199)

                QR_images6.setImageResource(R.drawable.ic_display_06)
                tv_QR_title_6.text = getString(R.string.Tips_6)
                tv_QR_content_6.text = getString(R.string.Tips_66)

                QR_images7.setImageResource(R.drawable.ic_display_03)
                tv_QR_title_7.text = getString(R.string.Tips_7)
                tv_QR_content_7.text = getString(R.string.Tips_77)
            }
            "DRESS", "APPAREL" -> {
                // DRESS and APPAREL share one set of five rows; rows 6 and 7 are hidden below.
                QR_images1.setImageResource(R.drawable.ic_display_05)
                tv_QR_title_1.text = getString(R.string.Tips_1)
                tv_QR_content_1.text = getString(R.string.Tips_11)

                QR_images2.setImageResource(R.drawable.ic_display_02)
                tv_QR_title_2.text = getString(R.string.Tips_2)
                tv_QR_content_2.text = getString(R.string.Tips_22)

                QR_images3.setImageResource(R.drawable.ic_display_07)
                tv_QR_title_3.text = getString(R.string.Tips_4)
                tv_QR_content_3.text = getString(R.string.Tips_44)

                QR_images4.setImageResource(R.drawable.ic_display_04)
                tv_QR_title_4.text = getString(R.string.Tips_5)
                tv_QR_content_4.text = getString(R.string.Tips_55)

                QR_images5.setImageResource(R.drawable.ic_display_03)
                tv_QR_title_5.text = getString(R.string.Tips_7)
                tv_QR_content_5.text = getString(R.string.Tips_77)

                liYt_QR_6.visibility = View.GONE
                liYt_QR_7.visibility = View.GONE

            }

            "WRIST_WATCHES", "DIGITAL" -> {
                // WRIST_WATCHES and DIGITAL use their own five images and tips, and also hide rows
                // 6 and 7.
                QR_images1.setImageResource(R.drawable.ic_display_01)
                tv_QR_title_1.text = getString(R.string.Tips_8)
                tv_QR_content_1.text = getString(R.string.Tips_88)

                QR_images2.setImageResource(R.drawable.ic_display_09)
                tv_QR_title_2.text = getString(R.string.Tips_9)
                tv_QR_content_2.text = getString(R.string.Tips_99)

                QR_images3.setImageResource(R.drawable.ic_display_13)
                tv_QR_title_3.text = getString(R.string.Tips_10)
                tv_QR_content_3.text = getString(R.string.Tips_100)

                QR_images4.setImageResource(R.drawable.ic_display_12)
                tv_QR_title_4.text = getString(R.string.Tips_12)
                tv_QR_content_4.text = getString(R.string.Tips_122)

                QR_images5.setImageResource(R.drawable.ic_display_02)
                tv_QR_title_5.text = getString(R.string.Tips_13)
                tv_QR_content_5.text = getString(R.string.Tips_133)

                liYt_QR_6.visibility = View.GONE
                liYt_QR_7.visibility = View.GONE
            }

            "SUITCASE" -> {
                // SUITCASE keeps only rows 1 and 2 and hides rows 3 through 7.
                QR_images1.setImageResource(R.drawable.ic_display_11)
                tv_QR_title_1.text = getString(R.string.Tips_14)
                tv_QR_content_1.text = getString(R.string.Tips_144)

                QR_images2.setImageResource(R.drawable.ic_display_02)
                tv_QR_title_2.text = getString(R.string.Tips_15)
                tv_QR_content_2.text = getString(R.string.Tips_155)

                liYt_QR_3.visibility = View.GONE
                liYt_QR_4.visibility = View.GONE
                liYt_QR_5.visibility = View.GONE
                liYt_QR_6.visibility = View.GONE
                liYt_QR_7.visibility = View.GONE
            }
            else -> {
                liYt_QR_code.visibility = View.GONE
            }
        }
    }

    override fun loadData() {
        // Each step is null-safe, so if getApiService returns null no request is sent and mQrCode
        // stays empty. The token comes from SPCache under "access_token", with an empty string as
        // the default.
        StarHttpMethod.getApiService()
                ?.generateReceiveSignQrCode(SPCache.readValue("access_token", ""), purchaseId)
                ?.compose(RxUtils.smartApplySchedulers(this))
                ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<String>>() {
                    override fun handleSuccess(t: NewBaseResponseModel<String>) {
                        try {
                            val barcodeEncoder = BarcodeEncoder()
                            // The response data string is the text that gets encoded. For example,
                            // a returned token string becomes a QR_CODE bitmap 300 pixels wide and
                            // 300 high.
                            val bitmap = barcodeEncoder.encodeBitmap(t.data, BarcodeFormat.QR_CODE, 300, 300)
                            Glide.with(this@QRCodeActivity).load(bitmap).into(mQrCode)
                        } catch (e: WriterException) {
                            e.printStackTrace()
                        }
                    }

                    // The failure message is dropped, so on a failed request the QR image simply
                    // stays blank.
                    override fun handleFailure(failMsg: String) {

                    }
                })
    }

    // No view clicks are acted on in this screen.
    override fun onViewClick(viewId: Int) {
    }
}
