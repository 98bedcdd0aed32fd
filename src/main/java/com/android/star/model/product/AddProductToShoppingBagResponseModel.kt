package com.android.star.model.product

/**
 * data of addProductToShoppingBag; callers read nothing from it.
 */
class AddProductToShoppingBagResponseModel
