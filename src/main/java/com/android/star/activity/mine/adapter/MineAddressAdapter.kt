/*
 * Binds each shipping address into a list row and lets the user edit the address, delete it, or
 * make it the default address. Editing opens another screen through ARouter and passes the row's
 * model. Setting the default and deleting both call the API with the cached access token, and they
 * change the local list only in the success callback. The field defaultPosition is shared by the
 * bind pass and those callbacks to remember which row carries the "YES" flag. After each delete,
 * UserAddressViewModel.addresses is given the list.
 */
package com.android.star.activity.mine.adapter

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.jetpack.live.custom.UserAddressViewModel
import com.android.star.model.mine.AddressResponseModel
import com.android.star.utils.SPCache
import com.android.star.utils.SmartToastUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.StarHttpMethod
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MineAddressAdapter(layoutResId: Int, data: MutableList<AddressResponseModel>?) :
    BaseQuickAdapter<AddressResponseModel, BaseViewHolder>(layoutResId, data) {
    /**
     * Index of the row flagged as default. It is set while binding and in the callbacks, and it is
     * reset to 0 when the default row is deleted.
     */
    private var defaultPosition = 0
    override fun convert(helper: BaseViewHolder, item: AddressResponseModel) {
        helper.setText(R.id.tv_receive_name, item.name)
        helper.setText(R.id.tv_phone, item.mobile)
        val address =
            mContext.getString(R.string.list_address_detail, item.provinceName, item.cityName, item.areaName, item.address)
        helper.setText(R.id.tv_address_detail, address)

        val checkBox = helper.getView<CheckBox>(R.id.check_address)
        // Detach the listener of a recycled row before setting isChecked, so that restoring the
        // state cannot fire a default-address request for the wrong item.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = TextUtils.equals(item.defaultFlag, "YES")
        // Only non-default rows can be tapped, so the current default cannot be unchecked
        // directly. It changes only when another row becomes the default.
        checkBox.isClickable = TextUtils.equals(item.defaultFlag, "NO")
        if (TextUtils.equals(item.defaultFlag, "YES")) {
            defaultPosition = helper.adapterPosition
        }
        helper.getView<View>(R.id.tv_edit).setOnClickListener {
            ARouter.getInstance().build("/mine/EditUserAddressActivity")
                .withString("title", mContext.getString(R.string.Edit_shipping_address))
                .withParcelable("AddressResponseModel", item)
                .navigation()
        }

        // Only a tap that checks the box sends the request. Unchecking sends nothing, which also
        // keeps the revert in handleFailure from triggering another call.
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                val map = HashMap<String, Any>(16)
                map["id"] = item.id
                StarHttpMethod.getApiService()
                    ?.setDefaultUserAddress(SPCache.readValue("access_token", ""), map)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : BaseSmartSubscriber<Any>() {
                        override fun handleSuccess(t: Any) {
                            // Looked up again from data instead of trusting the field, because
                            // rows may have been rebound, removed or moved since the field was
                            // set.
                            defaultPosition = data.indexOfFirst { TextUtils.equals(it.defaultFlag, "YES") }
                            // Example: if row 2 was the default and row 0 is tapped, row 2 becomes
                            // "NO" and is redrawn unchecked, row 0 becomes "YES", and the field
                            // becomes 0. Tapping the row that is already the default changes
                            // nothing.
                            if (defaultPosition != helper.adapterPosition) {
                                if (defaultPosition != -1) data[defaultPosition].defaultFlag = "NO"
                                item.defaultFlag = "YES"
                                // Only the old default row is redrawn, because the user has
                                // already checked the tapped row's box.
                                if (defaultPosition != -1) notifyItemChanged(defaultPosition, 0)
                                defaultPosition = helper.adapterPosition
                            }
                        }

                        override fun handleFailure(failMsg: String) {
                            // Undo the user's tick so the box matches the unchanged server state.
                            checkBox.isChecked = false
                            SmartToastUtils.instance.showToast(mContext, failMsg, 3)
                        }
                    }
                    )
            }
        }

        helper.getView<View>(R.id.tv_del).setOnClickListener {
            StarHttpMethod.getApiService()
                ?.deleteUserAddress(SPCache.readValue("access_token", ""), item.id)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : BaseSmartSubscriber<Any>() {
                    override fun handleSuccess(t: Any) {
                        // If the deleted row was checked, meaning it was the default, the
                        // remembered index falls back to 0.
                        if (checkBox.isChecked) {
                            defaultPosition = 0
                        }
                        // The position is read when the request succeeds, not when the user taps,
                        // so the row removed is wherever the holder sits now.
                        remove(helper.adapterPosition)
                        // Publishes the shortened list so that observers of the address data see
                        // the removal.
                        UserAddressViewModel.addresses.setValue(data)
                    }

                    override fun handleFailure(failMsg: String) {
                        SmartToastUtils.instance.showToast(mContext, failMsg, 3)
                    }
                })
        }
    }
}
