/*
 * Takes the province, city and area lists emitted by an observable and builds a three-level option
 * picker over them, preselected at the indices held in the IntRef holders. Picking a row writes
 * the chosen names and area id into the shared address model and posts it on EventBus. If the
 * address already has all three names, the preselected area's id is copied in and the address is
 * posted right away. The built picker is then handed to the listener.
 */
package com.android.star.utils

import android.content.Context

import com.android.star.R
import com.android.star.model.mine.AddressResponseModel
import com.android.star.model.mine.EditAddressResponseModel
import com.android.star.model.mine.LocalityAddressModel
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

import io.reactivex.observers.DefaultObserver

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus

class ChooseAddressPickerObserver(
    private val context: Context,
    private val address: AddressResponseModel,
    private val provinceIndex: Ref.IntRef,
    private val cityIndex: Ref.IntRef,
    private val areaIndex: Ref.IntRef,
    private val listener: DialogUtils.AddressOptionsListener
) : DefaultObserver<LocalityAddressModel>() {

    override fun onNext(localityAddress: LocalityAddressModel) {
        showAddressPicker(localityAddress)
    }

    /**
     * Errors are dropped, so a failed list build produces no picker and never reaches the
     * listener.
     */
    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }

    fun showAddressPicker(localityAddress: LocalityAddressModel) {
        //构建器
        val pickerView = OptionsPickerBuilder(context, OnOptionsSelectListener { option1, option2, options3, _ ->
            //返回的分别是三个级别的选中位置
            address.provinceName = (localityAddress.provinceList[option1] as EditAddressResponseModel).name
            // The positions index the nested lists in parallel: option2 picks a city within
            // province option1, and options3 picks an area within that city.
            address.cityName = (localityAddress.cityList[option1][option2] as EditAddressResponseModel.ChildrenBeanX).name
            address.areaName = (localityAddress.areaList[option1][option2][options3] as EditAddressResponseModel.ChildrenBeanX.ChildrenBean).name
            address.areaId = (localityAddress.areaList[option1][option2][options3] as EditAddressResponseModel.ChildrenBeanX.ChildrenBean).id
            //选中的省市区封装到一起传过去
            EventBus.getDefault().post(address)
        }).run {
            setBgColor(UiUtils.getColor(context, R.color.white))
            setTextColorCenter(UiUtils.getColor(context, R.color.star_black_text_color))
            build<Any>()
        }
        pickerView.setPicker(localityAddress.provinceList, localityAddress.cityList, localityAddress.areaList)
        //设置选中项
        pickerView.setSelectOptions(provinceIndex.element, cityIndex.element, areaIndex.element)
        // The result is the address only when all three names are non-empty; otherwise it is null
        // and the block below is skipped.
        val areaData = address.run {
            if (provinceName.isNullOrEmpty() || cityName.isNullOrEmpty() || areaName.isNullOrEmpty()) {
                null
            } else {
                this
            }
        }
        areaData?.apply {
            (localityAddress.areaList[provinceIndex.element][cityIndex.element][areaIndex.element] as EditAddressResponseModel.ChildrenBeanX.ChildrenBean).apply {
                areaData.areaId = id
            }
            EventBus.getDefault().post(areaData)
        }
        listener.onAddressSelected(pickerView)
    }

}
