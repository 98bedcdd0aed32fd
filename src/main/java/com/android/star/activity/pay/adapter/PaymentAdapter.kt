/*
 * Binds each payment option row: it shows the option's name with an icon picked by its numeric
 * payment code, keeps one radio selection across the rows, and posts the tapped model on the
 * default EventBus. The selection lives in selectedPosition. A tap checks the new row's button
 * directly and asks the previously selected row to rebind through notifyItemChanged, where convert
 * unchecks it because the positions no longer match. The installment label of the code-2 row is
 * kept so setInstallment can update it later.
 */
package com.android.star.activity.pay.adapter

import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.android.star.R
import com.android.star.model.pay.PaymentModel
import com.android.star.utils.UiUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.greenrobot.eventbus.EventBus

/**
 * 支付方式适配器
 *
 */
class PaymentAdapter(layoutResId: Int, data: List<PaymentModel>?) :
    BaseQuickAdapter<PaymentModel, BaseViewHolder>(layoutResId, data) {

    /**
     * Set only when a row with payment code 2 binds, so setInstallment does nothing before that
     * row has been shown.
     */
    private var installmentView: TextView? =null
    /**
     * -1 means no row has been chosen yet.
     */
    private var selectedPosition = -1


    override fun convert(helper: BaseViewHolder, item: PaymentModel) {

        val view = helper.getView<TextView>(R.id.tv_payment)
        view.text = item.paymentName
        var drawable: Drawable? = null
        // Codes 0 to 3 each pick an icon; any other code leaves drawable null and the name is
        // shown without an icon.
        when(item.payment){
            0->{
                drawable = UiUtils.getDrawable(mContext, R.drawable.ic_ali_pay_payment)
            }
            1->{
                drawable = UiUtils.getDrawable(mContext, R.drawable.ic_wei_xin_payment)
            }
            2->{
                drawable = UiUtils.getDrawable(mContext, R.drawable.ic_ali_hua_bei_payment)
                installmentView = helper.getView(R.id.tv_installment)
            }
            3->{
                drawable = UiUtils.getDrawable(mContext, R.drawable.ic_coins_payment)
            }
        }
        if (drawable != null) {
            // setCompoundDrawables draws nothing unless bounds are set, so the drawable's minimum
            // size is used as its bounds.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        }
        view.setCompoundDrawables(drawable,null,null,null)
        val layout = helper.getView<LinearLayout>(R.id.liYt_payment)
        val radioButton = helper.getView<RadioButton>(R.id.radio)
        // Recycled views get their check state back from selectedPosition on every bind.
        radioButton.isChecked = selectedPosition== helper.adapterPosition
        layout.setOnClickListener {
            if (selectedPosition != helper.adapterPosition) {
                radioButton.isChecked=true
                // Example: row 1 is selected and row 3 is tapped, so row 3 is checked at once, row
                // 1 rebinds with payload 0 and unchecks, and selectedPosition becomes 3.
                if (selectedPosition != -1) {
                    notifyItemChanged(selectedPosition, 0)
                }
                selectedPosition=helper.adapterPosition
            }
            // Posted on every tap, even when the already selected row is tapped again.
            EventBus.getDefault().post(item)
        }
    }

    fun setInstallment(installment:String){
        installmentView?.text = installment
    }

}
