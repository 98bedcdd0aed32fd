/*
 * Flattens a tree of provinces, each holding cities that hold areas, into the three parallel lists
 * a three-level picker needs, and emits them once as a LocalityAddressModel. While walking the
 * tree it stores in the IntRef holders the positions of the province, city and area whose names
 * match the current address. Provinces with null children are left out, so province positions
 * count only the provinces that were kept. The emitter calls neither onComplete nor onError.
 */
package com.android.star.utils

import com.android.star.model.mine.AddressResponseModel
import com.android.star.model.mine.EditAddressResponseModel
import com.android.star.model.mine.LocalityAddressModel

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.util.LinkedList

import kotlin.jvm.internal.Ref

internal class ChooseAddressSubscriber(
    private val addressList: ArrayList<EditAddressResponseModel>,
    private val address: AddressResponseModel,
    private val provinceIndex: Ref.IntRef,
    private val cityIndex: Ref.IntRef,
    private val areaIndex: Ref.IntRef
) : ObservableOnSubscribe<LocalityAddressModel> {

    override fun subscribe(it: ObservableEmitter<LocalityAddressModel>) {
        val provinceList = LinkedList<EditAddressResponseModel>()
        val cityList = LinkedList<List<EditAddressResponseModel.ChildrenBeanX>>()
        val areaList = LinkedList<List<List<EditAddressResponseModel.ChildrenBeanX.ChildrenBean>>>()
        //转换成省市县数据结构
        addressList.takeIf { list -> list.isEmpty().not() }?.forEach { provinceItem ->
            provinceItem.children?.apply {
                provinceList.add(provinceItem)
                //选项器-默认选中省市区
                if (address.provinceName.isNullOrEmpty().not() && address.provinceName == provinceItem.name) {
                    // The position is taken after the add, so it equals the index among kept
                    // provinces; for example, the third kept province gets 2.
                    provinceIndex.element = provinceList.size - 1
                }
                val cityData = LinkedList<EditAddressResponseModel.ChildrenBeanX>()
                //市列表都存放在一个集合
                val areaData = LinkedList<LinkedList<EditAddressResponseModel.ChildrenBeanX.ChildrenBean>>()
                //区列表存放在市集合里
                forEach { cityItem ->
                    //county在上级城市的循环中进行遍历，包含在其中
                    //选项器-默认选中省市区
                    if (address.cityName.isNullOrEmpty().not() && address.cityName == cityItem.name &&
                        address.provinceName == provinceItem.name) {
                        // A city matches only when the province name matches too, so a same-named
                        // city in another province is ignored. With duplicate names in one
                        // province, indexOf returns the first match.
                        provinceItem.children?.let { cities -> cityIndex.element = cities.indexOf(cityItem) }
                    }
                    cityData.add(cityItem)
                    // Null area children become an empty list, so every city still has an entry
                    // and positions stay aligned across the three lists.
                    val areaList = LinkedList<EditAddressResponseModel.ChildrenBeanX.ChildrenBean>()
                    areaList.addAll(cityItem.children ?: mutableListOf())
                    cityItem.children?.forEach { areaItem ->
                        if (address.areaName.isNullOrEmpty().not() && address.areaName == areaItem.name &&
                            address.cityName == cityItem.name && address.provinceName == provinceItem.name) {
                            cityItem.children?.let { areas -> areaIndex.element = areas.indexOf(areaItem) }
                        }
                    }
                    areaData.add(areaList)
                }
                cityList.add(cityData)
                // This is the outer areaList again, because the per-city list declared inside the
                // loop is out of scope here.
                areaList.add(areaData)
            }
        }
        it.onNext(LocalityAddressModel(provinceList, cityList, areaList))
    }
}
