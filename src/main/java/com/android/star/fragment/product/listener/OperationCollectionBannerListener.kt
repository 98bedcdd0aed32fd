/*
 * Declares two callbacks on an AttrInfo: a Boolean-returning filter check and a selection notice.
 */
package com.android.star.fragment.product.listener

import com.android.star.model.product.AttrInfo

interface OperationCollectionBannerListener {
    fun onAttrFilter(attrInfo: AttrInfo): Boolean
    fun onAttrSelected(attrInfo: AttrInfo)
}
