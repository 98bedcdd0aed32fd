/*
 * Builds and shows the app's dialogs: permission prompts, confirmations, WeChat share sheets,
 * installment choice, return-date pickers, coupon lists, card activation results and order
 * notices. Most methods inflate a layout and place it through createBottomDialog,
 * createCenterDialog or createTransparentDialog. They then attach listener objects that capture
 * the dialog so a tap can dismiss it, and show it, often behind an isShowing guard. The
 * MaterialDialog-based prompts wrap their builder in SmartDialog instead. State that views and
 * listeners must share, such as a typed phone number or default picker indices, lives in Ref
 * holders created for each call, so the object itself keeps no changing state.
 * createSelectProductTagDialog and createUserCouponDialog return their dialog unshown, and the
 * nested interfaces are the callbacks the date, address and coupon dialogs use to report a choice.
 */
package com.android.star.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.android.star.R
import com.android.star.activity.logistics.adapter.AppointmentReturnAdapter
import com.android.star.activity.logistics.adapter.DaySelectedAdapter
import com.android.star.activity.order.adapter.OrderChooseCouponDialogAdapter
import com.android.star.activity.product.NewProductDetailActivity
import com.android.star.activity.product.adapter.ProductTagAdapter
import com.android.star.base.BaseActivity
import com.android.star.base.StarBaseActivity
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.logistics.SHChnageTimeModel
import com.android.star.model.mine.AddressResponseModel
import com.android.star.model.mine.AscendingStarResponseModel
import com.android.star.model.mine.CardBagDetailResponseModel
import com.android.star.model.mine.EditAddressResponseModel
import com.android.star.model.mine.FindUserPeriodCardListResponseModel
import com.android.star.model.mine.ShowTipsAfterRenewModel
import com.android.star.model.mine.UserActivityRightsResponseModel
import com.android.star.model.mine.UserCardBagListResonseModel
import com.android.star.model.mine.UserPeriodCardResponseModel
import com.android.star.model.order.Day
import com.android.star.model.pay.PayEnjoySuccessModel
import com.android.star.model.pay.PayRequestModel
import com.android.star.model.product.ProductDetailResponseModel
import com.android.star.model.product.ShoppingBagResponseModel
import com.android.star.utils.image.ImageLoader
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.widget.DrawableClickTextView
import com.android.star.widget.SmartDialog
import com.bigkoo.pickerview.view.OptionsPickerView
import com.example.hd.startablayout.CommonTabLayout
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.ParseException
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

/**
 * Stateless singleton: every method builds a fresh dialog and fresh listeners on each call, so two
 * calls never share views, adapters or Ref holders.
 */
object DialogUtils {

    /**
     * Returns the object itself, so DialogUtils.instance.someMethod() and DialogUtils.someMethod()
     * reach the same code.
     */
    val instance: DialogUtils get() = this

    //显示缺失权限提示
    fun showMissingPermissionDialog(act: Activity) {
        // Title and content both use the same black text color, and the dialog is built
        // non-cancelable, so back presses do not close it and the choice goes through
        // OpenSettingsClickListener or QuitPermissionClickListener, which both receive the
        // activity.
        val builder = MaterialDialog.Builder(act)
                .titleColor(UiUtils.getColor(act, R.color.star_black_text_color))
                .contentColor(UiUtils.getColor(act, R.color.star_black_text_color))
                .limitIconToDefaultSize()
                .title(R.string.help)
                .content(R.string.string_help_text)
                .positiveText(R.string.settings)
                .negativeText(R.string.quit)
                .iconRes(R.drawable.ic_help)
                .onPositive(OpenSettingsClickListener(act))
                .onNegative(QuitPermissionClickListener(act))
                .cancelable(false)
        // SmartDialog is built from the finished builder, and show() runs only when the wrapper
        // does not report itself as already showing; the same let/apply guard recurs throughout
        // this object.
        SmartDialog(builder).let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }
    }

    /**
     * 系统授权提示框
     */
    fun showPermissionInfoDialog(act: Activity,
                                 disagreeCallback: MaterialDialog.SingleButtonCallback,
                                 agreeCallback: MaterialDialog.SingleButtonCallback) {
        // Non-cancelable and not closable by an outside touch, so the prompt stays until one of
        // the two callbacks supplied by the caller handles a button; this method does not dismiss
        // it itself.
        val builder = MaterialDialog.Builder(act)
                .titleColor(UiUtils.getColor(act, R.color.star_black_text_color))
                .contentColor(UiUtils.getColor(act, R.color.star_black_text_color))
                .limitIconToDefaultSize()
                .title("温馨提示")
                .customView(View.inflate(act, R.layout.dialog_permission_info, null)
                        .apply {
                            // The inflated view's two text links get their own listeners before
                            // the view is handed to customView, whose second argument true asks
                            // MaterialDialog to wrap it in a scroll view.
                            findViewById<View>(R.id.tv_form).setOnClickListener(PermissionInfoPrivacyClickListener)
                            findViewById<View>(R.id.tv_member).setOnClickListener(PermissionInfoMemberClickListener)
                        }, true)
                .negativeText("不同意")
                .positiveText("同意")
                .iconRes(R.drawable.ic_pets)
                .onNegative(disagreeCallback)
                .onPositive(agreeCallback)
                .cancelable(false)
                .canceledOnTouchOutside(false)
        // The same show guard as the other SmartDialog prompts; the caller's agree and disagree
        // callbacks are the only code this method wires to the buttons.
        SmartDialog(builder).let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }
    }


    //通用确认弹窗，取消按钮不做处理
    fun showCustomDialog(context: Context,
                         positiveTextRes: Int,
                         contentRes: Int,
                         singleButtonCallback: MaterialDialog.SingleButtonCallback) {
        // Delegates to the private showConfirmDialog with CustomDialogCallback fixed as the
        // negative handler, so callers supply only the positive label, the content resource and
        // the positive callback.
        DialogUtils.showConfirmDialog(context, positiveTextRes, contentRes, CustomDialogCallback, singleButtonCallback)
    }

    /**
     * Shared body for confirmation prompts: the title and negative label are fixed resources,
     * while the content and positive label come from the caller as resource ids, not strings.
     */
    private fun showConfirmDialog(context: Context,
                                  positiveTextRes: Int,
                                  contentRes: Int,
                                  negativeCallback: MaterialDialog.SingleButtonCallback,
                                  positiveCallback: MaterialDialog.SingleButtonCallback) {
        // Non-cancelable like the other SmartDialog prompts, so the dialog ends through one of the
        // two callbacks rather than a back press.
        val builder = MaterialDialog.Builder(context)
                .titleColor(UiUtils.getColor(context, R.color.star_black_text_color))
                .contentColor(UiUtils.getColor(context, R.color.star_black_text_color))
                .title(R.string.dialog_title)
                .content(contentRes)
                .positiveText(positiveTextRes)
                .negativeText(R.string.dialog_negative_text)
                .iconRes(R.drawable.ic_pets)
                .limitIconToDefaultSize()
                .onNegative(negativeCallback)
                .onPositive(positiveCallback)
                .cancelable(false)
        SmartDialog(builder).let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }
    }

    /**
     * Opens the system app-details screen for this app, where the user can grant permissions by
     * hand.
     */
    fun openAppDetailsSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The URI has the form package:<name>, built from the package name that SystemUtils
        // reports for the activity.
        intent.data = Uri.parse("package:" + SystemUtils.instance.getPackageName(activity))
        activity.startActivity(intent)
    }

    // 从底部弹起
    fun createBottomDialog(context: Context, view: View, style: Int): Dialog {
        // Creates a dialog anchored to the bottom edge with the given style; it does not show it,
        // and callers decide when to call show().
        val dialog = Dialog(context, style)
        dialog.window?.apply {
            // When the dialog has no window, the whole block is skipped and an unconfigured dialog
            // is returned. Gravity is set first, then the content view, then the size.
            dialog.window!!.setGravity(Gravity.BOTTOM)

            setContentView(view)

            // Width fills the screen and height follows the content; reassigning attributes is
            // what makes the window take the changed params.
            attributes = attributes.apply {
                width = -1//ViewGroup.LayoutParams.MATCH_PARENT
                height = -2//ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        return dialog
    }

    // 居中
    fun createCenterDialog(context: Context, view: View, style: Int): Dialog {
        // Same steps as createBottomDialog, but the window is centered; used by the activation and
        // order dialogs that share dialog_activation_success.
        val dialog = Dialog(context, style)
        dialog.window?.apply {
            dialog.window!!.setGravity(Gravity.CENTER)

            setContentView(view)

            attributes = attributes.apply {
                width = -1//ViewGroup.LayoutParams.MATCH_PARENT
                height = -2//ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        return dialog
    }

    // 分享
    fun showShareDialog(context: Context,
                        url: String, title: String?, description: String?, bitmap: Bitmap?) {

        // Share sheet: the dialog slides up from the bottom, and its two WeChat buttons send one
        // shared request, one to a chat and one to the timeline.
        var view = UiUtils.inflateLayout(context, R.layout.share_dialog_layout)

        val btnClose = view.findViewById<ImageButton>(R.id.btn_close)
        val tvWeiXin = view.findViewById<TextView>(R.id.tv_wei_xin)
        val tvWeiXinFriend = view.findViewById<TextView>(R.id.tv_wei_xin_friend)
        val tvWeiBo = view.findViewById<TextView>(R.id.tv_wei_bo)
        val tvQq = view.findViewById<TextView>(R.id.tv_qq)

        // The dialog is created before the listeners so that each listener can capture it and
        // dismiss it after acting.
        val dialog = createBottomDialog(context, view, R.style.BottomDialog)

        btnClose.setOnClickListener(ShareDismissListener(dialog))

        // The web page object carries the link; the title, description and thumbnail go on the
        // message that wraps it.
        val webPage = WXWebpageObject().apply {
            webpageUrl = url
        }

        // Title and description fall back to string resources when the caller passes null or an
        // empty string, since TextUtils.isEmpty treats both the same way.
        val msg = WXMediaMessage(webPage).apply {
            this.title = if (TextUtils.isEmpty(title)) {
                UiUtils.getString2(context, R.string.share_title)
            } else {
                title
            }
            this.description = if (TextUtils.isEmpty(description)) {
                UiUtils.getString2(context, R.string.share_content)
            } else {
                description
            }

            // 微信分享支持缩略图
            val thumb = Bitmap.createScaledBitmap(
                    bitmap ?: BitmapFactory.decodeResource(context.resources, R.drawable.share_app_logo),
                    150, 150, true)
            // The thumbnail is the caller's bitmap, or the app logo decoded from resources when it
            // is null, scaled to 150 by 150 with filtering and then converted to bytes for the
            // message.
            this.thumbData = UiUtils.bitmapToBytes(thumb, true)
        }

        val req = SendMessageToWX.Req().apply {
            this.message = msg
        }

        // The WeChat API handle is created per call from the context and an app id literal; both
        // share buttons use this handle and the same request object.
        val iwxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")

        // The session and timeline listeners receive the identical req; what separates the two
        // targets is decided inside those listeners.
        tvWeiXin.setOnClickListener(ShareSessionListener(req, iwxApi, dialog))
        tvWeiXinFriend.setOnClickListener(ShareTimelineListener(req, iwxApi, dialog))

        // Only the WeChat buttons and the close button get listeners in this method.
        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }
    }

    /**
     * Variant of the share sheet that takes a ready bitmap and separate titles for chat and
     * timeline sharing, and needs a BaseActivity rather than any Context.
     */
    fun showShareDialogStarShowDetail(context: BaseActivity,
                                      url: String, title: String?, friendTitle: String?, description: String?, resource: Bitmap) {

        var view = UiUtils.inflateLayout(context, R.layout.share_dialog_layout)

        val btnClose = view.findViewById<ImageButton>(R.id.btn_close)
        val tvWeiXin = view.findViewById<TextView>(R.id.tv_wei_xin)
        val tvWeiXinFriend = view.findViewById<TextView>(R.id.tv_wei_xin_friend)
        val tvWeiBo = view.findViewById<TextView>(R.id.tv_wei_bo)
        val tvQq = view.findViewById<TextView>(R.id.tv_qq)

        val dialog = createBottomDialog(context, view, R.style.BottomDialog)

        btnClose.setOnClickListener(StarShowDetailDismissListener(dialog))

        val webPage = WXWebpageObject().apply {
            webpageUrl = url
        }

        // Only the description is set here, with the same resource fallback; msg.title is left for
        // the two listeners, which receive title and friendTitle respectively.
        val msg = WXMediaMessage(webPage).apply {
            this.description = if (TextUtils.isEmpty(description)) {
                UiUtils.getString2(context, R.string.share_content)
            } else {
                description
            }

            // The thumbnail comes from compressing the given bitmap with UiUtils.compressBitmap
            // instead of scaling it to a fixed size as showShareDialog does.
            thumbData = UiUtils.compressBitmap(resource, 32)

        }

        val req = SendMessageToWX.Req().apply {
            this.message = msg
        }

        val iwxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")

        // Both listeners get msg, req and the API handle, so each can set its own title on the
        // shared message before sending.
        tvWeiXin.setOnClickListener(StarShowDetailShareListener(msg, title, context, req, iwxApi, dialog))
        tvWeiXinFriend.setOnClickListener(ShareDialogStarShowDetailListener(msg, friendTitle, context, req, iwxApi, dialog))

        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }

    }

    //分期弹框
    fun showInstallmentDialog(context: Context, price: Double?, mPayRequestModel: PayRequestModel, cardType: String) {
        // Bottom sheet offering payment in 3, 6 or 12 parts; the buttons are labeled from the
        // price and the card type, and the current choice in mPayRequestModel is checked again
        // when the sheet opens.
        val view = UiUtils.inflateLayout(context, R.layout.installment_dialog_layout)
        val radioGroup = view.findViewById<RadioGroup>(R.id.radio_group)
        val btnThree = view.findViewById<RadioButton>(R.id.radio_three)
        val btnSix = view.findViewById<RadioButton>(R.id.radio_six)
        val btnTwelve = view.findViewById<RadioButton>(R.id.radio_twelve)

        // With a null price, or a card type outside "1", "2", "3" and "8", no button text is set
        // and the layout's own labels stay.
        price?.let {
            when (cardType) {
                "1" -> {
                    // Each label is built from the price split by the number of parts, the count,
                    // and a fixed value per card type and part count. For example, a price of 300
                    // gives a per-part amount of 100 for three parts and 25 for twelve, each
                    // formatted by UiUtils.formatPrice.
                    setHighlightedText(context, btnThree, context.resources.getString(R.string.installment_price, UiUtils.formatPrice(context, it / 3), 3, UiUtils.formatPrice(context, 229.97)))
                    setHighlightedText(context, btnSix, context.resources.getString(R.string.installment_price, UiUtils.formatPrice(context, it / 6), 6, UiUtils.formatPrice(context, 449.95)))
                    setHighlightedText(context, btnTwelve, context.resources.getString(R.string.installment_price, UiUtils.formatPrice(context, it / 12), 12, UiUtils.formatPrice(context, 749.92)))
                }
                "2" -> {
                    setHighlightedText(context, btnThree, context.resources.getString(R.string.installment_price, UiUtils.formatPrice(context, it / 3), 3, UiUtils.formatPrice(context, 459.97)))
                    setHighlightedText(context, btnSix, context.resources.getString(R.string.installment_price, UiUtils.formatPrice(context, it / 6), 6, UiUtils.formatPrice(context, 899.95)))
                    setHighlightedText(context, btnTwelve, context.resources.getString(R.string.installment_price, UiUtils.formatPrice(context, it / 12), 12, UiUtils.formatPrice(context, 1499.92)))
                }
                "3" -> {
                    setHighlightedText(context, btnThree, context.resources.getString(R.string.installment_price, UiUtils.formatPrice(context, it / 3), 3, UiUtils.formatPrice(context, 689.97)))
                    setHighlightedText(context, btnSix, context.resources.getString(R.string.installment_price, UiUtils.formatPrice(context, it / 6), 6, UiUtils.formatPrice(context, 1349.95)))
                    setHighlightedText(context, btnTwelve, context.resources.getString(R.string.installment_price, UiUtils.formatPrice(context, it / 12), 12, UiUtils.formatPrice(context, 2249.92)))
                }
                "8" -> {
                    setHighlightedText(context, btnThree, context.resources.getString(R.string.installment_price, UiUtils.formatPrice(context, it / 3), 3, UiUtils.formatPrice(context, 1024.91)))
                    setHighlightedText(context, btnSix, context.resources.getString(R.string.installment_price, UiUtils.formatPrice(context, it / 6), 6, UiUtils.formatPrice(context, 2024.82)))
                    setHighlightedText(context, btnTwelve, context.resources.getString(R.string.installment_price, UiUtils.formatPrice(context, it / 12), 12, UiUtils.formatPrice(context, 3374.88)))
                }
            }
        }

        //回显已选
        val hbFqNum = mPayRequestModel.hbFqNum.takeUnless { it.isNullOrEmpty() }
        // An empty or null hbFqNum becomes null through takeUnless, so nothing is checked; any
        // value other than "3", "6" or "12" also leaves every button unchecked.
        hbFqNum?.apply {
            when (hbFqNum) {
                "3" -> btnThree.isChecked = true
                "6" -> btnSix.isChecked = true
                "12" -> btnTwelve.isChecked = true
            }
        }

        // The checked state is restored before the change listener is attached, so restoring an
        // earlier choice does not trigger it.
        val dialog = createBottomDialog(context, view, R.style.BottomDialog)

        // The listener gets all three buttons, the pay request and the dialog, so a new selection
        // can be recorded and the sheet closed from one place.
        radioGroup.setOnCheckedChangeListener(InstallmentCheckedChangeListener(btnThree, mPayRequestModel, btnTwelve, btnSix, dialog))
        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }
    }

    //分期文字显示
    private fun setHighlightedText(context: Context, tv: TextView, sourceString: String) {
        // Styles everything from the first newline to the end of the text in a muted color at 70%
        // size, leaving the first line at normal size and color.
        val highlightedTextColor = ForegroundColorSpan(UiUtils.getColor(context, R.color.line_dark_color))
        val vertical = RelativeSizeSpan(0.7f)
        val spannableString = SpannableString(sourceString)
        // The formatted string must contain a newline, because both spans start at its first one.
        // SPAN_EXCLUSIVE_INCLUSIVE means text later inserted at the end would take on the style.
        spannableString.setSpan(highlightedTextColor, sourceString.indexOf("\n"), sourceString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(vertical, sourceString.indexOf("\n"), sourceString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        tv.setText(spannableString)
    }

    /**
     * 产品详情页选择产品标签弹窗
     * productDetailResponseModel  商品详情实体
     */
    fun createSelectProductTagDialog(context: NewProductDetailActivity,
                                  productDetailResponseModel: ProductDetailResponseModel,
                                  isSelectTag: Boolean, flag: String): Dialog {
        // Bottom sheet for picking product tags: it shows the thumbnail, name, rent price and
        // market price, and lists the tags in a RecyclerView.
        val productSelectTagDialogLayout = UiUtils.inflateLayout(context, R.layout.product_select_tag_dialog_layout)
        val productIcon = productSelectTagDialogLayout.findViewById<ImageView>(R.id.iv_product_icon)
        val productName = productSelectTagDialogLayout.findViewById<TextView>(R.id.tv_product_name)
        val priceMarketValue = productSelectTagDialogLayout.findViewById<TextView>(R.id.tv_market_value)
        val productPrice = productSelectTagDialogLayout.findViewById<TextView>(R.id.tv_product_price)
        val selectedCompletedBtn = productSelectTagDialogLayout.findViewById<Button>(R.id.btn_confirm)
        val productDialogReyclerView = productSelectTagDialogLayout.findViewById<RecyclerView>(R.id.recyclerView)

        ImageLoader.loadImage(context, productDetailResponseModel.thumbnail, productIcon)
        productName.text = productDetailResponseModel.name
        // The rent text combines the rent cycle with the formatted rent price through one format
        // resource; the market price uses a separate resource.
        productPrice.text = context.getString(R.string.product_tag_price, productDetailResponseModel.commodityInfo.rentCycle, UiUtils.formatPrice(context, productDetailResponseModel.commodityInfo.rentPrice))
        priceMarketValue.text = context.getString(R.string.product_market_price, UiUtils.formatPrice(context, productDetailResponseModel.marketPrice))

        productDialogReyclerView.layoutManager = LinearLayoutManager(context)
        // A null tag list becomes an empty mutable list, so the adapter always receives a list it
        // can change.
        val productTagAdapter = ProductTagAdapter(R.layout.item_product_tag_layout, productDetailResponseModel.productTagModels.orEmpty().toMutableList())
        productTagAdapter.bindToRecyclerView(productDialogReyclerView)

        // The listener receives the activity, the isSelectTag flag, flag and the dialog, so the
        // confirm button can act on the detail screen and close the sheet.
        val dialog = createBottomDialog(context, productSelectTagDialogLayout, R.style.BottomDialog)

        selectedCompletedBtn.setOnClickListener(SelectProductTagClickListener(context, isSelectTag, flag, dialog))
        // Returned without being shown; the calling activity chooses when to call show().
        return dialog
    }

    //创建透明Dialog
    private fun createTransparentDialog(context: Context, view: View, style: Int): Dialog {
        // Centered dialog that leaves the window size alone, so its size comes from the style and
        // content; callers that need a set width change it after show().
        val dialog = Dialog(context, style)
        dialog.window?.apply {
            dialog.window!!.setGravity(Gravity.CENTER)

            setContentView(view)

        }
        return dialog
    }

    //服务感叹号提示
    fun showExclamationDialog(context: Context) {
        // Centered notice with one button that only dismisses it through
        // ExclamationDismissListener.
        var view = UiUtils.inflateLayout(context, R.layout.exclamation_dialog_layout)
        val btnIKnow = view.findViewById<Button>(R.id.btn_i_know)
        val dialog = createTransparentDialog(context, view, R.style.Dialog_transparent)
        btnIKnow.setOnClickListener(ExclamationDismissListener(dialog))
        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }
    }

    //星月
    fun showStarMonthCardDialog(context: Context, model: CardBagDetailResponseModel?) {
        val view = UiUtils.inflateLayout(context, R.layout.star_month_card_layout)
        val btnClose = view.findViewById<ImageButton>(R.id.btn_close)
        val dialog = createTransparentDialog(context, view, R.style.Dialog_transparent)

        // The whole inflated view is clickable and gets the model, while the close button only
        // gets the dialog, so a tap outside the close button is handled separately from closing.
        view.setOnClickListener(StarMonthCardClickListener(model, dialog))
        btnClose.setOnClickListener(StarMonthCardCloseListener(dialog))

        // A shared show listener instance from getInstance() runs when the dialog appears.
        dialog.setOnShowListener(StarMonthCardShowListener.getInstance())
        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }

    }

    //点击周期卡确认弹窗
    fun showCheckPeriodCardDialog(context: Context, content: String, leftText: String, rightText: String, listener: View.OnClickListener) {
        // Two-button confirm: the caller supplies the message and both labels; the left button
        // only dismisses, and the right one runs the caller's listener through a wrapper that also
        // holds the dialog.
        var view = UiUtils.inflateLayout(context, R.layout.check_period_card_dialog_layout)
        val thinkAgainBtn = view.findViewById<Button>(R.id.btn_think_again)
        val goToBuyBtn = view.findViewById<Button>(R.id.btn_go_to_buy)
        val cardContentText = view.findViewById<TextView>(R.id.tv_check_period_card_name)
        cardContentText.text = content
        goToBuyBtn.text = rightText
        thinkAgainBtn.text = leftText
        val dialog = createTransparentDialog(context, view, R.style.Dialog_transparent)
        thinkAgainBtn.setOnClickListener(CheckPeriodCardDismissListener(dialog))
        goToBuyBtn.setOnClickListener(CheckPeriodCardWrappedListener(listener, dialog))
        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }
        // The width is set after show() and written back through attributes; here it is a fixed
        // 300 dp converted to pixels, rather than a share of the screen width.
        dialog.window?.apply {
            val layoutParams = attributes
            layoutParams.apply {
                // dp2px turns 300 dp into pixels for the current display density.
                width = UiUtils.dp2px(context, 300f)
            }
            attributes = layoutParams
        }

    }

    //打开关闭消息通知Dialog
    fun showOpenNotificationDialog(context: Context, status: String) {
        var view = UiUtils.inflateLayout(context, R.layout.open_notification_layout)
        val ivKnow = view.findViewById<Button>(R.id.btn_ok)
        val tvNoticeStatus = view.findViewById<TextView>(R.id.tv_title)
        val tvPrompt = view.findViewById<TextView>(R.id.tv_check_period_card_name)
        // Only "open_message" and "close_message" change the texts; any other status keeps the
        // layout's own title and prompt.
        if ("open_message" == status) {
            tvNoticeStatus.text = "您已开启返架通知"
            tvPrompt.text = "商品到货之后我们将第一时间通知您"
        } else if ("close_message" == status) {
            tvNoticeStatus.text = "您已关闭返架通知"
            tvPrompt.text = "关闭返架通知后，如果商品到货我们将不能第一时间通知您"
        }
        // Uses a platform dialog theme with a minimum width, instead of the transparent style the
        // other notices use.
        val dialog = createTransparentDialog(context, view, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)

        ivKnow.setOnClickListener(OpenNotificationClickListener(context, dialog))

        // Uses the shared OpenNotificationShowListener.instance as the on-show hook.
        dialog.setOnShowListener(OpenNotificationShowListener.instance)
        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }

    }

    //选择地址
    fun showChooseAddressDialog(context: Context, addressResponseModels: ArrayList<EditAddressResponseModel>, addressResponseModel: AddressResponseModel, addressOptionsListener: AddressOptionsListener) {
        //默认选中的省市区下标，由数据源写入后供观察者读取
        val defaultSelectProvinceIndex = Ref.IntRef()
        defaultSelectProvinceIndex.element = 0
        val defaultSelectCityIndex = Ref.IntRef()
        defaultSelectCityIndex.element = 0
        val defaultSelectDistrictIndex = Ref.IntRef()
        defaultSelectDistrictIndex.element = 0
        // The three Ref.IntRef holders are shared between ChooseAddressSubscriber and
        // ChooseAddressPickerObserver. The source writes the default province, city and district indices
        // while it runs on the subscribeOn scheduler. The observer reads them on the main thread
        // after the emission arrives. Any index the source leaves alone stays 0, so the picker
        // then opens on the first entry.
        Observable.create(ChooseAddressSubscriber(addressResponseModels, addressResponseModel, defaultSelectProvinceIndex, defaultSelectCityIndex, defaultSelectDistrictIndex)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(ChooseAddressPickerObserver(context, addressResponseModel, defaultSelectProvinceIndex, defaultSelectCityIndex, defaultSelectDistrictIndex, addressOptionsListener))
    }

    //赠送周期卡
    fun showShareStarCardDialog(context: BaseActivity, userPeriodCardPurchaseMapListBean: FindUserPeriodCardListResponseModel.UserPeriodCardPurchaseMapListBean, baseSmartSubscriber: BaseSmartSubscriber<NewBaseResponseModel<UserPeriodCardResponseModel>>) {
        val view = UiUtils.inflateLayout(context, R.layout.dialog_share_star_card_layout)
        val tvTitle = view.findViewById<DrawableClickTextView>(R.id.tv_title)
        val tvShareWechat = view.findViewById<TextView>(R.id.tv_share_wechat)
        val tvAssign = view.findViewById<TextView>(R.id.tv_transfer_friends)
        val dialog = createBottomDialog(context, view, R.style.BottomDialog)
        tvTitle.setDrawableRightClick(ShareStarCardRightClickListener(dialog))
        tvShareWechat.setOnClickListener(ShareStarCardWeChatListener(dialog,
                userPeriodCardPurchaseMapListBean, context, baseSmartSubscriber))
        tvAssign.setOnClickListener(ShareStarCardFriendListener(dialog, context))
        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }
    }

    //预约归还弹框
    fun showAppointmentReturnDialog(context: Context, title: String, appointmentReturnModels: List<Day>, listener: View.OnClickListener): Dialog? {
        // Two-pane date picker: days are listed on one side, and the time options for the selected
        // day on the other, through AppointmentReturnAdapter.
        var view = UiUtils.inflateLayout(context, R.layout.dialog_choose_date_layout)
        val ivClose = view.findViewById<ImageButton>(R.id.btn_close)
        val tvCarryOut = view.findViewById<Button>(R.id.tv_carry_out)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvTypeInfo = view.findViewById<TextView>(R.id.tv_type_information)
        val rvRight = view.findViewById<RecyclerView>(R.id.recyclerView)
        val rvLeft = view.findViewById<RecyclerView>(R.id.day_recyclerView)
        var dialog: Dialog? = null
        tvTitle.text = title
        rvRight.layoutManager = LinearLayoutManager(context)
        // The day list uses AppointmentDayLayoutManager, which is given the context twice.
        rvLeft.layoutManager = AppointmentDayLayoutManager(context, context)
        // The options adapter starts with no data and an empty view, so a day without options
        // shows the empty layout, whose text view goes to the listener.
        val appointmentReturnAdapter = AppointmentReturnAdapter(R.layout.item_sh_appointment_return_date, null)
        appointmentReturnAdapter.bindToRecyclerView(rvRight)
        val emptyView = UiUtils.inflateLayout(context, R.layout.new_appointment_return_date_empty_layout)
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tv_empty)
        appointmentReturnAdapter.setEmptyView(emptyView)
        // The listener holds the full day list and the options adapter, so selecting a day can
        // refill the right-hand list and update the empty and info texts.
        val itemPositionSelectedListener = AppointmentItemPositionListener(appointmentReturnModels, appointmentReturnAdapter, tvEmpty, tvTypeInfo)
        val dayAdapter = DaySelectedAdapter(R.layout.day_item_selector_layout, null, itemPositionSelectedListener)

        dayAdapter.bindToRecyclerView(rvLeft)
        // The day adapter gets its own mutable copy of the caller's list.
        dayAdapter.setNewData(appointmentReturnModels.toMutableList())
        // Called after the adapters are bound so that the options pane opens filled for the first
        // day, before the dialog is even created.
        itemPositionSelectedListener.onItemPositionSelected(0)
        dialog = createBottomDialog(context, view, R.style.BottomDialog)
        ivClose.setOnClickListener(AppointmentReturnCloseListener(dialog))
        tvCarryOut.setOnClickListener(AppointmentReturnConfirmListener(dialog, listener))
        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }
        // The result is never null, since createBottomDialog always returns a dialog; the nullable
        // type is only declared.
        return dialog
    }

    //预约归还弹框
    fun showSHAppointmentReturnDialog(context: Context, title: String, customDaysModel: ArrayList<ArrayList<Day>>, listener: View.OnClickListener): Dialog? {
        // Like showAppointmentReturnDialog, but each inner list is one group of days, and a tab
        // bar switches between groups.
        var view = UiUtils.inflateLayout(context, R.layout.dialog_sh_choose_date_layout)
        val ivClose = view.findViewById<ImageButton>(R.id.btn_close)
        val tvCarryOut = view.findViewById<Button>(R.id.tv_carry_out)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvTypeInfo = view.findViewById<TextView>(R.id.tv_type_information)
        val commonTabLayout = view.findViewById<CommonTabLayout>(R.id.commonTabLayout)
        val rvRight = view.findViewById<RecyclerView>(R.id.recyclerView)
        val rvLeft = view.findViewById<RecyclerView>(R.id.day_recyclerView)
        var dialog: Dialog? = null
        tvTitle.text = title
        rvRight.layoutManager = LinearLayoutManager(context)
        rvLeft.layoutManager = SHAppointmentReturnLayoutManager(context, context)
        val appointmentReturnAdapter = AppointmentReturnAdapter(R.layout.item_sh_appointment_return_date, null)
        appointmentReturnAdapter.bindToRecyclerView(rvRight)
        val emptyView = UiUtils.inflateLayout(context, R.layout.new_appointment_return_date_empty_layout)
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tv_empty)
        appointmentReturnAdapter.setEmptyView(emptyView)
        val itemPositionSelectedListener = SHAppointmentReturnItemPositionListener(customDaysModel, commonTabLayout, appointmentReturnAdapter, tvEmpty, tvTypeInfo)
        val dayAdapter = DaySelectedAdapter(R.layout.day_item_selector_layout, null, itemPositionSelectedListener)

        dayAdapter.bindToRecyclerView(rvLeft)
        // Two tabs when there is more than one group, one when there is exactly one, and none for
        // an empty list. For example, a size of 3 still gives only two tabs.
        val list = ArrayList<SHChnageTimeModel>()
        if (customDaysModel.isNotEmpty()) {
            if (customDaysModel.size > 1) {
                list.add(SHChnageTimeModel("任意时间"))
                list.add(SHChnageTimeModel("指定时间"))
            } else {
                list.add(SHChnageTimeModel("指定时间"))
            }
        }
        // The tab bar receives a fresh ArrayList copy of the tab models.
        commonTabLayout.setTabData(ArrayList(list))
        // The tab listener knows the day adapter, all groups and the day listener, so switching
        // tabs can swap the day list and reset the options pane.
        val tabSelectListener = SHAppointmentReturnTabSelectListener(dayAdapter, customDaysModel, itemPositionSelectedListener)
        commonTabLayout.setOnTabSelectListener(tabSelectListener)
        dialog = createBottomDialog(context, view, R.style.BottomDialog)
        ivClose.setOnClickListener(SHAppointmentReturnDismissListener(dialog))
        // Selecting tab 0 by hand fills the day list before show(); with two tabs that is the
        // first tab, with one tab the only tab.
        tabSelectListener.selectPosition(0)
        tvCarryOut.setOnClickListener(SHAppointmentReturnConfirmListener(dialog, listener))
        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }
        return dialog
    }

    //优惠券选择
    fun createUserCouponDialog(context: Context, userActivityRightsResponseModels: List<UserActivityRightsResponseModel.UsableResultBean>, dialogSelectCouponListener: DialogSelectCouponListener): Dialog? {
        // Bottom sheet listing usable coupons with dividers, plus close, clear and confirm
        // actions.
        var view = UiUtils.inflateLayout(context, R.layout.dialog_user_coupon_layout)
        val rvCouponList = view.findViewById<RecyclerView>(R.id.recyclerView)
        val ivCouponClose = view.findViewById<ImageButton>(R.id.btn_close)
        val tvCouponClear = view.findViewById<TextView>(R.id.tv_clear)
        val tvCouponSure = view.findViewById<TextView>(R.id.tv_sure)
        rvCouponList.layoutManager = LinearLayoutManager(context)
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        rvCouponList.addItemDecoration(divider)
        // The adapter takes the caller's list as given, without the copy the day adapters make.
        val orderChooseCouponDialogAdapter = OrderChooseCouponDialogAdapter(R.layout.dialog_choose_coupon_layout, userActivityRightsResponseModels)
        orderChooseCouponDialogAdapter.bindToRecyclerView(rvCouponList)
        val dialog = createBottomDialog(context, view, R.style.BottomDialog)

        ivCouponClose.setOnClickListener(CouponDialogCloseClickListener(dialog))
        tvCouponClear.setOnClickListener(CouponClearClickListener(orderChooseCouponDialogAdapter))
        // The confirm listener reads the choice from the adapter and reports it through
        // dialogSelectCouponListener; clearing goes through the same adapter.
        tvCouponSure.setOnClickListener(CouponConfirmClickListener(dialog, dialogSelectCouponListener, orderChooseCouponDialogAdapter))
        // Returned unshown, like createSelectProductTagDialog.
        return dialog
    }

    fun showCancelReserveOrderDialog(context: BaseActivity, purchaseId: String, purchaseType: String, price: Double) {
        var view = UiUtils.inflateLayout(context, R.layout.cancel_reserve_order_dialog_layout)
        val btnReturn = view.findViewById<Button>(R.id.btn_Reservation_return)
        val btnContinue = view.findViewById<Button>(R.id.btn_continue_to_use)
        val tvContent = view.findViewById<TextView>(R.id.tv_cancel_reserve_order_content)
        // Purchase type "1" shows a content line with the formatted price and a continue label;
        // every other type gets a fixed cancel prompt and button text.
        if ("1" == purchaseType) {
            tvContent.text = context.getString(R.string.cancel_reserve_order_content, UiUtils.formatPrice(context, price))
            btnContinue.text = context.getString(R.string.continue_to_use)
        } else {
            tvContent.text = "确认取消预约还货可继续使用商品"
            btnContinue.text = "确认取消"

        }
        val dialog = createTransparentDialog(context, view, R.style.Dialog_transparent)
        btnReturn.setOnClickListener(CancelReserveDismissListener(dialog))
        btnContinue.setOnClickListener(CancelReserveConfirmListener(purchaseId, context, dialog))
        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }
        dialog.window?.apply {
            val layoutParams = attributes
            layoutParams.apply {
                // The width is 13/15 of the value UiUtils.getWidth() returns, divided first: for
                // 1080 that gives 1080 / 15 = 72, then 72 × 13 = 936. Because the division
                // truncates, 1000 gives 66 × 13 = 858 rather than 866.
                width = UiUtils.getWidth() / 15 * 13
            }
            attributes = layoutParams
        }
    }

    fun showReserveOrderDialog(context: Context, purchaseId: String, rentMethod: String, time: Long) {
        var view = UiUtils.inflateLayout(context, R.layout.reserve_order_dialog_layout)
        val btnConfirm = view.findViewById<Button>(R.id.btn_Confirm_return)
        val btnContinue = view.findViewById<Button>(R.id.btn_continue_to_use)
        val dialog = createTransparentDialog(context, view, R.style.Dialog_transparent)
        // The confirm listener receives purchaseId, rentMethod and time together with the dialog;
        // the other button only dismisses.
        btnConfirm.setOnClickListener(ReserveOrderConfirmListener(dialog, purchaseId, rentMethod, time))
        btnContinue.setOnClickListener(ReserveOrderDismissListener(dialog))
        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }
        dialog.window?.apply {
            val layoutParams = attributes
            layoutParams.apply {
                width = UiUtils.getWidth() / 15 * 13
            }
            attributes = layoutParams
        }

    }

    /**
     * Shown after a renewal: a title naming the card, the new end date and the reward, with the
     * date colored. It cannot be closed by back or outside taps.
     */
    fun showPaySuccessDialog(context: Context, mShowTipsAfterRenewModel: ShowTipsAfterRenewModel) {
        var view = UiUtils.inflateLayout(context, R.layout.dialog_pay_success)
        val tvOk = view.findViewById<TextView>(R.id.tv_ok)
        val tvPickUpGoods = view.findViewById<TextView>(R.id.tv_pick_up_goods)
        val tvTitle = view.findViewById<TextView>(R.id.tv_Title)

        val dialog = createTransparentDialog(context, view, R.style.Dialog_transparent)
        tvOk.setOnClickListener(PaySuccessOkListener(dialog))
        try {
            // endTime is formatted as year-month-day through DateUtils; a ParseException anywhere
            // in the block skips the styling and leaves the plain layout title.
            val ymdhms = "yyyy-MM-dd"
            val format = DateUtils.formatTimestamp(mShowTipsAfterRenewModel.endTime, ymdhms)

            val prompt = "\n并获得了"
            val cardName = mShowTipsAfterRenewModel.cardName
            val desc = mShowTipsAfterRenewModel.rewardDesc
            // endTimeText is kept as its own value because its length sets the end of the colored
            // span.
            val endTimeText = "您的$cardName" + "有效期延长至$format"
            val title = endTimeText + prompt + desc + "临时升星额度奖励"

            //set color
            tvTitle.text = title
            val regionText = title.trim()
            // The title starts and ends with fixed text, so the span range below stays inside the
            // trimmed title. Only ParseException is caught below.
            val sp = SpannableStringBuilder(regionText)
            // The colored range is the date at the end of endTimeText. The title is two
            // characters, then cardName, then six more characters, then the date, so the range
            // follows the card name length.
            sp.setSpan(
                    ForegroundColorSpan(
                            UiUtils.getColor(
                                    context,
                                    R.color.text_color_c6
                            )
                    ),
                    endTimeText.length - "$format".length,
                    endTimeText.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // For a three-character cardName, endTimeText is 2 + 3 + 6 + 10 = 21 characters, since
            // a yyyy-MM-dd date has 10, so characters 11 to 21 are colored. The plain title set
            // earlier is replaced by this spanned one.
            tvTitle.text = sp
        } catch (e: ParseException) {
            e.printStackTrace()
        }


        tvPickUpGoods.setOnClickListener(PaySuccessPickUpListener(dialog))

        // The on-show hook is the shared PaySuccessShowListener instance.
        dialog.setOnShowListener(PaySuccessShowListener.getInstance())
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }
    }

    //升星活动成功提示
    fun showAscendingStarDialog(context: Context, mAscendingStarResponseModel: AscendingStarResponseModel) {
        var view = UiUtils.inflateLayout(context, R.layout.dialog_ascending_star)
        val tvTitle = view.findViewById<TextView>(R.id.tv_Title)
        val tvOk = view.findViewById<TextView>(R.id.tv_ok)
        val dialog = createTransparentDialog(context, view, R.style.Dialog_transparent)
        // The title is the server message as given.
        tvTitle.text = mAscendingStarResponseModel.msg
        tvOk.setOnClickListener(AscendingStarOkListener(dialog))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.let { if (!it.isShowing) it else null }?.apply {
            show()
        }
    }

    //升星激活弹框
    fun showAscendingStarActivationDialog(context: Context, ID: String, content: String) {
        var view = UiUtils.inflateLayout(context, R.layout.dialog_ascending_star_activation)
        //我的星卡 跳转
        val tvWord = view.findViewById<TextView>(R.id.tv_star_roll_title)
        //确定
        val tvOk = view.findViewById<TextView>(R.id.tv_ok)
        //立即抽取
        val tvPickUpGoods = view.findViewById<TextView>(R.id.tv_pick_up_goods)
        //title
        val tvTitle = view.findViewById<TextView>(R.id.tv_Title)

        // GifImageView is used so that the dialog can hold an animated drawable.
        val ivGif = view.findViewById<GifImageView>(R.id.ivGif)

        //我知道了
        val tvKnow = view.findViewById<TextView>(R.id.tv_i_know)
        val tvStarBag = view.findViewById<TextView>(R.id.tv_star_bag)

        val dialog = createTransparentDialog(context, view, R.style.Dialog_transparent)

        // The GIF is created and then stopped at once, so the dialog opens on a still frame. The
        // drawable and the views are handed to AscendingStarActivationClickListener, which is the only
        // place in this method that can act on them after a tap.
        val gifFromResource = GifDrawable(context.resources, R.drawable.img_animation)
        ivGif.setImageDrawable(gifFromResource)
        gifFromResource.stop()

        tvTitle.text = content
        tvOk.setOnClickListener(AscendingStarOkListener(dialog))
        tvKnow.setOnClickListener(AscendingStarDismissListener(dialog))
        tvStarBag.setOnClickListener(AscendingActivationBagListener(dialog))
        // The ObjectRef holder passes the GIF drawable by reference, and the listener also
        // receives every text view and ID, so after the draw it can update the title, buttons and
        // animation.
        tvPickUpGoods.setOnClickListener(AscendingStarActivationClickListener(ID, dialog, Ref.ObjectRef<GifDrawable>().apply { element = gifFromResource }, tvKnow, tvStarBag, context, tvOk, tvPickUpGoods, tvWord, tvTitle))

        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.let { if (!it.isShowing) it else null }?.apply {
            show()
        }

    }

    //报价过期弹框
    fun showQuoteExpiresDialog(context: Context) {
        // Non-cancelable notice whose only wired action is the dismiss listener on the OK text.
        var view = UiUtils.inflateLayout(context, R.layout.dialog_quote_expires_layout)
        val tvTitle = view.findViewById<TextView>(R.id.tv_Title)
        val tvOk = view.findViewById<TextView>(R.id.tv_ok)
        val dialog = createTransparentDialog(context, view, R.style.Dialog_transparent)
        tvOk.setOnClickListener(QuotaExpiresDismissListener(dialog))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.let { if (!it.isShowing) it else null }?.apply {
            show()
        }
    }


    //创建物流费用说明弹窗
    fun showLogisticsExpenseStatementDialog(context: Context) {
        // Centered notice with one button that only dismisses it.
        var view = UiUtils.inflateLayout(context, R.layout.dialog_logistics_expense_statement_layout)
        val btnOk = view.findViewById<Button>(R.id.btn_ok)
        val dialog = createTransparentDialog(context, view, R.style.Dialog_transparent)
        btnOk.setOnClickListener(LogisticsStatementOkListener(dialog))
        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }
    }


    //创建新的提示弹窗
    fun showNewCustomDialog(context: Context, title: String, content: String, btnStr: String, gravity: Int) {
        // General one-button notice: the caller supplies title, content, button text and the
        // gravity of the content text.
        var view = UiUtils.inflateLayout(context, R.layout.dialog_new_custom_layout)
        val btnOk = view.findViewById<Button>(R.id.btn_ok)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvContent = view.findViewById<TextView>(R.id.tv_check_period_card_name)
        tvTitle.text = title
        tvContent.text = content
        // gravity takes a Gravity constant, for example Gravity.CENTER or Gravity.START, and
        // applies only to the content view.
        tvContent.gravity = gravity
        btnOk.text = btnStr
        val dialog = createTransparentDialog(context, view, R.style.Dialog_transparent)
        btnOk.setOnClickListener(NewCustomOkListener(dialog))
        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }
    }

    //春节
    fun showSpringFestivalNotOrdersDialog(context: Context, message: String) {
        // Non-cancelable notice that shows the given message, with one dismiss action.
        var view = UiUtils.inflateLayout(context, R.layout.dialog_spring_festival_not_order)
        val tvOk = view.findViewById<TextView>(R.id.tv_ok)
        val tvTitle = view.findViewById<TextView>(R.id.tv_Title)
        val dialog = createTransparentDialog(context, view, R.style.Dialog_transparent)
        tvTitle.text = message
        tvOk.setOnClickListener(SpringFestivalNotOrdersDismissListener(dialog))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }
    }

    //第一个成功界面
    fun showRisingStarFirstSuccessDialog(context: Context, model: CardBagDetailResponseModel?) {
        // Success screen with two actions: the card-detail listener gets the model (which may be
        // null) and the dialog, and the other listener only gets the dialog.
        var view = UiUtils.inflateLayout(context, R.layout.dialog_rising_star_success)
        val tvOk = view.findViewById<TextView>(R.id.tv_ok)
        val tvPickUpGoods = view.findViewById<TextView>(R.id.tv_pick_up_goods)

        val dialog = createTransparentDialog(context, view, R.style.Dialog_transparent)
        // The width is set after show() to 13/15 of the value UiUtils.getWidth() returns, as in
        // the other centered notices.
        tvOk.setOnClickListener(RisingStarFirstCardDetailListener(model, dialog))
        tvPickUpGoods.setOnClickListener(RisingStarFirstMainListener(dialog))
        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }
        dialog.window?.apply {
            val layoutParams = attributes
            layoutParams.apply {
                width = UiUtils.getWidth() / 15 * 13
            }
            attributes = layoutParams
        }
    }

    //第一个成功界面
    fun showRisingSixStarFirstSuccessDialog(context: Context, model: CardBagDetailResponseModel?) {
        // Same structure as showRisingStarFirstSuccessDialog, with a different layout and its own
        // pair of listeners.
        var view = UiUtils.inflateLayout(context, R.layout.dialog_rising_six_star_success)
        val tvOk = view.findViewById<TextView>(R.id.tv_ok)
        val tvPickUpGoods = view.findViewById<TextView>(R.id.tv_pick_up_goods)

        val dialog = createTransparentDialog(context, view, R.style.Dialog_transparent)
        tvOk.setOnClickListener(RisingSixStarFirstCardDetailListener(model, dialog))
        tvPickUpGoods.setOnClickListener(RisingSixStarFirstMainListener(dialog))
        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }
        dialog.window?.apply {
            val layoutParams = attributes
            layoutParams.apply {
                width = UiUtils.getWidth() / 15 * 13
            }
            attributes = layoutParams
        }
    }

    //最后一个成功界面
    fun showRisingStarLastSuccessDialog(context: Context) {
        // Final success screen; neither listener receives a model, only the dialog.
        var view = UiUtils.inflateLayout(context, R.layout.dialog_rising_star_last_success)
        val tvOk = view.findViewById<TextView>(R.id.tv_ok)
        val tvPickUpGoods = view.findViewById<TextView>(R.id.tv_pick_up_goods)

        val dialog = createTransparentDialog(context, view, R.style.Dialog_transparent)
        tvOk.setOnClickListener(RisingStarLastCustomerServiceListener(dialog))
        tvPickUpGoods.setOnClickListener(RisingStarLastMainListener(dialog))
        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }
        dialog.window?.apply {
            val layoutParams = attributes
            layoutParams.apply {
                width = UiUtils.getWidth() / 15 * 13
            }
            attributes = layoutParams
        }
    }

    //消息删除
    fun showMessageDialog(context: Context, messageType: String) {
        // Non-cancelable confirm for messages; "deleteMore" selects the delete wording, and any
        // other type, including unexpected ones, gets the mark-as-read wording.
        var view = UiUtils.inflateLayout(context, R.layout.dialog_delete_message_layout)
        val tvEnjoyCardContent = view.findViewById<TextView>(R.id.tv_check_period_card_name)
        val btnPush = view.findViewById<TextView>(R.id.btn_push_no)
        val btnClose = view.findViewById<TextView>(R.id.btn_Yes)
        val dialog = createTransparentDialog(context, view, R.style.Dialog_transparent)
        if ("deleteMore" == messageType) {
            tvEnjoyCardContent.text = context.getString(R.string.message_delete)
        } else {
            tvEnjoyCardContent.text = context.getString(R.string.message_read)
        }
        btnPush.setOnClickListener(MessageCloseListener(dialog))
        // messageType is passed on so that the confirm listener can tell which action the user
        // agreed to.
        btnClose.setOnClickListener(MessageYesListener(messageType, dialog))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }

    }

    //索取星礼
    fun showShareStarCardAddDialog(context: BaseActivity, type: String, time: String, mID: String, url: String, title: String?, description: String?, bitmap: Bitmap?, baseSmartSubscriber: BaseSmartSubscriber<UserCardBagListResonseModel>) {

        //输入的手机号码，输入监听与分享点击共用
        val phoneNumber = Ref.ObjectRef<String?>()
        // The holder starts null and is updated by the text watcher, so the share click reads
        // whatever was typed last.
        phoneNumber.element = null

        val view = UiUtils.inflateLayout(context, R.layout.dialog_new_share_star_card_layout)

        val ivClose = view.findViewById<ImageButton>(R.id.btn_close)
        //背景
        val rlBackground = view.findViewById<RelativeLayout>(R.id.rl_background)
        //星卡类型
        val tvType = view.findViewById<TextView>(R.id.tv_type)
        //时间
        val tvTime = view.findViewById<TextView>(R.id.tv_time)
        //手机号码
        val inputPhone = view.findViewById<EditText>(R.id.edit_phone_num)
        //删除按钮
        val btnDeleteNumber = view.findViewById<ImageButton>(R.id.ib_delete_number)

        //微信分享
        val flYtShare = view.findViewById<RelativeLayout>(R.id.flYt_share)

        var dialog = createBottomDialog(context, view, R.style.BottomDialog)

        ivClose.setOnClickListener(ShareStarCardAddDismissClickListener(dialog))

        // webPage is given to ShareStarCardAddShareAction along with mID, so the share action
        // works on the same object that msg wraps.
        val webPage = WXWebpageObject()
        val msg = WXMediaMessage(webPage).apply {
            this.title = if (TextUtils.isEmpty(title)) {
                UiUtils.getString2(context, R.string.share_title)
            } else {
                title
            }
            this.description = if (TextUtils.isEmpty(description)) {
                UiUtils.getString2(context, R.string.share_content)
            } else {
                description
            }

            // 微信分享支持缩略图
            val thumb = Bitmap.createScaledBitmap(bitmap
                    ?: BitmapFactory.decodeResource(context.resources, R.drawable.share_app_logo),
                    150, 150, true)
            this.thumbData = UiUtils.bitmapToBytes(thumb, true)
        }

        val req = SendMessageToWX.Req().apply {
            this.message = msg
        }
        val iwxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")

        // Types other than "TWO_STAR", "FOUR_STAR" and "SIX_STAR" leave the background, type text,
        // color and time at the layout's values; time is shown only for those three.
        when (type) {
            "TWO_STAR" -> {
                rlBackground.background = UiUtils.getDrawable(context, R.drawable.icon_two_bg)
                tvType.text = context.getString(R.string.two_star_card)
                tvType.setTextColor(UiUtils.getColor(context, R.color.two_star_card_color))
                tvTime.text = time
            }
            "FOUR_STAR" -> {
                rlBackground.background = UiUtils.getDrawable(context, R.drawable.icon_four_bg)
                tvType.text = context.getString(R.string.four_star_card)
                tvType.setTextColor(UiUtils.getColor(context, R.color.four_star_card_color))
                tvTime.text = time
            }
            "SIX_STAR" -> {
                rlBackground.background = UiUtils.getDrawable(context, R.drawable.icon_six_bg)
                tvType.text = context.getString(R.string.six_star_card)
                tvType.setTextColor(UiUtils.getColor(context, R.color.six_star_card_color))
                tvTime.text = time
            }
        }

        // The watcher writes the current input into the shared phoneNumber holder; the delete
        // button below clears the same EditText.
        inputPhone.addTextChangedListener(ShareStarCardAddTextWatcher(phoneNumber))
        // The share action bundles everything needed to send, and the click listener runs it
        // together with the phone holder, so sending depends on what was typed when the user taps.
        var shareAction = ShareStarCardAddShareAction(context, mID, webPage, req, iwxApi, dialog)
        flYtShare.setOnClickListener(ShareStarCardAddLayoutClickListener(shareAction, phoneNumber))
        btnDeleteNumber.setOnClickListener(ShareStarCardAddButtonListener(inputPhone))

        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }
    }

    //分享星礼
    fun showGiveSharePresentDialog(context: BaseActivity, type: String, time: String, mID: String, url: String, title: String?, description: String?, bitmap: Bitmap?) {

        //输入的手机号码，输入监听与分享点击共用
        val phoneNumber = Ref.ObjectRef<String?>()
        // This holder is shared the same way, by GiveSharePresentTextWatcher and
        // ShareStarCardAddLayoutClickListener. It stays null until the first text change.
        phoneNumber.element = null

        // Same layout and wiring as showShareStarCardAddDialog, with its own close, watcher and
        // clear listeners, while reusing the share action and layout click listener classes.
        val view = UiUtils.inflateLayout(context, R.layout.dialog_new_share_star_card_layout)

        val ivClose = view.findViewById<ImageButton>(R.id.btn_close)
        //背景
        val rlBackground = view.findViewById<RelativeLayout>(R.id.rl_background)
        //星卡类型
        val tvType = view.findViewById<TextView>(R.id.tv_type)
        //时间
        val tvTime = view.findViewById<TextView>(R.id.tv_time)
        //手机号码
        val inputPhone = view.findViewById<EditText>(R.id.edit_phone_num)
        //删除按钮
        val btnDeleteNumber = view.findViewById<ImageButton>(R.id.ib_delete_number)

        //微信分享
        val flYtShare = view.findViewById<RelativeLayout>(R.id.flYt_share)

        var dialog = createBottomDialog(context, view, R.style.BottomDialog)

        ivClose.setOnClickListener(GivePresentDismissListener(dialog))

        val webPage = WXWebpageObject()
        val msg = WXMediaMessage(webPage).apply {
            this.title = if (TextUtils.isEmpty(title)) {
                UiUtils.getString2(context, R.string.share_title)
            } else {
                title
            }
            this.description = if (TextUtils.isEmpty(description)) {
                UiUtils.getString2(context, R.string.share_content)
            } else {
                description
            }

            // 微信分享支持缩略图
            val thumb = Bitmap.createScaledBitmap(bitmap
                    ?: BitmapFactory.decodeResource(context.resources, R.drawable.share_app_logo),
                    150, 150, true)
            this.thumbData = UiUtils.bitmapToBytes(thumb, true)
        }

        val req = SendMessageToWX.Req().apply {
            this.message = msg
        }
        val iwxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")

        when (type) {
            "TWO_STAR" -> {
                rlBackground.background = UiUtils.getDrawable(context, R.drawable.icon_two_bg)
                tvType.text = context.getString(R.string.two_star_card)
                tvType.setTextColor(UiUtils.getColor(context, R.color.two_star_card_color))
                tvTime.text = time
            }
            "FOUR_STAR" -> {
                rlBackground.background = UiUtils.getDrawable(context, R.drawable.icon_four_bg)
                tvType.text = context.getString(R.string.four_star_card)
                tvType.setTextColor(UiUtils.getColor(context, R.color.four_star_card_color))
                tvTime.text = time
            }
            "SIX_STAR" -> {
                rlBackground.background = UiUtils.getDrawable(context, R.drawable.icon_six_bg)
                tvType.text = context.getString(R.string.six_star_card)
                tvType.setTextColor(UiUtils.getColor(context, R.color.six_star_card_color))
                tvTime.text = time
            }
        }

        inputPhone.addTextChangedListener(GiveSharePresentTextWatcher(phoneNumber))
        var shareAction = ShareStarCardAddShareAction(context, mID, webPage, req, iwxApi, dialog)
        flYtShare.setOnClickListener(ShareStarCardAddLayoutClickListener(shareAction, phoneNumber))
        btnDeleteNumber.setOnClickListener(GiveSharePresentButtonListener(inputPhone))

        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }
    }

    //领取卡片
    fun showGetCardDialog(context: BaseActivity, type: String, mID: String) {
        // Non-cancelable card claim: the card image depends on the type, and the claim text view
        // is handed to its own listener together with mID.
        val view = UiUtils.inflateLayout(context, R.layout.dialog_get_star_card)
        //卡片
        val ivGiveCard = view.findViewById<ImageView>(R.id.iv_star_card)
        //领取按钮
        val tvReceive = view.findViewById<TextView>(R.id.tv_Receive_immediately)
        var dialog = createTransparentDialog(context, view, R.style.Dialog_transparent)
        // An unrecognized type loads no image, so the image view keeps its layout default.
        when (type) {
            "TWO_STAR" -> ImageLoader.loadResourceImage(context, R.drawable.icon_two_bag, ivGiveCard)
            "FOUR_STAR" -> ImageLoader.loadResourceImage(context, R.drawable.icon_four_bag, ivGiveCard)
            "SIX_STAR" -> ImageLoader.loadResourceImage(context, R.drawable.icon_six_bag, ivGiveCard)
        }

        // The listener receives the text view it is attached to, so it can change that view's
        // state while the claim runs.
        tvReceive.setOnClickListener(GetCardClickListener(tvReceive, context, mID, dialog))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }
    }

    //提交成功弹窗
    fun showSubmitSuccessDialog(context: Context, mtype: String) {

        // Non-cancelable notice; mtype goes to the OK listener, which decides what follows.
        var view = UiUtils.inflateLayout(context, R.layout.dialog_submit_card)
        val btnOk = view.findViewById<TextView>(R.id.tv_ok)

        val dialog = createTransparentDialog(context, view, R.style.Dialog_transparent)

        btnOk.setOnClickListener(SubmitSuccessDialogListener(mtype, dialog))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }
    }

    //用户认证弹窗
    fun showCheckUserAuthDialog(context: Context, mStaute: String, mType: String) {

        // Non-cancelable prompt whose text depends on the auth status, and which also records
        // where the auth flow started.
        var view = UiUtils.inflateLayout(context, R.layout.check_user_auth_dialog_layout)
        val tvCannel = view.findViewById<TextView>(R.id.btn_Cannel)
        val tvContent = view.findViewById<TextView>(R.id.tv_Check_content)
        val tvGoAuth = view.findViewById<TextView>(R.id.btn_go_to_Auth)

        val dialog = createTransparentDialog(context, view, R.style.Dialog_transparent)

        tvCannel.setOnClickListener(CheckUserAuthDismissListener(dialog))
        // "no_auth" gets the first-time wording; every other status gets the failed-auth wording
        // and a retry label.
        if ("no_auth" == mStaute) {
            tvContent.text = context.getString(R.string.user_auth_content)
            tvGoAuth.text = context.getString(R.string.go_user_auth)
        } else {
            tvContent.text = context.getString(R.string.user_auth_error)
            tvGoAuth.text = context.getString(R.string.again_anth)
        }

        // The key STAR_ACTIVITY_AROUTER gets "shop" for the shop type and "person" for everything
        // else. It is written as soon as the dialog is built, whether or not the user taps
        // through.
        if ("shop" == mType) {
            SPCache.saveValue("STAR_ACTIVITY_AROUTER", "shop")
        } else {
            SPCache.saveValue("STAR_ACTIVITY_AROUTER", "person")
        }

        tvGoAuth.setOnClickListener(CheckUserAuthConfirmListener(dialog))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }
    }

    /**
     * Non-cancelable notice that names a day built from timestamp.
     */
    fun showServiceLifeDialog(context: Context, timestamp: Long) {
        var view = UiUtils.inflateLayout(context, R.layout.dialog_service_life)
        val tvTitle = view.findViewById<TextView>(R.id.tv_Title)
        val tvOk = view.findViewById<TextView>(R.id.tv_ok)

        val dialog = createTransparentDialog(context, view, R.style.Dialog_transparent)

        // The timestamp is formatted as month and day with Chinese unit characters and inserted
        // into the item_day_last resource.
        tvTitle.text = context.getString(R.string.item_day_last, DateUtils.formatTimestamp(timestamp, "MM月dd日"))
        tvOk.setOnClickListener(ServiceLifeDismissListener(dialog))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }
    }

    //如何获得星币
    fun showStarHintDialog(context: Context) {
        // Bottom sheet explanation that is shown directly, without the isShowing guard the other
        // methods use.
        var view = UiUtils.inflateLayout(context, R.layout.product_star_hint_layout)

        val ivIKnow = view.findViewById<Button>(R.id.btn_I_know)

        val dialog = createBottomDialog(context, view, R.style.BottomDialog)

        ivIKnow.setOnClickListener(StarHintDismissListener(dialog))

        // show() is called straight away; the guard is not needed for a dialog created a few lines
        // above.
        dialog.show()

    }

    //激活码输入框
    fun showActivationCodeDialog(context: BaseActivity, s: String?) {
        // Bottom sheet for entering an activation code; s selects the explanation text, and
        // submitting passes the EditText, the activity and the dialog to
        // ActivationCodeSubmitListener.
        var view = UiUtils.inflateLayout(context, R.layout.dialog_activation_code)
        val ivClose = view.findViewById<ImageView>(R.id.close)
        val etActivationCode = view.findViewById<EditText>(R.id.edit_activation_code)
        val ivDeleteCode = view.findViewById<ImageView>(R.id.ib_delete_number)
        val tvActivation = view.findViewById<TextView>(R.id.tv_activation)
        val btnActivation = view.findViewById<Button>(R.id.btn_activation)

        val dialog = createBottomDialog(context, view, R.style.BottomDialog)

        ivClose.setOnClickListener(ActivationCodeCloseListener(dialog))
        //清除数据
        ivDeleteCode.setOnClickListener(ActivationCodeClearListener(etActivationCode))

        //有限期和无限期激活码提示
        if (TextUtils.equals(s, "UNLIMITED")) {
            // TextUtils.equals handles a null s, which gets the else text, as does any value other
            // than "UNLIMITED".
            tvActivation.text = "您当前有一张正在使用的畅享卡，成功激活后当前卡片有效期将依照激活码卡片有效期顺延。"
        } else {
            tvActivation.text = "卡片一旦激活成功，即开始使用"
        }

        //提交激活码
        btnActivation.setOnClickListener(ActivationCodeSubmitListener(etActivationCode, context, dialog))

        dialog.show()

    }

    //激活失败弹框
    fun showSuccessFailActivationDialog(context: BaseActivity, flag: String, time: String) {
        // One layout serves five modes chosen by flag; each branch switches the sections of
        // dialog_activation_success on or off and sets the texts and button actions for its mode.
        var view = UiUtils.inflateLayout(context, R.layout.dialog_activation_success)

        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val reActivationSuccessImg = view.findViewById<RelativeLayout>(R.id.activation_success_img)
        //您的畅享卡有效期可延长至XXXX年XX月XX日
        val tvEnjoyCardContent = view.findViewById<TextView>(R.id.tv_enjoy_card_content)
        val btnActivationSuccess = view.findViewById<Button>(R.id.btn_activation_success)

        val ivActivationFailImg = view.findViewById<ImageView>(R.id.activation_fail_img)
        val btnActivationFail = view.findViewById<LinearLayout>(R.id.btn_activation_fail)
        val btnActivationFailChat = view.findViewById<Button>(R.id.btn_chat)
        val btnActivationFailAgain = view.findViewById<Button>(R.id.btn_again)
        val tvAgainBuyNotEnjoy = view.findViewById<TextView>(R.id.again_buy_enjoy_card)
        val appointmentProgress = view.findViewById<RelativeLayout>(R.id.appointment_progress)
        // A centered dialog, though it uses the BottomDialog style resource.
        val dialog = createCenterDialog(context, view, R.style.BottomDialog)

        //激活成功
        if (flag == "success") {
            tvTitle.text = "激活成功"

            reActivationSuccessImg.visibility = View.VISIBLE
            btnActivationSuccess.visibility = View.VISIBLE
            tvEnjoyCardContent.text = context.getString(R.string.enjoy_end_time, time)

            ivActivationFailImg.visibility = View.GONE
            btnActivationFail.visibility = View.GONE
            tvAgainBuyNotEnjoy.visibility = View.GONE
            appointmentProgress.visibility = View.GONE
            // The success event is posted on the default EventBus as soon as the dialog is built,
            // before the user sees it or taps anything.
            EventBus.getDefault().post(PayEnjoySuccessModel(true))
            //我知道了
            btnActivationSuccess.setOnClickListener(SuccessFailActivationPrimaryListener(dialog))

        } else if (flag == "fail") {//激活失败
            //激活失败界面
            tvTitle.text = "激活失败"

            reActivationSuccessImg.visibility = View.GONE
            btnActivationSuccess.visibility = View.GONE

            ivActivationFailImg.visibility = View.VISIBLE
            btnActivationFail.visibility = View.VISIBLE
            tvAgainBuyNotEnjoy.visibility = View.GONE
            appointmentProgress.visibility = View.GONE
            btnActivationFailAgain.text = "确认"

            //联系客服、 再看看
            btnActivationFailChat.setOnClickListener(SuccessFailActivationCustomerServiceListener(context, dialog))
            btnActivationFailAgain.setOnClickListener(SuccessFailActivationDismissAltListener(dialog))

        } else if (TextUtils.equals(flag, "物流费用")) {//物流费用说明
            // The "物流费用" branch shows a fixed explanation and reuses the success button,
            // relabeled, to dismiss; it leaves btnActivationFailChat unwired.
            tvTitle.text = "物流费用说明"

            reActivationSuccessImg.visibility = View.GONE

            ivActivationFailImg.visibility = View.GONE

            tvAgainBuyNotEnjoy.visibility = View.VISIBLE
            tvAgainBuyNotEnjoy.gravity = 2

            tvAgainBuyNotEnjoy.text = "1.物流服务覆盖范围，根据收货地址不用收取一定的往返物流费（费用已包含商品保价），收费标准如下：\n" +
                    "\n  30元：上海、江苏、浙江、安徽" +
                    "\n\n  60元：北京、天津、河北、山西、山东、河南、广东、广西、福建、湖南、湖北、江西、陕西、辽宁、吉林、四川、重庆" +
                    "\n\n  90元：内蒙古、新疆、西藏、宁夏、青海、甘肃、黑龙江、贵州、云南、海南" +
                    "\n\n  港澳台暂未开通" +
                    "\n\n2.云舟的物流合作伙伴为UPS或顺丰快递，云舟已对商品进行足额保价，收到商品请仔细检查后签收，如未收到商品请联系云舟客服"

            btnActivationSuccess.visibility = View.VISIBLE
            btnActivationFail.visibility = View.GONE

            appointmentProgress.visibility = View.GONE

            btnActivationSuccess.text = "我知道了"
            btnActivationSuccess.setOnClickListener(SuccessFailActivationDismissListener(dialog))

        } else if (flag == "开启") {//未开启提示
            tvTitle.text = "未能开启"

            reActivationSuccessImg.visibility = View.GONE
            btnActivationSuccess.visibility = View.GONE

            ivActivationFailImg.visibility = View.VISIBLE
            btnActivationFail.visibility = View.VISIBLE

            tvAgainBuyNotEnjoy.visibility = View.VISIBLE
            tvAgainBuyNotEnjoy.text = "如需开启使用星卡请联系云舟客服"

            appointmentProgress.visibility = View.GONE

            //联系客服、 再看看
            btnActivationFailChat.setOnClickListener(SuccessFailActivationCustomerServiceAltListener(context, dialog))
            btnActivationFailAgain.setOnClickListener(SuccessFailActivationDismissExtraListener(dialog))

        } else {//我的页面下架提示
            // Any flag not matched above reaches this branch, including typos and the empty
            // string, so it always falls back to the off-shelf notice.
            tvTitle.text = "下架提示"

            reActivationSuccessImg.visibility = View.GONE

            ivActivationFailImg.visibility = View.VISIBLE
            tvAgainBuyNotEnjoy.visibility = View.VISIBLE
            btnActivationSuccess.visibility = View.VISIBLE
            btnActivationFail.visibility = View.GONE
            appointmentProgress.visibility = View.GONE
            ivActivationFailImg.setImageResource(R.drawable.unline)
            tvAgainBuyNotEnjoy.text = "当前商品已下架，暂不可用\n去看看其他更多商品"
            btnActivationSuccess.text = "确认"
            btnActivationSuccess.setOnClickListener(SuccessFailActivationBackListener(context, dialog))

        }

        dialog.show()

    }

    //记录下架弹窗
    fun unLineDialog(context: StarBaseActivity<*>) {
        // Shows the same off-shelf notice as the last branch of showSuccessFailActivationDialog,
        // but with centered text, and not cancelable by back or outside taps.
        var view = UiUtils.inflateLayout(context, R.layout.dialog_activation_success)

        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val reActivationSuccessImg = view.findViewById<RelativeLayout>(R.id.activation_success_img)
        val btnActivationSuccess = view.findViewById<Button>(R.id.btn_activation_success)

        val ivActivationFailImg = view.findViewById<ImageView>(R.id.activation_fail_img)
        val btnActivationFail = view.findViewById<LinearLayout>(R.id.btn_activation_fail)
        val tvAgainBuyNotEnjoy = view.findViewById<TextView>(R.id.again_buy_enjoy_card)
        val appointmentProgress = view.findViewById<RelativeLayout>(R.id.appointment_progress)
        val dialog = createCenterDialog(context, view, R.style.BottomDialog)
        //我的页面下架提示
        tvTitle.text = "下架提示"

        reActivationSuccessImg.visibility = View.GONE

        ivActivationFailImg.visibility = View.VISIBLE
        tvAgainBuyNotEnjoy.visibility = View.VISIBLE
        btnActivationSuccess.visibility = View.VISIBLE
        btnActivationFail.visibility = View.GONE
        appointmentProgress.visibility = View.GONE
        ivActivationFailImg.setImageResource(R.drawable.unline)
        tvAgainBuyNotEnjoy.gravity = Gravity.CENTER
        tvAgainBuyNotEnjoy.text = "当前商品已下架，暂不可用\n去看看其他更多商品"
        btnActivationSuccess.text = "确认"
        btnActivationSuccess.setOnClickListener(UnLineDialogBackListener(context, dialog))
        // Both cancel paths are switched off, so the user leaves only by tapping the confirm
        // button, which UnLineDialogBackListener handles.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()

    }

    //取消订单
    fun showCancelOrderDialog(context: BaseActivity, flag: String, orderNum: Int?, orderId: String) {
        // Two-step cancel confirmation on the shared activation layout; flag picks the step, and
        // any other value shows the layout with no text or listeners changed.
        var view = UiUtils.inflateLayout(context, R.layout.dialog_activation_success)

        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val reActivationSuccessImg = view.findViewById<RelativeLayout>(R.id.activation_success_img)
        val btnActivationSuccess = view.findViewById<Button>(R.id.btn_activation_success)

        val ivActivationFailImg = view.findViewById<ImageView>(R.id.activation_fail_img)
        val btnActivationFail = view.findViewById<LinearLayout>(R.id.btn_activation_fail)
        val btnActivationFailChat = view.findViewById<Button>(R.id.btn_chat)
        val btnActivationFailAgain = view.findViewById<Button>(R.id.btn_again)
        val tvAgainBuyNotEnjoy = view.findViewById<TextView>(R.id.again_buy_enjoy_card)
        val appointmentProgress = view.findViewById<RelativeLayout>(R.id.appointment_progress)
        val dialog = createCenterDialog(context, view, R.style.BottomDialog)

        // First step: the confirm button gets CancelOrderConfirmClickListener with the activity,
        // order number and id, and the second button only dismisses.
        if (flag == "cancelAppointment") {//取消预约第一次提示
            tvTitle.text = "取消预约"

            reActivationSuccessImg.visibility = View.GONE

            ivActivationFailImg.visibility = View.VISIBLE
            ivActivationFailImg.setImageResource(R.drawable.cancel_appointment_img)
            tvAgainBuyNotEnjoy.visibility = View.VISIBLE
            tvAgainBuyNotEnjoy.text = "本商品为预约商品，取消预约将会影响后续预约会员的使用期，如您取消预约，我们将收取您本单押金的1.5%作为手续费。"
            btnActivationSuccess.visibility = View.GONE
            btnActivationFail.visibility = View.VISIBLE
            appointmentProgress.visibility = View.GONE


            //确认取消
            btnActivationFailChat.text = "确认取消"
            //再想想
            btnActivationFailAgain.text = "再想想"
            // orderNum may be null; it is passed on unchanged.
            btnActivationFailChat.setOnClickListener(CancelOrderConfirmClickListener(context, orderNum, orderId, dialog))
            btnActivationFailAgain.setOnClickListener(CancelOrderDismissClickListener(dialog))

        } else if (flag == "agincancelAppointment") {//取消预约第二次提示

            tvTitle.text = "确认取消预约"

            reActivationSuccessImg.visibility = View.GONE

            ivActivationFailImg.visibility = View.VISIBLE
            ivActivationFailImg.setImageResource(R.drawable.cancel_appointment_img)
            tvAgainBuyNotEnjoy.visibility = View.VISIBLE
            tvAgainBuyNotEnjoy.text = "请您确认是否取消预约，一旦确认取消，我们将收取您本单押金的1.5%作为手续费。"
            btnActivationSuccess.visibility = View.GONE
            btnActivationFail.visibility = View.VISIBLE

            appointmentProgress.visibility = View.GONE


            //确认取消
            btnActivationFailChat.text = "确认取消"
            //再想想
            btnActivationFailAgain.text = "再想想"
            //取消订单
            btnActivationFailChat.setOnClickListener(CancelOrderSubmitClickListener(orderNum, orderId, context, dialog))
            btnActivationFailAgain.setOnClickListener(CancelOrderCloseClickListener(dialog))
        }

        // Shown without the isShowing guard, even when flag matched neither branch.
        dialog.show()
    }

    //下单提醒
    fun showOrderActivationDialog(context: NewProductDetailActivity, flag: String, personNum: Int?, consignmentTime: Int?, userShoppingBagMapListBean: ShoppingBagResponseModel.UserShoppingBagMapListBean, orderType: String) {
        // Order reminder on the shared layout: the success flag shows the queue progress with two
        // actions, and the failure flag shows a single acknowledgement.
        var view = UiUtils.inflateLayout(context, R.layout.dialog_activation_success)

        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val reActivationSuccessImg = view.findViewById<RelativeLayout>(R.id.activation_success_img)
        val btnActivationSuccess = view.findViewById<Button>(R.id.btn_activation_success)

        val ivActivationFailImg = view.findViewById<ImageView>(R.id.activation_fail_img)
        val btnActivationFail = view.findViewById<LinearLayout>(R.id.btn_activation_fail)
        val btnActivationFailChat = view.findViewById<Button>(R.id.btn_chat)
        val btnActivationFailAgain = view.findViewById<Button>(R.id.btn_again)
        val tvAgainBuyNotEnjoy = view.findViewById<TextView>(R.id.again_buy_enjoy_card)
        val appointmentProgress = view.findViewById<RelativeLayout>(R.id.appointment_progress)

        val appointmentPersonNum = view.findViewById<TextView>(R.id.appointment_person_num)
        val consignmentTimeNum = view.findViewById<TextView>(R.id.consignment_time)

        val dialog = createCenterDialog(context, view, R.style.BottomDialog)

        // TextUtils.equals compares the flag to fixed Chinese labels; a flag that matches neither
        // still shows a dialog with the layout's defaults.
        if (TextUtils.equals(flag, "成功下单提醒")) {
            tvTitle.text = "下单提醒"

            reActivationSuccessImg.visibility = View.GONE
            ivActivationFailImg.visibility = View.GONE
            appointmentProgress.visibility = View.VISIBLE

            tvAgainBuyNotEnjoy.visibility = View.VISIBLE
            tvAgainBuyNotEnjoy.text = "为了提供更好的服务体验，商品依照预约顺序发货，商品使用期将从您收到商品的第二天开始计算，以上门揽收时间结束，本商品最大使用期为8天。"
            btnActivationSuccess.visibility = View.GONE
            btnActivationFail.visibility = View.VISIBLE

            //预约人数
            appointmentPersonNum.text = personNum?.toString() ?: ""
            //等待时长
            consignmentTimeNum.text = consignmentTime?.toString() ?: ""

            btnActivationFailChat.text = "取消"
            btnActivationFailAgain.text = "确认下单"
            btnActivationFailChat.setOnClickListener(OrderActivationCloseClickListener(dialog))
            btnActivationFailAgain.setOnClickListener(OrderActivationConfirmClickListener(orderType, userShoppingBagMapListBean, dialog))
        } else if (TextUtils.equals(flag, "失败下单提醒")) {
            tvTitle.text = "下单提醒"

            reActivationSuccessImg.visibility = View.GONE

            ivActivationFailImg.visibility = View.VISIBLE
            ivActivationFailImg.setImageResource(R.drawable.fail_order)
            tvAgainBuyNotEnjoy.visibility = View.VISIBLE
            tvAgainBuyNotEnjoy.text = "您当前已预约了一款商品，畅享卡会员单次只可使用一款商品，请在当前预约商品完成使用后，您可任意选择其他体验商品。"
            btnActivationSuccess.visibility = View.VISIBLE
            btnActivationFail.visibility = View.GONE
            appointmentProgress.visibility = View.GONE
            btnActivationSuccess.text = "确认"

            btnActivationSuccess.setOnClickListener(OrderActivationDismissClickListener(dialog))

        }

        // The confirm listener gets orderType and the shopping-bag entry, so the order can be
        // placed from the dialog.
        dialog.show()
    }

    //查看进度
    fun showOrderProgressDialog(context: Context, personNum: Int?, consignmentTime: Int?) {
        // Progress view on the shared layout; a null personNum or consignmentTime is shown as an
        // empty string rather than "null".
        var view = UiUtils.inflateLayout(context, R.layout.dialog_activation_success)

        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val reActivationSuccessImg = view.findViewById<RelativeLayout>(R.id.activation_success_img)
        val btnActivationSuccess = view.findViewById<Button>(R.id.btn_activation_success)

        val ivActivationFailImg = view.findViewById<ImageView>(R.id.activation_fail_img)
        val btnActivationFail = view.findViewById<LinearLayout>(R.id.btn_activation_fail)
        val tvAgainBuyNotEnjoy = view.findViewById<TextView>(R.id.again_buy_enjoy_card)
        val appointmentProgress = view.findViewById<RelativeLayout>(R.id.appointment_progress)

        val appointmentPersonNum = view.findViewById<TextView>(R.id.appointment_person_num)
        val consignmentTimeNum = view.findViewById<TextView>(R.id.consignment_time)

        val dialog = createCenterDialog(context, view, R.style.BottomDialog)

        // The progress section is visible and both image sections are hidden, leaving only the
        // numbers, the fixed explanation and one confirm button.
        tvTitle.text = "查看进度"

        reActivationSuccessImg.visibility = View.GONE
        ivActivationFailImg.visibility = View.GONE
        appointmentProgress.visibility = View.VISIBLE

        tvAgainBuyNotEnjoy.visibility = View.VISIBLE
        tvAgainBuyNotEnjoy.text = "商品物流收货日后第二天开始计算使用天数，本商品最大使用天数为8天，如使用到期未归还，我们将每日扣取押金的千分之八作为逾期使用费。"
        btnActivationSuccess.visibility = View.VISIBLE
        btnActivationFail.visibility = View.GONE

        btnActivationSuccess.text = "确认"
        //预约人数
        appointmentPersonNum.text = personNum?.toString() ?: ""
        //等待时长
        consignmentTimeNum.text = consignmentTime?.toString() ?: ""

        btnActivationSuccess.setOnClickListener(OrderProgressDismissClickListener(dialog))
        dialog.show()
    }

    //星币说明
    fun showStarCoinsDialog(context: Context) {
        // Bottom sheet explaining star coins, with two stretches of the fixed text colored.
        var view = UiUtils.inflateLayout(context, R.layout.star_coins_dialog_layout)

        val btnIKnow = view.findViewById<Button>(R.id.btn_i_know)

        val tvContent1 = view.findViewById<TextView>(R.id.tv_content1)
        var sp = SpannableStringBuilder("当您使用完商品寄回，云舟养护验收确认后，押金将第一时间退回到您的星星币余额账户，为您省去漫长等待银行到账时间。您可立即体验下一款心仪商品。")
        // The span offsets index into the literal above, so editing that text means recounting
        // both ranges; SPAN_EXCLUSIVE_INCLUSIVE makes each range also cover text later inserted at
        // its end.
        sp.setSpan(ForegroundColorSpan(UiUtils.getColor(context, R.color.text_color_c6)),
                20, 29, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        sp.setSpan(ForegroundColorSpan(UiUtils.getColor(context, R.color.text_color_c6)),
                42, 54, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        tvContent1.text = sp

        val dialog = createBottomDialog(context, view, R.style.BottomDialog)

        btnIKnow.setOnClickListener(StarCoinsDismissListener(dialog))

        dialog.show()
    }

    //直接调整到续卡弹框
    fun showH5StarRenewDialog(context: Context, type: String) {

        // Renewal or upgrade picker: type "1" and "2" choose renewal texts and prices, and every
        // other type shows the upgrade texts.
        var view = UiUtils.inflateLayout(context, R.layout.h5_star_activi_dialog)
        val closeBtn = view.findViewById<ImageView>(R.id.iv_delete)
        val titleTv = view.findViewById<TextView>(R.id.title)
        val priceTv = view.findViewById<TextView>(R.id.info)
        val starTwoTv = view.findViewById<TextView>(R.id.tv_two)
        val starFourTv = view.findViewById<TextView>(R.id.tv_four)
        val starSixTv = view.findViewById<TextView>(R.id.tv_six)

        val dialog = createTransparentDialog(context, view, R.style.Dialog_transparent)

        var twoPrice = 0
        var fourPrice = 0
        var sixPrice = 0

        // Every branch, including else, assigns all three prices, so the zero initial values never
        // reach the listeners.
        when (type) {
            "1" -> {
                titleTv.text = context.getString(R.string.renew_star_card)
                priceTv.text = context.getString(R.string.renew_info)
                starTwoTv.text = context.getString(R.string.renew_two1)
                starFourTv.text = context.getString(R.string.renew_four1)
                starSixTv.text = context.getString(R.string.renew_six1)
                twoPrice = 7999
                fourPrice = 15999
                sixPrice = 23999

            }
            "2" -> {
                titleTv.text = context.getString(R.string.renew_star_card)
                priceTv.text = context.getString(R.string.renew_info)
                starTwoTv.text = context.getString(R.string.renew_two2)
                starFourTv.text = context.getString(R.string.renew_four2)
                starSixTv.text = context.getString(R.string.renew_six2)
                twoPrice = 9999
                fourPrice = 19999
                sixPrice = 29999

            }
            else -> {
                //升星
                titleTv.text = context.getString(R.string.up_star_card)
                priceTv.text = context.getString(R.string.up_info)
                starTwoTv.text = context.getString(R.string.up_two)
                starFourTv.text = context.getString(R.string.up_four)
                starSixTv.text = context.getString(R.string.up_six)
                twoPrice = 6998
                fourPrice = 13998
                sixPrice = 20998

            }
        }

        closeBtn.setOnClickListener(H5RenewCloseListener(dialog))
        // Each tier's button gets its own fixed int price and the dialog, so a tap both selects
        // the price and can close the dialog.
        starTwoTv.setOnClickListener(H5RenewTwoListener(twoPrice, dialog))
        starFourTv.setOnClickListener(H5RenewFourListener(fourPrice, dialog))
        starSixTv.setOnClickListener(H5RenewSixListener(sixPrice, dialog))

        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }

        // The width is written after show() to 13/15 of the value UiUtils.getWidth() returns, by
        // truncating integer arithmetic.
        dialog.window?.apply {
            val layoutParams = attributes
            layoutParams.apply {
                width = UiUtils.getWidth() / 15 * 13
            }
            attributes = layoutParams
        }
    }


    //提现弹窗
    fun showCoinsWithdrawalDialog(context: BaseActivity, price: Double, wechatMoney: Int, alipayMoney: Int) {

        // Withdrawal confirm showing how much goes back to WeChat and to Alipay; a zero amount
        // hides that channel's rows, and the remaining amount is enlarged.
        val view = UiUtils.inflateLayout(context, R.layout.withdrawal_dialog_layout)

        //微信提现类型
        val tvWeChatType = view.findViewById<TextView>(R.id.wechat_type)
        //微信提现金额
        val tvWeChatNum = view.findViewById<TextView>(R.id.wechat_money)
        //支付宝提现类型
        val tvAlipayType = view.findViewById<TextView>(R.id.alipay_type)
        //支付宝提现金额
        val tvAlipayNum = view.findViewById<TextView>(R.id.alipay_money)
        //如果只有单个类型 更改提示
        val tvInfo = view.findViewById<TextView>(R.id.info)
        //取消
        val btnCancel = view.findViewById<Button>(R.id.btn_cancel)
        //确定提现
        val btnConfirm = view.findViewById<Button>(R.id.btn_confirm)

        var dialog = createTransparentDialog(context, view, R.style.Dialog_transparent)
        // Both non-zero: both channels are visible at 25 sp with the "separately refunded" note.
        // Otherwise each zero channel is hidden, and the other is drawn at 50 sp.
        if (wechatMoney != 0 && alipayMoney != 0) {
            //两个类型都有
            tvWeChatType.visibility = View.VISIBLE
            tvWeChatNum.visibility = View.VISIBLE
            tvAlipayType.visibility = View.VISIBLE
            tvAlipayNum.visibility = View.VISIBLE
            tvWeChatNum.text = context.getString(R.string.item_star_card_money, wechatMoney.toString())
            tvAlipayNum.text = context.getString(R.string.item_star_card_money, alipayMoney.toString())
            tvWeChatNum.textSize = 25F
            tvAlipayNum.textSize = 25F
            tvInfo.text = "您的提现金额将分别原路退还至您原充值账户。"
        } else {
            // For example, wechatMoney 0 and alipayMoney 50 hide the WeChat rows and show 50 in
            // the Alipay row at 50 sp.
            if (wechatMoney == 0) {
                //微信隐藏
                tvWeChatType.visibility = View.GONE
                tvWeChatNum.visibility = View.GONE
                tvAlipayNum.textSize = 50F
                tvAlipayNum.text = context.getString(R.string.item_star_card_money, alipayMoney.toString())
            }
            // When both amounts are zero, both blocks run, so all four amount views end up hidden
            // and only the note remains.
            if (alipayMoney == 0) {
                //支付宝隐藏
                tvAlipayType.visibility = View.GONE
                tvAlipayNum.visibility = View.GONE
                tvWeChatNum.textSize = 50F
                tvWeChatNum.text = context.getString(R.string.item_star_card_money, wechatMoney.toString())
            }
            tvInfo.text = "您的提现金额将原路退还至您原充值账户。"
        }
        //确认提现
        btnConfirm.setOnClickListener(CoinsWithdrawalConfirmListener(price, context, dialog))
        //取消
        btnCancel.setOnClickListener(CoinsWithdrawalDismissListener(dialog))

        dialog.let {
            if (!it.isShowing) it else null
        }?.apply {
            show()
        }

        dialog.window?.apply {
            val layoutParams = attributes
            layoutParams.apply {
                width = UiUtils.getWidth() / 15 * 13
            }
            attributes = layoutParams
        }
    }

    //商品海报日期弹窗
    fun showProductDayNumDialog(context: Context) {
        // Non-cancelable notice with a dismiss action and a refresh action, each given only the
        // dialog.
        var view = UiUtils.inflateLayout(context, R.layout.dialog_product_day_num)
        val tvOk = view.findViewById<TextView>(R.id.tv_ok)
        val tvPickUpGoods = view.findViewById<TextView>(R.id.tv_pick_up_goods)

        var dialog = createTransparentDialog(context, view, R.style.Dialog_transparent)
        tvOk.setOnClickListener(ProductDayNumDismissListener(dialog))
        tvPickUpGoods.setOnClickListener(ProductDayNumRefreshListener(dialog))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.let {
            if (!it.isShowing) it else null
        }?.apply { show() }
    }

    //星币不足弹窗
    fun showWithdrawDialog(context: Context) {
        // Insufficient-coins notice; one button dismisses it, the other goes to the recharge path,
        // and after show() the width is set to 13/15 of the value UiUtils.getWidth() returns.
        var view = UiUtils.inflateLayout(context, R.layout.star_coins_advance_dialog_layout)
        val btnIKnow = view.findViewById<Button>(R.id.btn_i_know)
        val btnRecharge = view.findViewById<Button>(R.id.btn_recharge)
        var dialog = createTransparentDialog(context, view, R.style.Dialog_transparent)
        //我知道了
        btnIKnow.setOnClickListener(StarMoneyDismissListener(dialog))
        //星币充值
        btnRecharge.setOnClickListener(StarMoneyCoinsListener(dialog))

        dialog.let {
            if (!it.isShowing) it else null
        }?.apply { show() }

        dialog.window?.apply {
            val layoutParams = attributes
            layoutParams.apply {
                width = UiUtils.getWidth() / 15 * 13
            }
            attributes = layoutParams
        }

    }

    /**
     * Callback that DaySelectedAdapter and the appointment listeners use to report which day was
     * chosen; the dialogs also call it themselves with 0 to fill the first day.
     */
    interface ItemPositionSelectedListener {
        fun onItemPositionSelected(position: Int)
    }

    /**
     * Receives the configured province/city/district picker once the address data is ready, so the
     * caller can show it.
     */
    interface AddressOptionsListener {
        fun onAddressSelected(cityOptions: OptionsPickerView<Any>)
    }

    /**
     * Reports the coupon chosen in createUserCouponDialog; the bean is nullable, so implementers
     * must handle null.
     */
    interface DialogSelectCouponListener {
        fun onCouponSelected(usableResultBean: UserActivityRightsResponseModel.UsableResultBean?)
    }
}
