/*
 * Mutable holder for the star page response: a status, a message, and a data block with carousel
 * image URLs and community posts. The nested Beans classes extend StarShowBaseModel, so a whole
 * list can sit as one typed entry in a multi-type list. Declared properties default to null or
 * zero until they are filled.
 */
package com.android.star.model.home

/**
 * 星球页面的数据
 */

class StarShowDataResponseModel {

    var status: Int = 0
    var message: String? = null
    var data: DataBean? = null

    class DataBean {
        var shufflingFigureUrl: List<ShufflingFigureUrlBean>? = null

        private var shufflingFigureUrlBean: ShufflingFigureUrlBeans? = null

        /**
         * Wraps the whole carousel list as a single list entry whose item type and span come from
         * the caller.
         */
        class ShufflingFigureUrlBeans(itemType: Int, spanSize: Int) : StarShowBaseModel<Any>(itemType, spanSize) {

            var shufflingFigureUrl: List<ShufflingFigureUrlBean>? = null

        }

        class ShufflingFigureUrlBean {

            var imgUrl: String? = null

        }

        var content: List<ContentBean>? = null


        private var contentBean: ContentBeans? = null

        class ContentBeans(itemType: Int, spanSize: Int) : StarShowBaseModel<Any>(itemType, spanSize) {

            var content: List<ContentBean>? = null

        }


        class ContentBean {

            var nickName: String? = null
            var headImage: String? = null
            var comment: String? = null
            var browseNumber: Int = 0
            var communityId: Int = 0
            var status: String? = null

            var src: List<SrcBean>? = null

            class SrcBean {

                var imgUrl: String? = null
                var imgSize: String? = null


            }
        }
    }
}
