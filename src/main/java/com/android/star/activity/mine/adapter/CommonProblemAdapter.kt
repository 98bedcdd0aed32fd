/*
 * Binds each first-level common-problem item to a row by writing its description into the
 * tv_one_level text view.
 */
package com.android.star.activity.mine.adapter

import com.android.star.R
import com.android.star.model.mine.CommonProblemOneLevelModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CommonProblemAdapter(layoutResId: Int, data:List<CommonProblemOneLevelModel>?) : BaseQuickAdapter<CommonProblemOneLevelModel,BaseViewHolder>(layoutResId,data){

    override fun convert(helper: BaseViewHolder, item: CommonProblemOneLevelModel) {
       // A null description skips setText, so a recycled row keeps whatever text it showed last.
       item.description?.run { helper.setText(R.id.tv_one_level,this) }
    }
}
