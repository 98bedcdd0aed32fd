package com.android.star.model.login

/**
 * Every property is a var with a default, so the class has a no-argument constructor and fields
 * are filled after construction.
 */
class UpDataUserRequestModel {
		var activeFlag: String? = null
		var birthday: String? = null
		/**
		 * Int fields start at 0, so an unset id, count or version cannot be told apart from a real
		 * 0; only the String and List fields use null for absent.
		 */
		var createBy: Int = 0
		/**
		 * Datetime values are plain Strings; no format is parsed or checked here.
		 */
		var createDatetime: String? = null
		var email: String? = null
		var headImage: String? = null
		var id: Int = 0
		var idCardNo: String? = null
		var mobile: String? = null
		var nickName: String? = null
		var qqAuthDatetime: String? = null
		var qqOpenId: String? = null
		var realName: String? = null
		var realNameAuthStatus: String? = null
		var registerDatetime: String? = null
		var safePassword: String? = null
		var sex: String? = null
		var shareOriginChannel: String? = null
		var shareOriginUserId: Int = 0
		var sinaWeiboAuthDatetime: String? = null
		var sinaWeiboOpenId: String? = null
		var type: String? = null
		var updateBy: Int = 0
		var updateDatetime: String? = null
		/**
		 * Lists default to null rather than empty, so readers must handle both null and an empty
		 * list.
		 */
		var userAddressList: List<UserAddressListBean>? = null
		var userBankCardList: List<UserBankCardListBean>? = null
		var userBrandCollectionList: List<UserBrandCollectionListBean>? = null
		var userBrandNewsCollectionList: List<UserBrandNewsCollectionListBean>? = null
		var userCommodityCollectionList: List<UserCommodityCollectionListBean>? = null
		var userDepositList: List<UserDepositListBean>? = null
		var userInfo: UserInfoBean? = null
		var userInfoId: Int = 0
		var userIntegralList: List<UserIntegralListBean>? = null
		var userPeriodCardList: List<UserPeriodCardListBean>? = null
		var userShoppingBagList: List<UserShoppingBagListBean>? = null
		var version: Int = 0
		var wechatAuthDatetime: String? = null
		var wechatOpenId: String? = null

    /**
     * Nested, not inner, so it holds no reference to an enclosing UpDataUserRequestModel and can
     * be built on its own.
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
			var totalDeposit: Int = 0
			var totalIntegral: Int = 0
			var totalQuota: Int = 0
			var updateBy: Int = 0
			var updateDatetime: String? = null
			var usableQuota: Int = 0
			var version: Int = 0
	}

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

}
