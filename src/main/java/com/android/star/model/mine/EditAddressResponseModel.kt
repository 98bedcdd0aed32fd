package com.android.star.model.mine

/**
 * Province node of the area tree: provinces hold cities (ChildrenBeanX), cities hold areas
 * (ChildrenBean).
 */
data class EditAddressResponseModel(
    var name: String? = null,
    var children: List<ChildrenBeanX>? = null
) {

    data class ChildrenBeanX(
        var name: String? = null,
        var children: List<ChildrenBean>? = null
    ) {

        data class ChildrenBean(
            var id: Int = 0,
            var name: String? = null
        )
    }
}
