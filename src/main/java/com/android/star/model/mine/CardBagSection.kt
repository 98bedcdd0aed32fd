/*
 * Wraps card-bag purchase items for a sectioned list: one constructor builds a titled header row,
 * the other builds an item row.
 */
package com.android.star.model.mine

import com.chad.library.adapter.base.entity.SectionEntity

class CardBagSection : SectionEntity<UserCardBagListResonseModel.UserPeriodCardPurchaseMapListBean>{

    constructor(isHeader: Boolean, header: String) : super(isHeader, header)

    constructor(userPeriodCardPurchaseMapListBean: UserCardBagListResonseModel.UserPeriodCardPurchaseMapListBean) : super(userPeriodCardPurchaseMapListBean)
}
