/*
 * Handles clicks on Tangram home cells by reading two optional JSON params from the clicked cell.
 * A "dataBean" object is parsed with Gson into a DataBean and passed to UiUtils.jumpByDataType. A
 * "commodity" object opens the product detail route, with its commodityId as the "id" extra. Both
 * run when a cell carries both, and a null cell does nothing beyond the superclass handling.
 */
package com.android.star.utils.support

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.model.home.Commodity
import com.android.star.model.home.DataBean
import com.android.star.utils.UiUtils
import com.google.gson.Gson
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.support.SimpleClickSupport

class HomeClickSupport :SimpleClickSupport(){
    init {
        setOptimizedMode(true)
    }
    override fun defaultClick(view: View?, cell: BaseCell<*>?, eventType: Int) {
        super.defaultClick(view, cell, eventType)
        cell?.apply {
            optJsonObjectParam("dataBean")?.apply {
                val data = Gson().fromJson(toString(), DataBean::class.java)
                UiUtils.instance.jumpByDataType(data)
            }
            optJsonObjectParam("commodity")?.apply {
                ARouter.getInstance().build("/product/NewProductDetailActivity")
                    .withString("id", Gson().fromJson(toString(), Commodity::class.java).commodityId.toString()).navigation();
            }

        }
    }
}
