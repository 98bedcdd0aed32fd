/*
 * Holds a user record as a tree of mutable holder types. The outer class keeps scalar profile
 * fields, one nested info object and several lists, and each list element nests further brand,
 * news, commodity, label, bank and payment types. Nothing here computes a value; data moves only
 * by property assignment or constructor arguments. Plain classes are built empty through a
 * no-argument constructor and filled afterwards, while the data classes near the end need their
 * required arguments at construction. The only methods are get/set pairs on two nested classes,
 * and the same shapes recur under different suffixed names as distinct types.
 */
package com.android.star.model.login

/**
 * No constructor is declared, so Kotlin supplies a no-argument one and every property starts at
 * its initializer: null for strings, objects and lists, 0 for Int. Because the Int properties are
 * non-null, an unset value and a real zero look the same, so a reader of id, userInfoId or version
 * cannot tell them apart. The classes below are nested without inner, so none of them holds a
 * reference to an instance of this class and each can be created on its own.
 */
class UpDataUserRequestModel {
		var activeFlag: String? = null
		var address: String? = null
		var appLanguage: String? = null
		var areaCode: String? = null
		var avatar: String? = null
		var birthday: String? = null
		var chineseId: String? = null
		var createBy: Int = 0
		/**
		 * Date and time values throughout the model are kept as nullable String, so no parsing or
		 * format check happens here. Whoever reads createDatetime, registerDatetime or the
		 * *AuthDatetime fields must parse them and handle null.
		 */
		var createDatetime: String? = null
		var email: String? = null
		var firstName: String? = null
		var headImage: String? = null
		var headImgId: Int = 0
		var height: Int = 0
		var id: Int = 0
		var idCardNo: String? = null
		var lastName: String? = null
		var mobile: String? = null
		var nationalityId: Int = 0
		var nickName: String? = null
		var oldPwdCheck: Int = 0
		var openId: String? = null
		var passport: String? = null
		var password: String? = null
		var qqAuthDatetime: String? = null
		var qqOpenId: String? = null
		var realName: String? = null
		var realNameAuthStatus: String? = null
		var registerDatetime: String? = null
		var romAvailable: String? = null
		var romTotal: String? = null
		var safePassword: String? = null
		var sex: String? = null
		var shareOriginChannel: String? = null
		var shareOriginUserId: Int = 0
		var sinaWeiboAuthDatetime: String? = null
		var sinaWeiboOpenId: String? = null
		var source: String? = null
		var speedCaptcha: String? = null
		var type: String? = null
		var updateBy: Int = 0
		var updateDatetime: String? = null
		/**
		 * Every list property of this class is nullable and starts as null, so "never set" (null)
		 * and "set with no items" (empty list) are distinct states. A call such as
		 * userAddressList?.forEach { } runs zero times in both cases. Each element type is its own
		 * class, so an element of one list cannot be placed in another.
		 */
		var userAddressList: List<UserAddressListBean>? = null
		var userBankCardList: List<UserBankCardListBean>? = null
		var userBrandCollectionList: List<UserBrandCollectionListBean>? = null
		var userBrandNewsCollectionList: List<UserBrandNewsCollectionListBean>? = null
		var userCommodityCollectionList: List<UserCommodityCollectionListBean>? = null
		/**
		 * The element type of userDepositList is a data class whose constructor has no defaults,
		 * so each element must be built with all of its arguments at once (see UserDepositListBean
		 * below).
		 */
		var userDepositList: List<UserDepositListBean>? = null
		/**
		 * userInfo and userInfoId are independent fields. Assigning an object to userInfo does not
		 * copy its id into userInfoId, and changing one never updates the other. The same
		 * object-plus-id pairing recurs across the nested types (commonBank/commonBankId,
		 * commodityBrand/commodityBrandId and others), and no code keeps any pair in step.
		 */
		var userInfo: UserInfoBean? = null
		var userInfoId: Int = 0
		var userIntegralList: List<UserIntegralListBean>? = null
		var userName: String? = null
		/**
		 * Elements of userPeriodCardList and userShoppingBagList are data classes with required
		 * non-null nested arguments. Building even one element needs a short chain of constructor
		 * calls, traced at UserPeriodCardListBean and UserShoppingBagListBean below.
		 */
		var userPeriodCardList: List<UserPeriodCardListBean>? = null
		var userShoppingBagList: List<UserShoppingBagListBean>? = null
		var version: Int = 0
		var wechatAuthDatetime: String? = null
		var wechatOpenId: String? = null
		var weight: Int = 0

    /**
     * Nested, not inner, so it is created as UpDataUserRequestModel.UserInfoBean() without an
     * outer instance. Every counter and integral total is an Int starting at 0, and nothing here
     * recomputes them. brandCollectionNumber therefore stays 0 even when the outer
     * userBrandCollectionList holds items, until a caller sets it.
     */
    class UserInfoBean {
			var activeFlag: String? = null
			var brandCollectionNumber: Int = 0
			var brandNewsCollectionNumber: Int = 0
			var brandNewsCommentNumber: Int = 0
			var changeRentIntegral: Int = 0
			var commidityCollectionNumber: Int = 0
			var communityPraiseIntegral: Int = 0
			var continueRentIntegral: Int = 0
			var createBy: Int = 0
			var createDatetime: String? = null
			/**
			 * freezedQuota, totalQuota and usableQuota are three separate Int fields, and no code
			 * derives one from another. A caller that changes one must update the others itself if
			 * they are meant to agree: with totalQuota 10 and freezedQuota 3, usableQuota stays
			 * whatever it was until it is assigned.
			 */
			var freezedQuota: Int = 0
			var historyTotalIntegral: Int = 0
			var id: Int = 0
			var invitedUserBuyPeriodCardNumber: Int = 0
			var invitedUserPlacePurchaseNumber: Int = 0
			var invitedUserRegisterNumber: Int = 0
			var loginDatetime: String? = null
			var orderProfitIntegral: Int = 0
			var periodCardHoldFlag: String? = null
			var postCommentIntegral: Int = 0
			var shareProfitIntegral: Int = 0
			/**
			 * totalDeposit and totalIntegral are not summed from the outer userDepositList or
			 * userIntegralList. Each element of those lists carries its own totalDeposit or
			 * totalIntegral, and nothing copies any of them into this object.
			 */
			var totalDeposit: Int = 0
			var totalIntegral: Int = 0
			var totalQuota: Int = 0
			var updateBy: Int = 0
			var updateDatetime: String? = null
			var usableQuota: Int = 0
			var version: Int = 0
	}

	/**
	 * One address entry. userId is only an Int reference; no property points back to the owning
	 * UpDataUserRequestModel, so moving an entry to another user means changing userId by hand.
	 * defaultFlag is a free String with no check, so several entries in one list can carry the
	 * same flag value.
	 */
	class UserAddressListBean {
			var activeFlag: String? = null
			var address: String? = null
			var commonAreaId: Int = 0
			var createBy: Int = 0
			var createDatetime: String? = null
			var defaultFlag: String? = null
			var id: Int = 0
			var mobile: String? = null
			var name: String? = null
			var phone: String? = null
			var updateBy: Int = 0
			var updateDatetime: String? = null
			var userId: Int = 0
			var version: Int = 0
			var zipCode: String? = null
	}

    /**
     * Uses type inference (= 0 makes a property Int) instead of explicit types, and behaves the
     * same as the explicitly typed classes above. The bank details sit in a nested object, so
     * reading the bank's name takes a null-safe step: card.commonBank?.name.
     */
    class UserBankCardListBean {
        var activeFlag: String? = null
        var bankCardNo: String? = null
        var commonBank: CommonBankBean? = null
        /**
         * commonBankId is not read from commonBank. A card built with commonBank set still reports
         * commonBankId 0 until the id is assigned separately.
         */
        var commonBankId = 0
        var createBy = 0
        var createDatetime: String? = null
        var id = 0
        var reserveMobile: String? = null
        var type: String? = null
        var updateBy = 0
        var updateDatetime: String? = null
        var userId = 0
        var version = 0

        /**
         * Referenced from outside as UpDataUserRequestModel.UserBankCardListBean.CommonBankBean.
         * The quota fields are Int defaulting to 0, so a missing limit and a zero limit cannot be
         * told apart here. Code that applies these limits needs to know how the values were filled
         * before reading 0 as a real limit.
         */
        class CommonBankBean {
            var activeFlag: String? = null
            var code: String? = null
            var createBy = 0
            var createDatetime: String? = null
            var creditCardOneDayQuota = 0
            var creditCardSingleQuota = 0
            var creditCardSrc: String? = null
            var depositCardOneDayQuota = 0
            var depositCardSingleQuota = 0
            var depositCardSrc: String? = null
            var id = 0
            var logoSrc: String? = null
            var name: String? = null
            var servicePhone: String? = null
            var shortName: String? = null
            var transferQuota = 0
            var updateBy = 0
            var updateDatetime: String? = null
            var version = 0
        }
    }

    /**
     * A brand the user has collected. The entry holds the link ids (userId, commodityBrandId) and,
     * optionally, the full brand object. That brand nests its own news list, whose items nest
     * commodities and comments, so a full instance can be several levels deep, and walking it
     * needs a null check at every ?-typed step.
     */
    class UserBrandCollectionListBean {
        var activeFlag: String? = null
        var commodityBrand: CommodityBrandBeanXX? = null
        var commodityBrandId = 0
        var createBy = 0
        var createDatetime: String? = null
        var id = 0
        var updateBy = 0
        var updateDatetime: String? = null
        var userId = 0
        var version = 0

        /**
         * Brand record. labelIds is a single String rather than a list, so splitting it into
         * separate ids happens outside this class. sort is a String while hotSort is an Int, so
         * ordering brands by sort is lexical: "10" comes before "9".
         */
        class CommodityBrandBeanXX {
            var activeFlag: String? = null
            var availableFlag: String? = null
            var code: String? = null
            var commodityBrandInfo: CommodityBrandInfoBean? = null
            var commodityBrandInfoId = 0
            /**
             * The declaration continues on the next line. Like the other list properties, it is
             * nullable and starts as null.
             */
            var commodityBrandNewsList: List<CommodityBrandNewsListBean>? =
                null
            var country: String? = null
            var createBy = 0
            var createDatetime: String? = null
            var hotSort = 0
            var id = 0
            var introduce: String? = null
            var labelIds: String? = null
            var logoSrc: String? = null
            var nameCn: String? = null
            var nameEn: String? = null
            var sort: String? = null
            var src: String? = null
            var updateBy = 0
            var updateDatetime: String? = null
            var version = 0

            /**
             * Brand statistics. collectionNumber is a plain counter that nothing here increments
             * when a collection entry is added.
             */
            class CommodityBrandInfoBean {
                var activeFlag: String? = null
                var collectionNumber = 0
                var createBy = 0
                var createDatetime: String? = null
                var id = 0
                var updateBy = 0
                var updateDatetime: String? = null
                var version = 0
            }

            /**
             * One news item of a brand. It holds the id of its info record and the record itself,
             * a list of related commodities and a list of user comments. commodityIds is a String
             * and is not parsed into relativeCommodityList, so the two can disagree.
             */
            class CommodityBrandNewsListBean {
                var activeFlag: String? = null
                /**
                 * The type named here, CommodityBrandBean, is declared below with no body, so an
                 * instance assigned here carries no properties. A news item's brand data has to
                 * come from commodityBrandId or from the enclosing brand object.
                 */
                var commodityBrand: CommodityBrandBean? =
                    null
                var commodityBrandId = 0
                var commodityBrandNewsInfo: CommodityBrandNewsInfoBean? = null
                var commodityBrandNewsInfoId = 0
                var commodityIds: String? = null
                var content: String? = null
                var createBy = 0
                var createDatetime: String? = null
                var id = 0
                var publishDatetime: String? = null
                var publishFlag: String? = null
                var relativeCommodityList: List<RelativeCommodityListBean>? = null
                var src: String? = null
                var subTitle: String? = null
                var title: String? = null
                var updateBy = 0
                var updateDatetime: String? = null
                var userBrandNewsCommentList: List<UserBrandNewsCommentListBean>? = null
                var version = 0

                class CommodityBrandBean

                /**
                 * Per-news counters. collectionNumber and commentNumber are not derived from the
                 * size of userBrandNewsCommentList, so a news item holding three comments can
                 * still report commentNumber 0.
                 */
                class CommodityBrandNewsInfoBean {
                    var activeFlag: String? = null
                    var collectionNumber = 0
                    var commentNumber = 0
                    var createBy = 0
                    var createDatetime: String? = null
                    var id = 0
                    var updateBy = 0
                    var updateDatetime: String? = null
                    var version = 0
                }

                /**
                 * A commodity linked to a news item. Its nested types are declared before its own
                 * properties; Kotlin resolves nested class names regardless of order, so the
                 * properties further down can use them. CommodityBrandBeanX has an empty body, so
                 * the commodityBrand property below records only whether an object is present.
                 */
                class RelativeCommodityListBean {
                    class CommodityBrandBeanX {

                    }

                    class CommodityCategoryBean {
                        var activeFlag: String? = null
                        var code: String? = null
                        var createBy: Int = 0
                        var createDatetime: String? = null

                        var id: Int = 0
                        var name: String? = null
                        var sort: Int = 0
                        var updateBy: Int = 0
                        var updateDatetime: String? = null
                        var version: Int = 0

                    }

                    /**
                     * Rental details. rentPrice is an Int and rentCycle a String, so any
                     * price-per-period calculation must interpret rentCycle outside this class.
                     * marketPrice on the commodity is a separate Int, and nothing compares the
                     * two.
                     */
                    class CommodityInfoBean {
                        var activeFlag: String? = null
                        var collectionNumber: Int = 0
                        var createBy: Int = 0
                        var createDatetime: String? = null
                        var freezedQuota: Int = 0
                        var id: Int = 0
                        var postNumber: Int = 0
                        var rentCycle: String? = null
                        var rentPrice: Int = 0
                        var shelveStatus: String? = null
                        var updateBy: Int = 0
                        var updateDatetime: String? = null
                        var version: Int = 0

                    }

                    /**
                     * Join between a commodity and a label. The pair of ids is the link, and the
                     * commodity and commodityLabel objects are optional expansions. CommodityBean
                     * is declared with no body, so the commodity object here holds nothing, and
                     * commodityId is what identifies the commodity.
                     */
                    class CommodityLabelRelationListBean {
                        var activeFlag: String? = null
                        var commodity: CommodityBean? = null
                        var commodityId: Int = 0
                        var commodityLabel: CommodityLabelBean? = null
                        var commodityLabelId: Int = 0
                        var createBy: Int = 0
                        var createDatetime: String? = null

                        var id: Int = 0
                        var updateBy: Int = 0
                        var updateDatetime: String? = null
                        var version: Int = 0

                        class CommodityLabelBean {
                            var activeFlag: String? = null
                            var code: String? = null
                            var createBy: Int = 0
                            var createDatetime: String? = null
                            var description: String? = null
                            var id: Int = 0
                            var name: String? = null
                            var updateBy: Int = 0
                            var updateDatetime: String? = null
                            var version: Int = 0

                        }

                        class CommodityBean
                    }

                    class CommoditySizeCutlineBean {
                        var activeFlag: String? = null
                        var createBy: Int = 0
                        var createDatetime: String? = null
                        var description: String? = null
                        var id: Int = 0
                        var name: String? = null

                        var src: String? = null
                        var updateBy: Int = 0
                        var updateDatetime: String? = null
                        var version: Int = 0

                    }

                    /**
                     * These are the commodity's own properties. The ids (commodityBrandId,
                     * commodityCategoryId, commodityInfoId, commoditySizeCutlineId) sit beside the
                     * nested objects but are not filled from them, and weight here is separate
                     * from the weight field of the outer user.
                     */
                    var activeFlag: String? = null
                    var color: String? = null
                    var commodityBrand: CommodityBrandBeanX? = null
                    var commodityBrandId: Int = 0
                    var commodityCategory: CommodityCategoryBean? = null
                    var commodityCategoryId: Int = 0
                    var commodityInfo: CommodityInfoBean? = null
                    var commodityInfoId: Int = 0
                    var commoditySizeCutline: CommoditySizeCutlineBean? = null
                    var commoditySizeCutlineId: Int = 0
                    var createBy: Int = 0
                    var createDatetime: String? = null
                    var description: String? = null

                    var id: Int = 0
                    var introduction: String? = null
                    var marketPrice: Int = 0
                    var model: String? = null
                    var name: String? = null
                    var recommendDescription: String? = null
                    var rfidCode: String? = null
                    var series: String? = null
                    var sku: String? = null

                    var src: String? = null
                    var updateBy: Int = 0
                    var updateDatetime: String? = null
                    var version: Int = 0
                    var weight: Int = 0

                    /**
                     * Unlike the sibling list fields, this one is declared with the Java
                     * collection interface rather than Kotlin's List. Keep that in mind when
                     * assigning a Kotlin list to it or reading it with Kotlin collection
                     * functions.
                     */
                    var commodityLabelRelationList: java.util.List<CommodityLabelRelationListBean>? = null

                }

                /**
                 * A user's comment on a news item. commodityBrandNewsId repeats the id of the
                 * enclosing news item but is not set from it. UserBean has no body, so user
                 * carries no user data, and userId is the only way to identify the author.
                 */
                class UserBrandNewsCommentListBean {

                    class UserBean

                    var activeFlag: String? = null
                    var comment: String? = null
                    var commodityBrandNewsId: Int = 0
                    var createBy: Int = 0
                    var createDatetime: String? = null

                    var id: Int = 0
                    var updateBy: Int = 0
                    var updateDatetime: String? = null
                    var user: UserBean? = null
                    var userId: Int = 0
                    var version: Int = 0

                }

            }
        }
    }

    /**
     * A news item the user has collected, with the same id-plus-object shape as the brand
     * collection above. The news object belongs to a separate class tree with its own suffixed
     * names, so objects from the tree under UserBrandCollectionListBean cannot be assigned here.
     */
    class UserBrandNewsCollectionListBean {
        var activeFlag: String? = null
        var commodityBrandNews: CommodityBrandNewsBean? = null
        var commodityBrandNewsId: Int = 0
        var createBy: Int = 0
        var createDatetime: String? = null
        var id: Int = 0
        var updateBy: Int = 0
        var updateDatetime: String? = null
        var userId: Int = 0
        var version: Int = 0

        /**
         * The first four properties are public vars; the remaining ones are private vals with
         * fixed initializers. Kotlin generates no accessors for private properties, so only code
         * inside this class can reach them.
         */
        class CommodityBrandNewsBean {

            var activeFlag: String? = null
            var commodityBrand: CommodityBrandBeanXXX? = null
            var commodityBrandId: Int = 0
            var commodityBrandNewsInfo: CommodityBrandNewsInfoBeanX? = null
            private val commodityBrandNewsInfoId: Int = 0
            private val commodityIds: String? = null
            private val content: String? = null
            private val createBy: Int = 0
            private val createDatetime: String? = null

            private val id: Int = 0
            private val publishDatetime: String? = null
            private val publishFlag: String? = null
            private val src: String? = null
            private val subTitle: String? = null
            private val title: String? = null
            private val updateBy: Int = 0
            private val updateDatetime: String? = null
            private val version: Int = 0
            private val relativeCommodityList: java.util.List<RelativeCommodityListBeanX>? = null
            private val userBrandNewsCommentList: java.util.List<UserBrandNewsCommentListBeanX>? = null

            /**
             * Brand record in Java-bean style. Fields are private and exposed through explicit
             * getX/setX functions instead of Kotlin properties, so callers write brand.getNameEn()
             * and brand.setNameEn(value) rather than brand.nameEn. Each function reads or writes
             * its field directly, with no check and no copy.
             */
            class CommodityBrandBeanXXX {
                private var activeFlag: String? = null
                private var availableFlag: String? = null
                private var code: String? = null
                private var commodityBrandInfo: CommodityBrandInfoBeanX? = null
                private var commodityBrandInfoId = 0
                /**
                 * CommodityBrandNewsListBeanX and CommodityBrandInfoBeanX are declared below with
                 * no body, so the items of this list and the commodityBrandInfo object carry no
                 * data.
                 */
                private var commodityBrandNewsList: List<CommodityBrandNewsListBeanX>? = null
                private var country: String? = null
                private var createBy = 0
                private var createDatetime: String? = null
                private var hotSort = 0
                private var id = 0
                private var introduce: String? = null
                private var labelIds: String? = null
                private var logoSrc: String? = null
                private var nameCn: String? = null
                private var nameEn: String? = null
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
                 * The setter stores the reference it is given. If the caller passes a MutableList
                 * and later adds to it, getCommodityBrandNewsList() returns that same list and
                 * shows the change.
                 */
                fun setCommodityBrandNewsList(commodityBrandNewsList: List<CommodityBrandNewsListBeanX>?) {
                    this.commodityBrandNewsList = commodityBrandNewsList
                }

                class CommodityBrandInfoBeanX

                class CommodityBrandNewsListBeanX
            }

            /**
             * Uses the same accessor style as the brand class above, for the news item's counters.
             * commentNumber and collectionNumber change only through setCommentNumber and
             * setCollectionNumber and are never derived from a comment or collection list.
             */
            class CommodityBrandNewsInfoBeanX {
                private var activeFlag: String? = null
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

   /**
    * Despite its shallow indentation, this class is nested inside CommodityBrandNewsBean, not at
    * file level. From outside it is
    * UpDataUserRequestModel.UserBrandNewsCollectionListBean.CommodityBrandNewsBean.RelativeCommodityListBeanX.
    * Its properties are all public vars.
    */
   class RelativeCommodityListBeanX {
    var id: Int = 0
    var name: String? = null
    var color: String? = null
    var model: String? = null
    var sku: String? = null
    var description: String? = null
    var weight: Int = 0
    var marketPrice: Int = 0
    var series: String? = null
    var rfidCode: String? = null
    var recommendDescription: String? = null
    var introduction: String? = null
    var src: String? = null
    var activeFlag: String? = null
    var createBy: Int = 0
    var createDatetime: String? = null
    var updateBy: Int = 0
    var updateDatetime: String? = null
    var version: Int = 0
    var commoditySizeCutlineId: Int = 0
    var commoditySizeCutline: CommoditySizeCutlineBeanX? = null
    var commodityInfoId: Int = 0
    var commodityInfo: CommodityInfoBeanX? = null
    var commodityBrandId: Int = 0
    var commodityBrand: CommodityBrandBeanXXXX? = null
    var commodityCategoryId: Int = 0
    var commodityCategory: CommodityCategoryBeanX? = null
    /**
     * This list uses Kotlin's read-only List interface, so adding a label relation means assigning
     * a new list rather than mutating through this property.
     */
    var commodityLabelRelationList: List<CommodityLabelRelationListBeanX>? = null

    class CommoditySizeCutlineBeanX {
     var id: Int = 0
     var name: String? = null
     var src: String? = null
     var description: String? = null
     var activeFlag: String? = null
     var createBy: Int = 0
     var createDatetime: String? = null
     var updateBy: Int = 0
     var updateDatetime: String? = null
     var version: Int = 0
    }

    class CommodityInfoBeanX {
     var id: Int = 0
     var collectionNumber: Int = 0
     var postNumber: Int = 0
     var rentPrice: Int = 0
     var rentCycle: String? = null
     var freezedQuota: Int = 0
     var shelveStatus: String? = null
     var activeFlag: String? = null
     var createBy: Int = 0
     var createDatetime: String? = null
     var updateBy: Int = 0
     var updateDatetime: String? = null
     var version: Int = 0
    }

    /**
     * Brand shape for related commodities. CommodityBrandInfoBeanXX and
     * CommodityBrandNewsListBeanXX have empty bodies, so commodityBrandInfo and the news list
     * items here hold no properties.
     */
    class CommodityBrandBeanXXXX {
     var id: Int = 0
     var code: String? = null
     var nameEn: String? = null
     var nameCn: String? = null
     var logoSrc: String? = null
     var src: String? = null
     var country: String? = null
     var introduce: String? = null
     var labelIds: String? = null
     var hotSort: Int = 0
     var sort: String? = null
     var activeFlag: String? = null
     var availableFlag: String? = null
     var commodityBrandInfoId: Int = 0
     var commodityBrandInfo: CommodityBrandInfoBeanXX? = null
     var createBy: Int = 0
     var createDatetime: String? = null
     var updateBy: Int = 0
     var updateDatetime: String? = null
     var version: Int = 0
     var commodityBrandNewsList: List<CommodityBrandNewsListBeanXX>? = null

     class CommodityBrandInfoBeanXX {

     }

     class CommodityBrandNewsListBeanXX {

     }
    }

    class CommodityCategoryBeanX {
     var id: Int = 0
     var code: String? = null
     var name: String? = null
     var sort: Int = 0
     var activeFlag: String? = null
     var createBy: Int = 0
     var createDatetime: String? = null
     var updateBy: Int = 0
     var updateDatetime: String? = null
     var version: Int = 0
    }

    /**
     * Label link. commodity points at CommodityBeanX, which declares no members, so only
     * commodityId identifies the commodity. commodityLabel carries the label's code, name and
     * description.
     */
    class CommodityLabelRelationListBeanX {
     var id: Int = 0
     var commodityId: Int = 0
     var commodityLabelId: Int = 0
     var activeFlag: String? = null
     var commodity: CommodityBeanX? = null
     var commodityLabel: CommodityLabelBeanX? = null
     var createBy: Int = 0
     var createDatetime: String? = null
     var updateBy: Int = 0
     var updateDatetime: String? = null
     var version: Int = 0

     class CommodityBeanX {

     }

     class CommodityLabelBeanX {
      var id: Int = 0
      var code: String? = null
      var name: String? = null
      var description: String? = null
      var activeFlag: String? = null
      var createBy: Int = 0
      var createDatetime: String? = null
      var updateBy: Int = 0
      var updateDatetime: String? = null
      var version: Int = 0
     }
    }
   }

            /**
             * Comment record under the collected news item. UserBeanX has no body, so userId is
             * the only author reference.
             */
            class UserBrandNewsCommentListBeanX {

                var activeFlag: String? = null
                var comment: String? = null
                var commodityBrandNewsId: Int = 0
                var createBy: Int = 0
                var createDatetime: String? = null
                var id: Int = 0
                var updateBy: Int = 0
                var updateDatetime: String? = null
                var user: UserBeanX? = null
                var userId: Int = 0
                var version: Int = 0

                class UserBeanX
            }
        }
    }

    /**
     * A commodity the user has collected. The commodity type mixes plain classes (the brand) with
     * data classes (category, info, size chart, label relation). Some nested parts are created
     * empty and filled later, while others need every constructor argument at once.
     */
    class UserCommodityCollectionListBean {

        var activeFlag: String? = null
        var commodity: CommodityBeanXXX? = null
        var commodityId: Int = 0
        var createBy: Int = 0
        var createDatetime: String? = null
        var id: Int = 0
        var updateBy: Int = 0
        var updateDatetime: String? = null
        var userId: Int = 0
        var version: Int = 0


        /**
         * Every nested object property here is nullable and defaults to null, so a fresh
         * CommodityBeanXXX() is valid with no parts set. The parts are filled in only when a
         * caller assigns them.
         */
        class CommodityBeanXXX {

            var activeFlag: String? = null
            var color: String? = null
            var commodityBrand: CommodityBrandBeanXXXXXX? = null
            var commodityBrandId: Int = 0
            /**
             * The category, info and size-chart types are data classes without defaults, declared
             * further down, so assigning one requires every field. For example,
             * CommodityCategoryBeanXX(null, null, 0, null, 7, null, 0, 0, null, 0) maps
             * positionally to a category with id 7 and all else empty or zero.
             */
            var commodityCategory: CommodityCategoryBeanXX? = null
            var commodityCategoryId: Int = 0
            var commodityInfo: CommodityInfoBeanXX? = null
            var commodityInfoId: Int = 0
            var commoditySizeCutline: CommoditySizeCutlineBeanXX? = null
            var commoditySizeCutlineId: Int = 0
            var createBy: Int = 0
            var createDatetime: String? = null
            var description: String? = null
            var id: Int = 0
            var introduction: String? = null
            var marketPrice: Int = 0
            var model: String? = null
            var name: String? = null
            var recommendDescription: String? = null
            var rfidCode: String? = null
            var series: String? = null
            var sku: String? = null
            var src: String? = null
            var updateBy: Int = 0
            var updateDatetime: String? = null
            var version: Int = 0
            var weight: Int = 0
            var commodityLabelRelationList: List<CommodityLabelRelationListBeanXX>? = null

            /**
             * Brand with its own news list. As in the other brand classes, sort is a String
             * compared lexically and hotSort is an Int.
             */
            class CommodityBrandBeanXXXXXX {

                var activeFlag: String? = null
                var availableFlag: String? = null
                var code: String? = null
                var commodityBrandInfo: CommodityBrandInfoBeanXXX? = null
                var commodityBrandInfoId: Int = 0
                var country: String? = null
                var createBy: Int = 0
                var createDatetime: String? = null
                var hotSort: Int = 0
                var id: Int = 0
                var introduce: String? = null
                var labelIds: String? = null
                var logoSrc: String? = null
                var nameCn: String? = null
                var nameEn: String? = null
                var sort: String? = null
                var src: String? = null
                var updateBy: Int = 0
                var updateDatetime: String? = null
                var version: Int = 0
                var commodityBrandNewsList: List<CommodityBrandNewsListBeanXXX>? = null

                class CommodityBrandInfoBeanXXX {

                    var activeFlag: String? = null
                    var collectionNumber: Int = 0
                    var createBy: Int = 0
                    var createDatetime: String? = null
                    var id: Int = 0
                    var updateBy: Int = 0
                    var updateDatetime: String? = null
                    var version: Int = 0

                }

                /**
                 * News list item. Three of its nested types (CommodityBrandBeanXXXXX,
                 * CommodityBrandNewsInfoBeanXX, RelativeCommodityListBeanXX) are declared with no
                 * body, so commodityBrand, commodityBrandNewsInfo and the relative commodity items
                 * carry no data. The ids beside them are the usable references.
                 */
                class CommodityBrandNewsListBeanXXX {

                    var activeFlag: String? = null
                    var commodityBrand: CommodityBrandBeanXXXXX? = null
                    var commodityBrandId: Int = 0
                    var commodityBrandNewsInfo: CommodityBrandNewsInfoBeanXX? = null
                    var commodityBrandNewsInfoId: Int = 0
                    var commodityIds: String? = null
                    var content: String? = null
                    var createBy: Int = 0
                    var createDatetime: String? = null
                    var id: Int = 0
                    var publishDatetime: String? = null
                    var publishFlag: String? = null
                    var src: String? = null
                    var subTitle: String? = null
                    var title: String? = null
                    var updateBy: Int = 0
                    var updateDatetime: String? = null
                    var version: Int = 0
                    var relativeCommodityList: List<RelativeCommodityListBeanXX>? = null
                    var userBrandNewsCommentList: List<UserBrandNewsCommentListBeanXX>? = null

                    class CommodityBrandBeanXXXXX

                    class CommodityBrandNewsInfoBeanXX

                    class RelativeCommodityListBeanXX

                    class UserBrandNewsCommentListBeanXX {

                        var activeFlag: String? = null
                        var comment: String? = null
                        var commodityBrandNewsId: Int = 0
                        var createBy: Int = 0
                        var createDatetime: String? = null
                        var id: Int = 0
                        var updateBy: Int = 0
                        var updateDatetime: String? = null
                        var userId: Int = 0
                        var version: Int = 0
                        var user: UserBeanXX? = null

                        class UserBeanXX
                    }
                }
            }

            /**
             * Data class with no default values, so it has no no-argument constructor and every
             * argument must be passed. Kotlin generates equals, hashCode, toString, copy and
             * componentN from the ten parameters. Two categories with the same ten values compare
             * equal, and copy(sort = 2) returns a new instance with only sort changed.
             */
            data class CommodityCategoryBeanXX(
                var activeFlag: String?,
                var code: String?,
                var createBy: Int,
                var createDatetime: String?,
                var id: Int,
                var name: String?,
                var sort: Int,
                var updateBy: Int,
                var updateDatetime: String?,
                var version: Int
            )

            /**
             * Follows the same construction rule as the category above. copy(rentPrice = 120)
             * leaves freezedQuota, rentCycle and every other field as they were, so keeping
             * related values consistent falls to the caller.
             */
            data class CommodityInfoBeanXX(
                var activeFlag: String?,
                var collectionNumber: Int,
                var createBy: Int,
                var createDatetime: String?,
                var freezedQuota: Int,
                var id: Int,
                var postNumber: Int,
                var rentCycle: String?,
                var rentPrice: Int,
                var shelveStatus: String?,
                var updateBy: Int,
                var updateDatetime: String?,
                var version: Int
            )

            /**
             * Equality compares every field, including updateDatetime, so two records of the same
             * size chart with different update times are not equal.
             */
            data class CommoditySizeCutlineBeanXX(
                var activeFlag: String?,
                var createBy: Int,
                var createDatetime: String?,
                var description: String?,
                var id: Int,
                var name: String?,
                var src: String?,
                var updateBy: Int,
                var updateDatetime: String?,
                var version: Int
            )

            /**
             * equals and hashCode cover only the constructor parameters. commodity is typed
             * CommodityBeanXX, a plain class with no members that does not override equals, so it
             * compares by identity. Two relations with identical ids and labels but separately
             * created CommodityBeanXX objects are therefore not equal; with both commodity values
             * null, they are.
             */
            data class CommodityLabelRelationListBeanXX(
                var activeFlag: String?,
                var commodity: CommodityBeanXX?,
                var commodityId: Int,
                var commodityLabel: CommodityLabelBeanXX?,
                var commodityLabelId: Int,
                var createBy: Int,
                var createDatetime: String?,
                var id: Int,
                var updateBy: Int,
                var updateDatetime: String?,
                var version: Int
            ) {
                class CommodityBeanXX

                // A label data class nested in the relation. Because it compares by value, the
                // commodityLabel part of the relation's equals works on field contents, unlike the
                // commodity part.
                data class CommodityLabelBeanXX(
                    var activeFlag: String?,
                    var code: String?,
                    var createBy: Int,
                    var createDatetime: String?,
                    var description: String?,
                    var id: Int,
                    var name: String?,
                    var updateBy: Int,
                    var updateDatetime: String?,
                    var version: Int
                )
            }

        }
    }

    /**
     * Deposit entry as a data class with no defaults, so all fifteen arguments are required,
     * including userPay, which must be passed explicitly even when null. operateDeposit and
     * totalDeposit are independent: an entry with operateDeposit 50 following one with
     * totalDeposit 100 holds 150 only if the caller sets it.
     */
    data class UserDepositListBean(
        var activeFlag: String?,
        var createBy: Int,
        var createDatetime: String?,
        var description: String?,
        var id: Int,
        var operateDeposit: Int,
        var operateType: String?,
        var serialNo: String?,
        var totalDeposit: Int,
        var updateBy: Int,
        var updateDatetime: String?,
        var userId: Int,
        var userPay: UserPayBean?,
        var userPayId: Int,
        var version: Int
    ) {
        /**
         * Payment record. Every argument is required here too, down to CommonBankBeanX. A fully
         * populated deposit therefore takes four nested constructor calls (deposit, payment, card,
         * bank), while passing null for userBankCard or commonBank ends the chain early.
         */
        data class UserPayBean(
            var activeFlag: String?,
            var businessId: Int,
            var businessType: String?,
            var createBy: Int,
            var createDatetime: String?,
            var id: Int,
            var memo: String?,
            var payAmount: Int,
            var payChannel: String?,
            var payTradeNo: String?,
            var serialNo: String?,
            var updateBy: Int,
            var updateDatetime: String?,
            var userBankCard: UserBankCardBean?,
            var userBankCardId: Int,
            var userId: Int,
            var version: Int
        ) {
            /**
             * Holds the same fields as UserBankCardListBean but is a separate data class type. An
             * instance of one cannot be assigned where the other is expected, and converting
             * between them means copying field by field.
             */
            data class UserBankCardBean(
                var activeFlag: String?,
                var bankCardNo: String?,
                var commonBank: CommonBankBeanX?,
                var commonBankId: Int,
                var createBy: Int,
                var createDatetime: String?,
                var id: Int,
                var reserveMobile: String?,
                var type: String?,
                var updateBy: Int,
                var updateDatetime: String?,
                var userId: Int,
                var version: Int
            ) {
                data class CommonBankBeanX(
                    var activeFlag: String?,
                    var code: String?,
                    var createBy: Int,
                    var createDatetime: String?,
                    var creditCardOneDayQuota: Int,
                    var creditCardSingleQuota: Int,
                    var creditCardSrc: String?,
                    var depositCardOneDayQuota: Int,
                    var depositCardSingleQuota: Int,
                    var depositCardSrc: String?,
                    var id: Int,
                    var logoSrc: String?,
                    var name: String?,
                    var servicePhone: String?,
                    var shortName: String?,
                    var transferQuota: Int,
                    var updateBy: Int,
                    var updateDatetime: String?,
                    var version: Int
                )
            }
        }
    }

    /**
     * All four properties are val and non-null String, so an Address must be created with four
     * non-null strings and cannot change afterwards. copy(street = ...) produces a changed copy
     * instead.
     */
    data class Address(
        val city: String,
        val province: String,
        val region: String,
        val street: String
    )

    /**
     * Every parameter has a default, so Target() is valid and yields id 0 with both strings
     * non-null. The types are still nullable, so null can be passed explicitly, and readers must
     * handle both null and the default.
     */
    data class Target(
        var type: String?="",
        var code: String?="",
        var id: Int=0
    )
    /**
     * Only activeFlag lacks a default, so the shortest valid call is UserIntegralListBean(null).
     * operateIntegral and totalIntegral are independent numbers, and nothing adds one to the
     * other.
     */
    data class UserIntegralListBean(
        var activeFlag: String?,
        var createBy: Int=0,
        var createDatetime: String?="",
        var description: String?="",
        var id: Int=0,
        var operateIntegral: Int=0,
        var operateType: String?="",
        var totalIntegral: Int=0,
        var updateBy: Int=0,
        var updateDatetime: String?="",
        var userId: Int=0,
        var version: Int=0
    )
    /**
     * activeFlag, marketingPeriodCardCategory and userPay have no defaults, and userPay is
     * non-null. The shortest valid construction is therefore UserPeriodCardListBean(activeFlag =
     * null, marketingPeriodCardCategory = null, userPay = UserPayBeanX(userBankCard =
     * UserBankCardBeanX(commonBank = CommonBankBeanXX()))). CommonBankBeanXX has a default for
     * every parameter, which ends the chain.
     */
    data class UserPeriodCardListBean(
        var activeFlag: String?,
        var createBy: Int=0,
        var createDatetime: String?="",
        var description: String?="",
        var endDatetime: String?="",
        var freezedQuota: Int=0,
        var id: Int=0,
        var marketingPeriodCardCategory: MarketingPeriodCardCategoryBean?,
        var marketingPeriodCardCategoryId: Int=0,
        var origin: String?="",
        var payAmount: Int=0,
        var serialNo: String?="",
        var sort: Int=0,
        var startDatetime: String?="",
        var status: String?="",
        var totalQuota: Int=0,
        var transferFromUserId: Int=0,
        var transferToUserId: Int=0,
        var updateBy: Int=0,
        var updateDatetime: String?="",
        var usableQuota: Int=0,
        var userId: Int=0,
        var userPay: UserPayBeanX,
        var userPayId: Int=0,
        var version: Int=0
    ) {
        // Every parameter has a default, so MarketingPeriodCardCategoryBean() is valid. price,
        // quota and validDayNumber start at 0, and validSrc and invalidSrc are plain strings with
        // no check.
        data class MarketingPeriodCardCategoryBean(
            var activeFlag: String?="",
            var createBy: Int=0,
            var createDatetime: String?="",
            var description: String?="",
            var id: Int=0,
            var invalidSrc: String?="",
            var name: String?="",
            var needDepositFlag: String?="",
            var price: Int=0,
            var quota: Int=0,
            var type: String?="",
            var updateBy: Int=0,
            var updateDatetime: String?="",
            var validDayNumber: Int=0,
            var validSrc: String?="",
            var version: Int=0
        )
        // Payment for a period card. Unlike UserPayBean in the deposit tree, userBankCard here is
        // non-null with no default, so a payment cannot be built without a card object.
        data class UserPayBeanX(
            var activeFlag: String?="",
            var businessId: Int=0,
            var businessType: String?="",
            var createBy: Int=0,
            var createDatetime: String?="",
            var id: Int=0,
            var memo: String?="",
            var payAmount: Int=0,
            var payChannel: String?="",
            var payTradeNo: String?="",
            var serialNo: String?="",
            var updateBy: Int=0,
            var updateDatetime: String?="",
            var userBankCard: UserBankCardBeanX,
            var userBankCardId: Int=0,
            var userId: Int=0,
            var version: Int=0
        ) {
            /**
             * commonBank is likewise required and non-null. Its type, CommonBankBeanXX, has a
             * default for every field, so CommonBankBeanXX() satisfies it.
             */
            data class UserBankCardBeanX(
                var activeFlag: String?="",
                var bankCardNo: String?="",
                var commonBank: CommonBankBeanXX,
                var commonBankId: Int=0,
                var createBy: Int=0,
                var createDatetime: String?="",
                var id: Int=0,
                var reserveMobile: String?="",
                var type: String?="",
                var updateBy: Int=0,
                var updateDatetime: String?="",
                var userId: Int=0,
                var version: Int=0
            ) {
                data class CommonBankBeanXX(
                    var activeFlag: String?="",
                    var code: String?="",
                    var createBy: Int=0,
                    var createDatetime: String?="",
                    var creditCardOneDayQuota: Int=0,
                    var creditCardSingleQuota: Int=0,
                    var creditCardSrc: String?="",
                    var depositCardOneDayQuota: Int=0,
                    var depositCardSingleQuota: Int=0,
                    var depositCardSrc: String?="",
                    var id: Int=0,
                    var logoSrc: String?="",
                    var name: String?="",
                    var servicePhone: String?="",
                    var shortName: String?="",
                    var transferQuota: Int=0,
                    var updateBy: Int=0,
                    var updateDatetime: String?="",
                    var version: Int=0
                )
            }
        }
    }
    /**
     * Shopping bag entry. size is a free String, and commodity is required and non-null, so each
     * entry needs a fully constructed CommodityBeanXXXXX.
     */
    data class UserShoppingBagListBean(
        var activeFlag: String?="",
        var commodity: CommodityBeanXXXXX,
        var commodityId: Int=0,
        var createBy: Int=0,
        var createDatetime: String?="",
        var id: Int=0,
        var size: String?="",
        var updateBy: Int=0,
        var updateDatetime: String?="",
        var userId: Int=0,
        var version: Int=0
    ) {
        /**
         * commodityBrand, commodityCategory, commodityInfo and commoditySizeCutline are non-null
         * with no defaults. Their types are plain classes with no-argument constructors, so the
         * minimal call is CommodityBeanXXXXX(commodityBrand = CommodityBrandBeanXXXXXXXX(),
         * commodityCategory = CommodityCategoryBeanXXX(), commodityInfo = CommodityInfoBeanXXX(),
         * commoditySizeCutline = CommoditySizeCutlineBeanXXX()).
         */
        data class CommodityBeanXXXXX(
            var activeFlag: String?="",
            var color: String?="",
            var commodityBrand: CommodityBrandBeanXXXXXXXX,
            var commodityBrandId: Int=0,
            var commodityCategory: CommodityCategoryBeanXXX,
            var commodityCategoryId: Int=0,
            var commodityInfo: CommodityInfoBeanXXX,
            var commodityInfoId: Int=0,
            var commodityLabelRelationList: List<CommodityLabelRelationListBeanXXX?>?=listOf(),
            var commoditySizeCutline: CommoditySizeCutlineBeanXXX,
            var commoditySizeCutlineId: Int=0,
            var createBy: Int=0,
            var createDatetime: String?="",
            var description: String?="",
            var id: Int=0,
            var introduction: String?="",
            var marketPrice: Int=0,
            var model: String?="",
            var name: String?="",
            var recommendDescription: String?="",
            var rfidCode: String?="",
            var series: String?="",
            var sku: String?="",
            var src: String?="",
            var updateBy: Int=0,
            var updateDatetime: String?="",
            var version: Int=0,
            var weight: Int=0
        ) {
            /**
             * Declared in the class body rather than the constructor, so the generated equals,
             * hashCode, toString and copy ignore it, and copy() resets it to null on the new
             * instance. It is a separate property from the commoditySizeCutline parameter, and
             * being private, it is reachable only from inside this class.
             */
            private var commoditySizeCutlineBeanXX: CommoditySizeCutlineBeanXXX? = null

            /**
             * These nested parts are plain classes that do not override equals, so the enclosing
             * data class compares them by identity. Two commodities built with separate but
             * field-for-field identical CommodityInfoBeanXXX objects are not equal, while sharing
             * one instance makes that part match.
             */
            class CommodityInfoBeanXXX {
                var id: Int = 0
                var version: Int = 0
                var createBy: Int = 0
                var createDatetime: String? = null
                var updateBy: Int = 0
                var updateDatetime: String? = null
                var activeFlag: String? = null
                var rentPrice: Int = 0
                var freezedQuota: Int = 0
                var collectionNumber: Int = 0
                var postNumber: Int = 0
                var shelveStatus: String? = null
                var rentCycle: String? = null


            }

            /**
             * Brand shape under the shopping bag commodity. Its news list items nest further
             * types, three of which have empty bodies.
             */
            class CommodityBrandBeanXXXXXXXX {
                var id: Int = 0
                var version: Int = 0
                var createBy: Int = 0
                var createDatetime: String? = null
                var updateBy: Int = 0
                var updateDatetime: String? = null
                var activeFlag: String? = null
                var code: String? = null
                var nameCn: String? = null
                var nameEn: String? = null
                var src: String? = null
                var logoSrc: String? = null
                var introduce: String? = null
                var labelIds: String? = null
                var sort: String? = null
                var country: String? = null
                var hotSort: Int = 0
                var availableFlag: String? = null
                var commodityBrandInfoId: Int = 0
                var commodityBrandInfo: CommodityBrandInfoBeanXXXX? = null
                var commodityBrandNewsList: List<CommodityBrandNewsListBeanXXXX>? = null

                class CommodityBrandInfoBeanXXXX {
                    var id: Int = 0
                    var version: Int = 0
                    var createBy: Int = 0
                    var createDatetime: String? = null
                    var updateBy: Int = 0
                    var updateDatetime: String? = null
                    var activeFlag: String? = null
                    var collectionNumber: Int = 0

                }

                /**
                 * News list item. CommodityBrandNewsInfoBeanXXX, CommodityBrandBeanXXXXXXX and
                 * RelativeCommodityListBeanXXX are declared with no body, so those properties
                 * carry no data, and the ids beside them are the usable references.
                 */
                class CommodityBrandNewsListBeanXXXX {
                    var id: Int = 0
                    var version: Int = 0
                    var createBy: Int = 0
                    var createDatetime: String? = null
                    var updateBy: Int = 0
                    var updateDatetime: String? = null
                    var activeFlag: String? = null
                    var commodityBrandNewsInfoId: Int = 0
                    var src: String? = null
                    var title: String? = null
                    var subTitle: String? = null
                    var commodityBrandId: Int = 0
                    var content: String? = null
                    var publishFlag: String? = null
                    var publishDatetime: String? = null
                    var commodityIds: String? = null
                    var commodityBrandNewsInfo: CommodityBrandNewsInfoBeanXXX? = null
                    var commodityBrand: CommodityBrandBeanXXXXXXX? = null
                    var relativeCommodityList: List<RelativeCommodityListBeanXXX>? = null
                    var userBrandNewsCommentList: List<UserBrandNewsCommentListBeanXXX>? = null

                    class CommodityBrandNewsInfoBeanXXX

                    class CommodityBrandBeanXXXXXXX

                    class RelativeCommodityListBeanXXX

                    /**
                     * Comment record. UserBeanXXX has no body, so userId is the only reference to
                     * the author.
                     */
                    class UserBrandNewsCommentListBeanXXX {
                        var id: Int = 0
                        var version: Int = 0
                        var createBy: Int = 0
                        var createDatetime: String? = null
                        var updateBy: Int = 0
                        var updateDatetime: String? = null
                        var activeFlag: String? = null
                        var commodityBrandNewsId: Int = 0
                        var userId: Int = 0
                        var comment: String? = null
                        var user: UserBeanXXX? = null

                        class UserBeanXXX
                    }
                }
            }

            class CommodityCategoryBeanXXX {
                var id: Int = 0
                var version: Int = 0
                var createBy: Int = 0
                var createDatetime: String? = null
                var updateBy: Int = 0
                var updateDatetime: String? = null
                var activeFlag: String? = null
                var code: String? = null
                var name: String? = null
                var sort: Int = 0

            }

            class CommoditySizeCutlineBeanXXX {

                var id: Int = 0
                var activeFlag: String? = null
                var createBy: Int = 0
                var createDatetime: String? = null
                var updateBy: Int = 0
                var updateDatetime: String? = null

                var version: Int = 0
                var name: String? = null
                var description: String? = null
                var src: String? = null

            }

            /**
             * This is the element type of commodityLabelRelationList on CommodityBeanXXXXX. That
             * list is typed List<CommodityLabelRelationListBeanXXX?> and defaults to an empty
             * list, so it can hold null elements, and iteration must skip them. CommodityBeanXXXX
             * has no body, so commodityId identifies the commodity.
             */
            class CommodityLabelRelationListBeanXXX {

                var id: Int = 0

                var activeFlag: String? = null

                var createBy: Int = 0
                var createDatetime: String? = null
                var updateBy: Int = 0
                var updateDatetime: String? = null

                var version: Int = 0

                var commodityId: Int = 0
                var commodityLabelId: Int = 0
                var commodity: CommodityBeanXXXX? = null
                var commodityLabel: CommodityLabelBeanXXX? = null

                class CommodityBeanXXXX

                /**
                 * Label record with code, name and description. Like the other plain classes, it
                 * starts empty and compares by identity.
                 */
                class CommodityLabelBeanXXX {

                    var id: Int = 0

                    var activeFlag: String? = null

                    var createBy: Int = 0
                    var createDatetime: String? = null
                    var updateBy: Int = 0
                    var updateDatetime: String? = null

                    var version: Int = 0

                    var code: String? = null
                    var name: String? = null
                    var description: String? = null

                }
            }
        }
    }

}
