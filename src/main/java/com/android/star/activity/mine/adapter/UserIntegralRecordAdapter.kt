/*
 * Binds one integral record to a row, showing the description (with a test placeholder when it is
 * empty), the creation time, and the operation amount colored by its sign.
 */
package com.android.star.activity.mine.adapter

import android.text.TextUtils
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.Nullable

import com.android.star.R
import com.android.star.model.mine.UserIntegralRecordItemResponseModel
import com.android.star.utils.DateUtils
import com.android.star.utils.UiUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.text.ParseException

class UserIntegralRecordAdapter(@LayoutRes layoutResId: Int, @Nullable data: MutableList<UserIntegralRecordItemResponseModel>?) : BaseQuickAdapter<UserIntegralRecordItemResponseModel, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: UserIntegralRecordItemResponseModel) {

        //如果描述为空就显示测试
        helper.setText(R.id.tv_description, if (TextUtils.isEmpty(item.description)) "测试" else item.description)
        // A ParseException from formatting is printed and swallowed, and tv_date is not set, so a
        // recycled row keeps its previous date.
        try {
            helper.setText(R.id.tv_date, DateUtils.formatDate(item.createDateTime, "yyyy-MM-dd HH:mm:ss"))
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val tvOperation = helper.getView<TextView>(R.id.tv_operation)
        // Only operateType "+" gets the light color, and any other value, including "-" or null,
        // uses the black text color.
        if (TextUtils.equals(item.operateType, "+")) {
            tvOperation.setTextColor(UiUtils.getColor(mContext, R.color.star_light_color))
        } else {
            tvOperation.setTextColor(UiUtils.getColor(mContext, R.color.star_black_text_color))
        }
        // operateType is passed as a format argument, so the displayed sign comes from the data:
        // "+" with 20 fills deposit_price with "+" and "20".
        helper.setText(R.id.tv_operation, mContext.getString(R.string.deposit_price, item.operateType, item.operateIntegral.toString()))

    }
}
