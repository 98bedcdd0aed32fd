/*
 * Models a paged list of CMS information items, where a status code and a message wrap a data
 * block holding paging details and the items. The page info starts as a zeroed instance, so it is
 * present even before anything is assigned, while the item list stays null until set.
 */
package com.android.star.model.mine

class CMSInfomationResponseModel {
    /**
     * status : 2000
     * message : success
     * data : {"infos":[...],"pageInfo":{"total":3,"pageNo":1,"pageSize":3,"hasNext":false}}
     */

    var status: Int = 0
    var message: String? = null
    var data: DataBean? = null

    class DataBean {
        /**
         * total : 3
         * pageNo : 1
         * pageSize : 3
         * hasNext : false
         */

        var pageInfo = PageInfo()
        /**
         * detailId : 17
         * publishTime : 1491806033000
         * type : 1
         * title : 内部交流qun1
         * pageView : 66666666
         */

        var infos: List<Info>? = null

        /**
         * Every paging field defaults to zero or false, so an unfilled page reads as total 0 with
         * no next page.
         */
        class PageInfo(
            var total: Int = 0,
            var pageNo: Int = 0,
            var pageSize: Int = 0,
            var hasNext: Boolean = false
        )

        class Info {
            var detailId: Int = 0
            var publishTime: Long = 0
            var img: String = ""
            var type: String = ""
            var flatImg: String = ""
            var title: String = ""
            var pageView: String = ""
        }
    }
}
