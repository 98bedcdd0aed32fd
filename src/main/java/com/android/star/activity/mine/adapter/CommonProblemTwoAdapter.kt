/*
 * Binds each second-level common-problem item to a row by writing its question into the
 * tv_one_level text view.
 */
package com.android.star.activity.mine.adapter

import com.android.star.R
import com.android.star.model.mine.CommonProblemTwoLevelModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CommonProblemTwoAdapter(layoutResId: Int, data:List<CommonProblemTwoLevelModel>?) : BaseQuickAdapter<CommonProblemTwoLevelModel,BaseViewHolder>(layoutResId,data){

    override fun convert(helper: BaseViewHolder, item: CommonProblemTwoLevelModel) {
       // A null question skips setText, so a recycled row keeps whatever text it showed last.
       item.question?.run { helper.setText(R.id.tv_one_level,this) }
    }
}
