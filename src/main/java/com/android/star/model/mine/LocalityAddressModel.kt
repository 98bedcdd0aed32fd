/*
 * Holds three address lists, each nesting one level deeper: provinces, city child lists, and
 * nested area child lists.
 */
package com.android.star.model.mine

import java.util.LinkedList

data class LocalityAddressModel(var provinceList: LinkedList<EditAddressResponseModel>,
                                var cityList: LinkedList<List<EditAddressResponseModel.ChildrenBeanX>>,
                                var areaList: LinkedList<List<List<EditAddressResponseModel.ChildrenBeanX.ChildrenBean>>>)
