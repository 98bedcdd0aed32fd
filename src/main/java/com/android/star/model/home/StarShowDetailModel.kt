/*
 * Mutable holder for a star-show detail response: a status code, a message and a nested DataBean
 * with author data, counters, commodity fields and image entries; unset numbers stay 0 and unset
 * references null.
 */
package com.android.star.model.home

class StarShowDetailModel {

    var status: Int = 0
    var message: String? = null
    var data: DataBean? = null

    class DataBean {

        var nickName: String? = null
        var comment: String? = null
        var headImage: String? = null
        var createDateTime: Long = 0
        var praiseNumber = 0
        var forwardingNumber = 0
        var browseNumber = 0
        var havePraise = 0
        var name: String? = null

        var name_en: String? = null
        var commodityId = 0
        var thumbnail: String? = null
        var bottomSrc: String? = null
        var freezedQuota = 0
        /**
         * Null until set; each SrcBean pairs an image URL with its size as text.
         */
        var src: List<SrcBean>? = null

        class SrcBean {

            var imgUrl: String? = null
            var imgSize: String? = null
        }
    }
}
