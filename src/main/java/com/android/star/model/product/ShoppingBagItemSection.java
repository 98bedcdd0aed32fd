/*
 * Wraps a shopping bag entry for a sectioned list, either as a header row carrying only a title
 * string or as a content row carrying the bean.
 */
package com.android.star.model.product;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 购物车小标题
 */
public class ShoppingBagItemSection extends SectionEntity<ShoppingBagResponseModel.UserShoppingBagMapListBean> {

    /**
     * Set only by the bean constructor, so the getter returns null for header sections.
     */
    private ShoppingBagResponseModel.UserShoppingBagMapListBean userShoppingBagMapListBean;

    public ShoppingBagItemSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ShoppingBagItemSection(ShoppingBagResponseModel.UserShoppingBagMapListBean bean) {
        super(bean);
        userShoppingBagMapListBean = bean;
    }


    public ShoppingBagResponseModel.UserShoppingBagMapListBean getUserShoppingBagMapListBean() {
        return userShoppingBagMapListBean;
    }
}
