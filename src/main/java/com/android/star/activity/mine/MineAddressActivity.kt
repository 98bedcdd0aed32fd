/*
 * Lists the user's shipping addresses for a rent method, which defaults to "RENT_BY_DEPOSIT" when
 * none is given, and publishes the fetched list to UserAddressViewModel. When opened with
 * requestCode 1, tapping an address returns it to the caller as an activity result and closes the
 * screen. The button opens the screen for adding a new address, and a RefreshAddressListModel
 * event refetches the list.
 */
package com.android.star.activity.mine

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.activity.mine.adapter.MineAddressAdapter
import com.android.star.base.BaseRecyclerActivity
import com.android.star.jetpack.live.custom.UserAddressViewModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.mine.AddressResponseModel
import com.android.star.model.mine.RefreshAddressListModel
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.android.star.widget.decoration.SpacesItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout

import kotlinx.android.synthetic.main.activity_mine_address_layout.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的收货地址
 */
class MineAddressActivity(private val layoutId: Int = R.layout.activity_mine_address_layout) :
    BaseRecyclerActivity() {

    /**
     * Only the value 1 makes item taps return a result.
     */
    @JvmField
    var requestCode = 0

    @JvmField
    var rentMethod: String? = null

    override fun getLayoutId(): Int = layoutId

    override fun initAdapter() {
        btn_new_shipping_address.setOnClickListener(this)
        recyclerView?.addItemDecoration(
            SpacesItemDecoration(
                UiUtils.getDimensionPixelSize2(
                    this,
                    R.dimen.custom_padding
                )
            )
        )
    }

    /**
     * Load-more and pull-to-refresh do nothing here. The list reloads only through loadData and
     * refresh events.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    /**
     * Returns a vertical LinearLayoutManager for the address list.
     */
    override fun initLoadingDialog(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun loadData() {
        // A null or empty rentMethod is sent as "RENT_BY_DEPOSIT".
        StarHttpMethod.getApiService()
            ?.getUserAddressList(
                SPCache.readValue("access_token", ""),
                if (rentMethod.isNullOrEmpty()) "RENT_BY_DEPOSIT" else rentMethod!!
            )
            ?.compose(RxUtils.smartRecyclerSchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<List<AddressResponseModel>>>() {
                override fun handleSuccess(t: NewBaseResponseModel<List<AddressResponseModel>>) {
                    // Publishes the data, which may be null, before the adapter is built.
                    UserAddressViewModel.addresses
                        .setValue(t.data)
                    // A new adapter is bound on every success and replaces the previous one along
                    // with its click listener.
                    val addressAdapter =
                        MineAddressAdapter(
                            R.layout.item_address_layout,
                            t.data?.toMutableList()
                        )
                    addressAdapter.bindToRecyclerView(recyclerView)
                    addressAdapter.onItemClickListener = this@MineAddressActivity
                }

                // On failure, the list keeps whatever it showed before.
                override fun handleFailure(failMsg: String) {
                }
            })

    }

    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.btn_new_shipping_address -> {
                ARouter.getInstance().build("/mine/EditUserAddressActivity")
                    .withString("title", getString(R.string.New_shipping_address))
                    .navigation()
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // In any mode other than requestCode 1, tapping an address does nothing.
        if (requestCode == 1) {
            val addressResponseModel = adapter.data[position] as AddressResponseModel
            val address = Intent()
            address.putExtra("addressResponseModel", addressResponseModel)
            setResult(Activity.RESULT_OK, address)
            // Closes the screen, so the result set above reaches the caller.
            onBackPressed()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateList(refreshAddressListModel: RefreshAddressListModel) {
        // Refetches only when the event's isRefresh flag is true.
        if (refreshAddressListModel.isRefresh) {
            loadData()
        }
    }
}
