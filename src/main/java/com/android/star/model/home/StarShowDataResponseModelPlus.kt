/*
 * Mirrors the star page response held by StarShowDataResponseModel, except each ContentBean is
 * itself a MultiItemEntity, so posts can go straight into a multi-type list without wrapper
 * classes.
 */
package com.android.star.model.home

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 星球页面的数据
 */

class StarShowDataResponseModelPlus {

    var status: Int = 0
    var message: String? = null
    var data: DataBean? = null

    class DataBean {
        var shufflingFigureUrl: List<ShufflingFigureUrlBean>? = null

        class ShufflingFigureUrlBean {

            var imgUrl: String? = null

        }

        var content: List<ContentBean>? = null

        class ContentBean : MultiItemEntity {

            /**
             * Each post reports item type 0, so all content entries share one view type.
             */
            override fun getItemType(): Int {
                return 0
            }


            var nickName: String? = null
            var headImage: String? = null
            var browseNumber: Int = 0
            var comment: String? = null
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
