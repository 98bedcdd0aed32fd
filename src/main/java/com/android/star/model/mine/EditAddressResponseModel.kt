package com.android.star.model.mine

/**
 * Province node of the area tree: provinces hold cities (ChildrenBeanX), cities hold areas
 * (ChildrenBean). Each level reads as its name, the label the region picker shows.
 */
data class EditAddressResponseModel(
    var name: String? = null,
    var children: List<ChildrenBeanX>? = null
) {
    override fun toString() = name ?: ""

    data class ChildrenBeanX(
        var name: String? = null,
        var children: List<ChildrenBean>? = null
    ) {
        override fun toString() = name ?: ""

        data class ChildrenBean(
            var id: Int = 0,
            var name: String? = null
        ) {
            override fun toString() = name ?: ""
        }
    }
}
