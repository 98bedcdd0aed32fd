/*
 * Builds sectioned list entries for a SectionEntity-based adapter: either an item row wrapping one
 * purchase bean, or a header row carrying a title.
 */
package com.android.star.model.mine

import com.chad.library.adapter.base.entity.SectionEntity

class StarCardSection :
    SectionEntity<FindUserPeriodCardListResponseModel.UserPeriodCardPurchaseMapListBean> {

    constructor(
        userPeriodCardPurchaseMapListBean: FindUserPeriodCardListResponseModel.UserPeriodCardPurchaseMapListBean
    ) : super(userPeriodCardPurchaseMapListBean)

    constructor(
        isHeader: Boolean,
        header: String
    ) : super(isHeader, header)
}
