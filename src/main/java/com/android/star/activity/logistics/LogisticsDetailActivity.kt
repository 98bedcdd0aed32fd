/*
 * Shows the logistics history of one purchase. loadData requests it with the stored access token
 * and the injected purchaseId. It binds the returned operation list to the RecyclerView prepared
 * in initView. For two order statuses it also reveals the liYt_star_steward panel, whose contact
 * view dials the returned mobile number.
 */
package com.android.star.activity.logistics

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.star.R
import com.android.star.activity.logistics.adapter.LogisticsDetailAdapter
import com.android.star.base.BaseActivity
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.logistics.LogisticsDetailModel
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import kotlinx.android.synthetic.main.activity_logistics_detail_layout.*

/**
 * 订单物流详情界面
 */
class LogisticsDetailActivity(private val layoutId: Int = R.layout.activity_logistics_detail_layout) : BaseActivity() {
    // @JvmField exposes a plain field so the ARouter injector can assign it directly. It stays
    // null when the intent carries no such extra.
    @JvmField
    var purchaseId:String? = null
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onViewClick(viewId: Int) {
    }

    override fun loadData() {
        // Without a purchaseId no request is made, so the list stays empty.
        purchaseId?.let { purchaseId ->
            StarHttpMethod.getApiService()?.getPurchaseLogistics(SPCache.readValue("access_token",""),purchaseId)?.compose(RxUtils.smartRecyclerSchedulers(this@LogisticsDetailActivity))?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<LogisticsDetailModel>>(){
                override fun handleSuccess(t: NewBaseResponseModel<LogisticsDetailModel>) {
                    // A response whose data is null leaves the screen unchanged.
                    t.data?.let {data ->
                        data.run {
                            // Each successful load builds and binds a new adapter, replacing any
                            // adapter already on recyclerView.
                            LogisticsDetailAdapter(R.layout.item_logistics_detail_layout,purchaseOperateMapList).bindToRecyclerView(recyclerView)
                            // For any other status the panel keeps whatever visibility the layout
                            // gives it, since nothing here hides it.
                            if (status == "PREPARED_AND_DISPATCHING" || status == "RESERVED_FOR_RETURN"){
                                liYt_star_steward.visibility = View.VISIBLE
                                tv_name.text = realName
                                tv_contact.setOnClickListener(object : View.OnClickListener{
                                    override fun onClick(v: View?) {
                                        UiUtils.callPhone(this@LogisticsDetailActivity,mobile)
                                    }
                                })
                            }
                        }
                    }
                }

                override fun handleFailure(failMsg: String) {
                    
                }
            })
        }
    }

    override fun initView(saveInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(this)
        // With nested scrolling off, the list does not dispatch nested scroll events to a
        // scrolling parent.
        recyclerView.isNestedScrollingEnabled = false
    }
}
