package com.android.star.model.login

/**
 * Plain mutable holder. Every field begins as null or 0, and no method validates what is stored.
 */
class UpDataUserRequestModel {
    private var activeFlag: String? = null
    private var createBy = 0
    private var createDatetime: String? = null
    /**
     * The fields are private and read through explicit getX/setX functions. Making one public or
     * internal would make Kotlin generate its own getX with the same JVM signature, and the build
     * would fail with a declaration clash.
     */
    private var id = 0
    private var updateBy = 0
    private var updateDatetime: String? = null
    private var version = 0

    /**
     * This is a nested class with no link to an UpDataUserRequestModel instance. It can be built
     * and filled separately.
     */
    class UserBrandNewsCollectionListBean {
        private var activeFlag: String? = null
        private var createBy = 0
        private var createDatetime: String? = null
        private var id = 0
        private var updateBy = 0
        private var updateDatetime: String? = null
        private var version = 0

        /**
         * This is a nested class, not an inner one. It holds no reference to an enclosing instance
         * and can be created on its own.
         */
        class CommodityBrandNewsBean {
            private var activeFlag: String? = null
            /**
             * Int fields default to 0, so a 0 read back cannot be told apart from a value that was
             * never set.
             */
            private var commodityBrandNewsInfoId = 0
            /**
             * Several ids arrive packed in one String, and this class never splits or validates
             * them. Splitting is the caller's job.
             */
            private var commodityIds: String? = null
            private var content: String? = null
            private var createBy = 0
            private var createDatetime: String? = null
            private var id = 0
            /**
             * All datetime fields are kept as raw strings and never parsed here. No format is
             * checked, and null is allowed.
             */
            private var publishDatetime: String? = null
            private var publishFlag: String? = null
            private var src: String? = null
            private var subTitle: String? = null
            private var title: String? = null
            private var updateBy = 0
            private var updateDatetime: String? = null
            private var version = 0
            private var commodityBrandNewsInfo: CommodityBrandNewsInfoBeanX? = null
            /**
             * Null and an empty list are different states here, and nothing turns one into the
             * other. Callers must handle null before iterating.
             */
            private var relativeCommodityList: List<RelativeCommodityListBeanX>? = null
            private var userBrandNewsCommentList: List<UserBrandNewsCommentListBeanX>? = null

            fun setCommodityBrandNewsInfo(commodityBrandNewsInfo: CommodityBrandNewsInfoBeanX?) {
                this.commodityBrandNewsInfo = commodityBrandNewsInfo
            }

            fun getCommodityBrandNewsInfoId(): Int {
                return commodityBrandNewsInfoId
            }

            fun setCommodityBrandNewsInfoId(commodityBrandNewsInfoId: Int) {
                this.commodityBrandNewsInfoId = commodityBrandNewsInfoId
            }

            fun getCommodityIds(): String? {
                return commodityIds
            }

            fun setCommodityIds(commodityIds: String?) {
                this.commodityIds = commodityIds
            }

            fun getContent(): String? {
                return content
            }

            fun setContent(content: String?) {
                this.content = content
            }

            fun getCreateBy(): Int {
                return createBy
            }

            fun setCreateBy(createBy: Int) {
                this.createBy = createBy
            }

            fun getCreateDatetime(): String? {
                return createDatetime
            }

            fun setCreateDatetime(createDatetime: String?) {
                this.createDatetime = createDatetime
            }

            fun getId(): Int {
                return id
            }

            fun setId(id: Int) {
                this.id = id
            }

            fun getPublishDatetime(): String? {
                return publishDatetime
            }

            fun setPublishDatetime(publishDatetime: String?) {
                this.publishDatetime = publishDatetime
            }

            fun getPublishFlag(): String? {
                return publishFlag
            }

            fun setPublishFlag(publishFlag: String?) {
                this.publishFlag = publishFlag
            }

            fun getSrc(): String? {
                return src
            }

            fun setSrc(src: String?) {
                this.src = src
            }

            fun getSubTitle(): String? {
                return subTitle
            }

            fun setSubTitle(subTitle: String?) {
                this.subTitle = subTitle
            }

            fun getTitle(): String? {
                return title
            }

            fun setTitle(title: String?) {
                this.title = title
            }

            fun getUpdateBy(): Int {
                return updateBy
            }

            fun setUpdateBy(updateBy: Int) {
                this.updateBy = updateBy
            }

            fun getUpdateDatetime(): String? {
                return updateDatetime
            }

            fun setUpdateDatetime(updateDatetime: String?) {
                this.updateDatetime = updateDatetime
            }

            fun getVersion(): Int {
                return version
            }

            fun setVersion(version: Int) {
                this.version = version
            }

            fun getRelativeCommodityList(): List<RelativeCommodityListBeanX>? {
                return relativeCommodityList
            }

            /**
             * The list reference is stored as given, with no copy. If the caller passes a
             * MutableList and changes it later, those changes show through this getter.
             */
            fun setRelativeCommodityList(relativeCommodityList: List<RelativeCommodityListBeanX>?) {
                this.relativeCommodityList = relativeCommodityList
            }

            fun getUserBrandNewsCommentList(): List<UserBrandNewsCommentListBeanX>? {
                return userBrandNewsCommentList
            }

            fun setUserBrandNewsCommentList(userBrandNewsCommentList: List<UserBrandNewsCommentListBeanX>?) {
                this.userBrandNewsCommentList = userBrandNewsCommentList
            }

            /**
             * This class is nested inside CommodityBrandNewsBean, so code outside must name it
             * through that path. It needs no instance of the enclosing class.
             */
            class CommodityBrandBeanXXX {
                private var activeFlag: String? = null
                private var availableFlag: String? = null
                private var code: String? = null
                private var commodityBrandInfo: CommodityBrandInfoBeanX? = null
                private var commodityBrandInfoId = 0
                private var commodityBrandNewsList: List<CommodityBrandNewsListBeanX>? = null
                private var country: String? = null
                private var createBy = 0
                private var createDatetime: String? = null
                /**
                 * Defaults to 0, so a brand whose value was never set ranks the same as one
                 * explicitly given 0.
                 */
                private var hotSort = 0
                private var id = 0
                private var introduce: String? = null
                /**
                 * Kept as one String. Nothing in this class separates or checks the individual
                 * labels.
                 */
                private var labelIds: String? = null
                private var logoSrc: String? = null
                /**
                 * nameCn and nameEn are independent and both nullable. Nothing ensures that at
                 * least one is present before display.
                 */
                private var nameCn: String? = null
                private var nameEn: String? = null
                /**
                 * Unlike hotSort, this is a String, so ordering by it is textual: "10" sorts
                 * before "9". Convert to a number before using it as a numeric rank.
                 */
                private var sort: String? = null
                private var src: String? = null
                private var updateBy = 0
                private var updateDatetime: String? = null
                private var version = 0

                fun getActiveFlag(): String? {
                    return activeFlag
                }

                fun setActiveFlag(activeFlag: String?) {
                    this.activeFlag = activeFlag
                }

                fun getAvailableFlag(): String? {
                    return availableFlag
                }

                fun setAvailableFlag(availableFlag: String?) {
                    this.availableFlag = availableFlag
                }

                fun getCode(): String? {
                    return code
                }

                fun setCode(code: String?) {
                    this.code = code
                }

                fun getCommodityBrandInfo(): CommodityBrandInfoBeanX? {
                    return commodityBrandInfo
                }

                fun setCommodityBrandInfo(commodityBrandInfo: CommodityBrandInfoBeanX?) {
                    this.commodityBrandInfo = commodityBrandInfo
                }

                fun getCommodityBrandInfoId(): Int {
                    return commodityBrandInfoId
                }

                fun setCommodityBrandInfoId(commodityBrandInfoId: Int) {
                    this.commodityBrandInfoId = commodityBrandInfoId
                }

                fun getCountry(): String? {
                    return country
                }

                fun setCountry(country: String?) {
                    this.country = country
                }

                fun getCreateBy(): Int {
                    return createBy
                }

                fun setCreateBy(createBy: Int) {
                    this.createBy = createBy
                }

                fun getCreateDatetime(): String? {
                    return createDatetime
                }

                fun setCreateDatetime(createDatetime: String?) {
                    this.createDatetime = createDatetime
                }

                fun getHotSort(): Int {
                    return hotSort
                }

                fun setHotSort(hotSort: Int) {
                    this.hotSort = hotSort
                }

                fun getId(): Int {
                    return id
                }

                fun setId(id: Int) {
                    this.id = id
                }

                fun getIntroduce(): String? {
                    return introduce
                }

                fun setIntroduce(introduce: String?) {
                    this.introduce = introduce
                }

                fun getLabelIds(): String? {
                    return labelIds
                }

                fun setLabelIds(labelIds: String?) {
                    this.labelIds = labelIds
                }

                fun getLogoSrc(): String? {
                    return logoSrc
                }

                fun setLogoSrc(logoSrc: String?) {
                    this.logoSrc = logoSrc
                }

                fun getNameCn(): String? {
                    return nameCn
                }

                fun setNameCn(nameCn: String?) {
                    this.nameCn = nameCn
                }

                fun getNameEn(): String? {
                    return nameEn
                }

                fun setNameEn(nameEn: String?) {
                    this.nameEn = nameEn
                }

                fun getSort(): String? {
                    return sort
                }

                fun setSort(sort: String?) {
                    this.sort = sort
                }

                fun getSrc(): String? {
                    return src
                }

                fun setSrc(src: String?) {
                    this.src = src
                }

                fun getUpdateBy(): Int {
                    return updateBy
                }

                fun setUpdateBy(updateBy: Int) {
                    this.updateBy = updateBy
                }

                fun getUpdateDatetime(): String? {
                    return updateDatetime
                }

                fun setUpdateDatetime(updateDatetime: String?) {
                    this.updateDatetime = updateDatetime
                }

                fun getVersion(): Int {
                    return version
                }

                fun setVersion(version: Int) {
                    this.version = version
                }

                fun getCommodityBrandNewsList(): List<CommodityBrandNewsListBeanX>? {
                    return commodityBrandNewsList
                }

                /**
                 * Stores the caller's list reference without copying, so the same list is shared
                 * with whoever passed it in.
                 */
                fun setCommodityBrandNewsList(commodityBrandNewsList: List<CommodityBrandNewsListBeanX>?) {
                    this.commodityBrandNewsList = commodityBrandNewsList
                }

                class CommodityBrandInfoBeanX

                class CommodityBrandNewsListBeanX
            }

            /**
             * This is a separate type from any similarly named class elsewhere. The X suffix is
             * part of the name and must match exactly where it is used.
             */
            class CommodityBrandNewsInfoBeanX {
                private var activeFlag: String? = null
                /**
                 * These counters start at 0, and the setters accept any Int, including negative
                 * values. Nothing here keeps them consistent with the length of any list.
                 */
                private var collectionNumber = 0
                private var commentNumber = 0
                private var createBy = 0
                private var createDatetime: String? = null
                private var id = 0
                private var updateBy = 0
                private var updateDatetime: String? = null
                private var version = 0

                fun getActiveFlag(): String? {
                    return activeFlag
                }

                fun setActiveFlag(activeFlag: String?) {
                    this.activeFlag = activeFlag
                }

                fun getCollectionNumber(): Int {
                    return collectionNumber
                }

                fun setCollectionNumber(collectionNumber: Int) {
                    this.collectionNumber = collectionNumber
                }

                fun getCommentNumber(): Int {
                    return commentNumber
                }

                fun setCommentNumber(commentNumber: Int) {
                    this.commentNumber = commentNumber
                }

                fun getCreateBy(): Int {
                    return createBy
                }

                fun setCreateBy(createBy: Int) {
                    this.createBy = createBy
                }

                fun getCreateDatetime(): String? {
                    return createDatetime
                }

                fun setCreateDatetime(createDatetime: String?) {
                    this.createDatetime = createDatetime
                }

                fun getId(): Int {
                    return id
                }

                fun setId(id: Int) {
                    this.id = id
                }

                fun getUpdateBy(): Int {
                    return updateBy
                }

                fun setUpdateBy(updateBy: Int) {
                    this.updateBy = updateBy
                }

                fun getUpdateDatetime(): String? {
                    return updateDatetime
                }

                fun setUpdateDatetime(updateDatetime: String?) {
                    this.updateDatetime = updateDatetime
                }

                fun getVersion(): Int {
                    return version
                }

                fun setVersion(version: Int) {
                    this.version = version
                }
            }
        }
    }
}
