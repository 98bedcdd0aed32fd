/*
 * Mirrors the nesting of the reply: data.content holds the entries, and each entry's src lists its
 * image URLs.
 */
package com.android.star.model.product

/**
 * A page of the star shows posted for one product.
 */
class ProductStarShowListModel {

    var status: Int = 0
    var message: String? = null
    var data: DataBean? = null

    class DataBean {

        var content: MutableList<ContentBean>? = null

        class ContentBean {

            var communityId: Int = 0
            var status: String? = null
            var nickName: String? = null
            var comment: String? = null
            /**
             * Unlike the other text fields, headImage is non-null and defaults to empty.
             */
            var headImage: String = ""
            var src: List<SrcBean>? = null

            class SrcBean {

                var imgUrl: String? = null
            }
        }
    }
}
