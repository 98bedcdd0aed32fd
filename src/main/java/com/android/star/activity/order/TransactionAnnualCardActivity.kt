/*
 * Shows the purchasable card categories with a customer-service prompt and a share button, and
 * decides where back navigation goes. loadData fetches the categories and binds them to a
 * non-scrolling list. initView logs a page-view event, registers this activity as click listener
 * for the two views, and styles the service prompt, and onViewClick dispatches those clicks.
 * onBackPressed either just finishes or, when the message-center extra is present, switches the
 * main screen's pager and returns to or starts the main activity.
 */
package com.android.star.activity.order

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.ConstantsH5Url
import com.android.star.R
import com.android.star.activity.main.MainActivity
import com.android.star.activity.order.adapter.TransactionAnnualCardAdapter
import com.android.star.base.BaseActivity
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.android.star.model.order.MarketingPeriodCardCategoryListResponseModel
import com.android.star.utils.DialogUtils
import com.android.star.utils.UiUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.growingio.android.sdk.collection.GrowingIO

import kotlinx.android.synthetic.main.activity_transcation_annual_card_layout.*

class TransactionAnnualCardActivity(private val layoutId: Int = R.layout.activity_transcation_annual_card_layout) :
    BaseActivity() {

    override fun getLayoutId(): Int = layoutId

    override fun loadData() {
        StarHttpMethod.getApiService()
            ?.getMarketingPeriodCardCategoryList()
            ?.compose(RxUtils.newSmartRecyclerSchedulers(this))
            ?.subscribe(object :
                BaseSmartSubscriber<ArrayList<MarketingPeriodCardCategoryListResponseModel>>() {

                override fun handleSuccess(t: java.util.ArrayList<MarketingPeriodCardCategoryListResponseModel>) {
                    // Entries of type EXPERIENCE are dropped before binding; TextUtils.equals
                    // treats a null type as unequal, so those entries stay. A new adapter is
                    // created and bound on each successful load.
                    t.removeAll { TextUtils.equals(it.type, "EXPERIENCE") }
                    TransactionAnnualCardAdapter(R.layout.item_transaction_annual_card_layout, t)
                        .bindToRecyclerView(recyclerView)
                }

                override fun handleFailure(failMsg: String) {
                    showToast(failMsg, 3)
                }

            })
    }

    override fun initView(savedInstanceState: Bundle?) {
        GrowingIO.getInstance().track("cardListPageView")
        tv_product_detail_chat.setOnClickListener(this)
        img_btn_custom_title.setOnClickListener(this)
        // Vertical scrolling is switched off on the list's own layout manager, so the list never
        // scrolls internally.
        recyclerView.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // The formatted service text goes through setSpannableTitle, which needs a newline in it.
        setSpannableTitle(tv_product_detail_chat, getString(R.string.call_services, "了解更多星卡详情"))
    }

    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.img_btn_custom_title -> {
                DialogUtils.showShareDialog(
                    this, ConstantsH5Url.buyingCardsUrl,
                    getString(R.string.star_open_wonderful_life),
                    getString(R.string.star_wonderful_life), null
                )
            }
            R.id.tv_product_detail_chat -> {
                UiUtils.openCustomerService(this)
            }
        }
    }

    // Styles everything from the first newline to the end in white at 70% size, leaving the first
    // line as is; for A newline B, the newline and B are styled. With no newline indexOf gives -1
    // and setSpan throws for the negative start.
    private fun setSpannableTitle(view: TextView, text: String) {
        val foregroundColorSpan =
            ForegroundColorSpan(UiUtils.getColor(this@TransactionAnnualCardActivity, R.color.white))
        val relativeSizeSpan = RelativeSizeSpan(0.7f)
        val spannableString = SpannableString(text)
        spannableString.setSpan(
            foregroundColorSpan, text.indexOf("\n"), text.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            relativeSizeSpan, text.indexOf("\n"), text.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        view.text = spannableString
    }

    override fun onBackPressed() {
        // Only a non-empty MessageCenter extra changes the behaviour; an absent or empty one just
        // finishes.
        val string = intent.extras?.getString("MessageCenter")
        if (string.isNullOrEmpty()) {
            finish()
        } else {
            // Posts page index 3 before navigating so whoever observes this LiveData receives it,
            // then either pops back to an existing MainActivity or opens one by route with
            // fromWhere set to 3.
            SwitchMainViewPagerViewModel.switchMainViewPager.value = SwitchMainViewPagerModel(3)
            if (UiUtils.isActivityInStack(MainActivity::class.java)) {
                super.onBackPressed()
            } else {
                ARouter.getInstance()
                    .build("/main/MainActivity")
                    .withString("fromWhere", "3")
                    .navigation()
            }
        }
    }
}
