/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Retrofit builds an
 * implementation at runtime that turns each annotated method into a request, either against the
 * configured base URL or against a caller-supplied @Url, and parses the reply into the declared
 * model. Every method returns an RxJava Observable, so results and failures reach the caller
 * through that stream rather than as return values. Most calls carry the user's token as an
 * Authorization header. Some flows chain through shared models: for example, the star-coin
 * purchase result is posted back unchanged as the body of the payment calls.
 */
package com.android.star.utils.network

import com.android.star.model.base.BaseResponseModel
import com.android.star.model.base.BaseStatusResponseModel
import com.android.star.model.base.CreateDepositResponseModel
import com.android.star.model.base.DeleteUpgradePeriodCardModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.home.AddStarShowModel
import com.android.star.model.home.AppUpdateModel
import com.android.star.model.home.ArticleReadResponseModel
import com.android.star.model.home.CommodityProjectResponseModel
import com.android.star.model.home.CornerMarkerResponseModel
import com.android.star.model.home.ExperienceCommodityListResponseMoel
import com.android.star.model.home.HomeCardGivingResponseModel
import com.android.star.model.home.HomeItemDataBean
import com.android.star.model.home.ShareReceiveIDResponseModel
import com.android.star.model.home.StarMonthCardModel
import com.android.star.model.home.StarShowDataResponseModelPlus
import com.android.star.model.home.StarShowDetailModel
import com.android.star.model.home.StarShowDetailPraiseModel
import com.android.star.model.home.StarShowDetailSharkModel
import com.android.star.model.home.StarShowMakeModel
import com.android.star.model.login.AccessTokenResponseModel
import com.android.star.model.login.AuthLoginTokenResponseModel
import com.android.star.model.login.BindMobileForWeChatUserRequestModel
import com.android.star.model.login.BindMobileForWeChatUserResponseModel
import com.android.star.model.login.LoginResponseModel
import com.android.star.model.login.RegisterRequestModel
import com.android.star.model.login.StatusResponseBean
import com.android.star.model.login.TripartiteRegisterRequestModel
import com.android.star.model.login.TripartiteRegisterResponseModel
import com.android.star.model.login.UpDataUserRequestModel
import com.android.star.model.login.WeiXinInspectTokenResponseModel
import com.android.star.model.login.WeiXinUserInfoResponseModel
import com.android.star.model.logistics.AppointmentReturnResponseModel
import com.android.star.model.logistics.LogisticsDetailModel
import com.android.star.model.mine.ActivationCodeRequestModel
import com.android.star.model.mine.AddressResponseModel
import com.android.star.model.mine.AlipayCreateRenewModel
import com.android.star.model.mine.AscendingStarResponseModel
import com.android.star.model.mine.BindWeChatResponseModel
import com.android.star.model.mine.BuyEnjoyCardResponseModel
import com.android.star.model.mine.CMSInfomationResponseModel
import com.android.star.model.mine.CommonProblemOneLevelModel
import com.android.star.model.mine.CommonProblemTwoLevelModel
import com.android.star.model.mine.CreateActivityRequestModel
import com.android.star.model.mine.CreateEndTimeModel
import com.android.star.model.mine.CreateEnjoyRequestModel
import com.android.star.model.mine.CreateUserRenewPeriodCardPurchaseModel
import com.android.star.model.mine.EditAddressResponseModel
import com.android.star.model.mine.EnjoyBuyRenewResponseModel
import com.android.star.model.mine.EnjoyCardResponseModel
import com.android.star.model.mine.FindUserPeriodCardListResponseModel
import com.android.star.model.mine.MessageCenterDeleteModel
import com.android.star.model.mine.MessageCenterReadFlagModel
import com.android.star.model.mine.MessageCenterResModel
import com.android.star.model.mine.MineUserPagesResponseModel
import com.android.star.model.mine.NumDayRequestModel
import com.android.star.model.mine.NumDayResponseModel
import com.android.star.model.mine.OpenedUserPeriodCardResponseModel
import com.android.star.model.mine.PutMoneyResponseModel
import com.android.star.model.mine.RenewPeriodCardMOdel
import com.android.star.model.mine.ShowTipsAfterRenewModel
import com.android.star.model.mine.UpgradesResponseModel
import com.android.star.model.mine.UserActivationCardResponseModel
import com.android.star.model.mine.UserActivityRightsResponseModel
import com.android.star.model.mine.UserCardBagListResonseModel
import com.android.star.model.mine.UserDefaultAddressResponseModel
import com.android.star.model.mine.UserIntegralRecordItemResponseModel
import com.android.star.model.mine.UserPeriodCardResponseModel
import com.android.star.model.mine.UserPeriodCardTransferResponseModel
import com.android.star.model.mine.UserResponseModel
import com.android.star.model.mine.UserTotalDepositResponseModel
import com.android.star.model.mine.VerifyTokenResponseModel
import com.android.star.model.mine.WeChatCreateRenewModel
import com.android.star.model.mine.WithdrawalRequestModel
import com.android.star.model.mine.WithdrawalResponseModel
import com.android.star.model.order.Activity11ResponseModel
import com.android.star.model.order.CommonPostageBean
import com.android.star.model.order.ConfirmDepositPurchaseResponseModel
import com.android.star.model.order.CostBreakdownResponseModel
import com.android.star.model.order.CreateDepositPurchaseResponseModel
import com.android.star.model.order.CreatePeriodCardPurchaseRequestModel
import com.android.star.model.order.CreatePeriodCardPurchaseResponseModel
import com.android.star.model.order.CreateStarCardResponseModel
import com.android.star.model.order.DepositOrderRentAmountResponseModel
import com.android.star.model.order.DepositPurchaseRequestModel
import com.android.star.model.order.MarketingPeriodCardCategoryListResponseModel
import com.android.star.model.order.OrderItemDetailResponseModel
import com.android.star.model.order.OrderTimeResponseModel
import com.android.star.model.order.PeriodCardOrderItemResponseModel
import com.android.star.model.pay.AliPayTradeQueryForPeriodCardResponseModel
import com.android.star.model.pay.CreateUpgradePeriodCardPurchaseModel
import com.android.star.model.pay.NewSpringModel
import com.android.star.model.pay.OrderDetailResponseModel
import com.android.star.model.pay.PayEnjoyRequestModel
import com.android.star.model.pay.PayRequestModel
import com.android.star.model.pay.PayResponseModel
import com.android.star.model.pay.PurchaseStatusResponseModel
import com.android.star.model.pay.StarMonthPayResponseModel
import com.android.star.model.product.AddProductToShoppingBagResponseModel
import com.android.star.model.product.BrandDetailResponseModel
import com.android.star.model.product.BrandProductResponseModel
import com.android.star.model.product.CommodityBackResponseModel
import com.android.star.model.product.MarketingActivityResponseModel
import com.android.star.model.product.ProductDetailResponseModel
import com.android.star.model.product.ProductRequestModel
import com.android.star.model.product.ProductResponseModel
import com.android.star.model.product.ProductStarShowListModel
import com.android.star.model.product.RandomCommodityResponseModel
import com.android.star.model.product.ScreenIndexResponseModel
import com.android.star.model.product.ScreenResponseModel
import com.android.star.model.product.ShoppingBagResponseModel
import com.android.star.model.splash.SplashUserPreferenceModel
import com.android.star.model.star_coins.ConsumeBeanModel
import com.android.star.model.star_coins.RechargeBeanModel
import com.android.star.model.star_coins.StarCoinsPurchaseRequestModel
import com.android.star.model.star_coins.StarCoinsPurchaseResponseModel
import com.android.star.model.star_coins.UserStarCoinsResponseModel

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Retrofit.create turns this interface into a proxy. Each method's annotations are parsed the
 * first time that method is invoked, unless eager validation is switched on, so a malformed
 * declaration fails at its first call rather than at startup. Retrofit matches parameters by
 * annotation, not by position.
 */
interface ApiInterface {
    /**
     * No JSON body is sent. basicAuth goes verbatim into the Authorization header, so the caller
     * must include any scheme prefix itself. User name, password and grant type all travel as URL
     * query parameters.
     */
    @POST("auth/oauth/token")
    fun requestOAuthToken(
        @Header("Authorization") basicAuth: String,
        @Query("username") userName: String,
        @Query("password") password: String,
        @Query("grant_type") grantType: String
    ): Observable<AuthLoginTokenResponseModel>

    /**
     * Takes no Authorization header, so it needs no user token. It shares the
     * NewBaseResponseModel<StatusResponseBean> envelope with getVerificationCode below.
     */
    @GET("user/validateUserByMobile")
    fun validateUserByMobile(@Query("mobile") mobile: String): Observable<NewBaseResponseModel<StatusResponseBean>>

    /**
     * messageType is passed through as a plain query string. Which values are accepted is decided
     * by the server and is not checked here.
     */
    @GET("user/getVerificationCode")
    fun getVerificationCode(
        @Query("mobile") mobile: String,
        @Query("messageType") messageType: String
    ): Observable<NewBaseResponseModel<StatusResponseBean>>

    /**
     * registerUser and registerForWeChatUser post whole request models as the body, serialised by
     * the converter installed on the Retrofit instance. Neither sends an Authorization header.
     */
    @POST("user/register")
    fun registerUser(@Body requestBody: RegisterRequestModel): Observable<LoginResponseModel>

    @POST("user/registerForWechatUserByApp")
    fun registerForWeChatUser(@Body requestBody: TripartiteRegisterRequestModel): Observable<TripartiteRegisterResponseModel>

    /**
     * The response is typed Any, so the caller gets no typed fields. Success or failure has to be
     * judged from the Observable's error channel or by inspecting the raw value.
     */
    @PUT("user/updateUser")
    fun updateUser(@Body requestBody: UpDataUserRequestModel, @Header("Authorization") authorization: String): Observable<Any>

    /**
     * type selects which set of home items the server returns. The list arrives inside
     * NewBaseResponseModel as an ArrayList<HomeItemDataBean>.
     */
    @GET("cms/index/v440")
    fun getHomeItems(
        @Header("Authorization") authorization: String,
        @Query("type") type: String
    ): Observable<NewBaseResponseModel<ArrayList<HomeItemDataBean>>>

    /**
     * Paging and filters travel in the ProductRequestModel body, which is why this lookup is a
     * POST rather than a GET with query parameters.
     */
    @POST("commodity/findCommodityPage/v4_8_0")
    fun findCommodityPage(
        @Header("Authorization") authorization: String,
        @Body requestBody: ProductRequestModel
    ): Observable<NewBaseResponseModel<ProductResponseModel>>

    @GET("common/questionCategory/findCommonQuestionCategoryList")
    fun getCommonQuestionCategoryList(@Header("Authorization") authorization: String): Observable<NewBaseResponseModel<ArrayList<CommonProblemOneLevelModel>>>

    /**
     * commonQuestionCategoryId takes a category id as a string. The categories themselves come
     * from getCommonQuestionCategoryList above, which returns CommonProblemOneLevelModel items.
     */
    @GET("common/question/findCommonQuestionList")
    fun getCommonQuestionList(
        @Header("Authorization") authorization: String,
        @Query("commonQuestionCategoryId") id: String
    ): Observable<NewBaseResponseModel<ArrayList<CommonProblemTwoLevelModel>>>

    /**
     * There is no Authorization header here, so whatever identifies the user has to travel inside
     * BindMobileForWeChatUserRequestModel.
     */
    @PUT("user/bindMobileForWechatUser")
    fun bindMobileForWeChatUser(@Body body: BindMobileForWeChatUserRequestModel): Observable<BindMobileForWeChatUserResponseModel>

    @POST("user/bindWechatForMobileUser")
    fun bindWeChatForMobileUser(
        @Header("Authorization") authorization: String,
        @Body body: Map<String, String>
    ): Observable<NewBaseResponseModel<BindWeChatResponseModel>>

    @GET
    fun getAccessToken(
        @Url url: String,
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<AccessTokenResponseModel>

    /**
     * Same shape as getAccessToken: the URL and query map come from the caller, and the reply
     * parses into the same AccessTokenResponseModel. The two methods therefore differ only in what
     * the caller passes.
     */
    @GET
    fun getAccessTokenByQuery(
        @Url url: String,
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<AccessTokenResponseModel>

    /**
     * getWeiXinUserInfo and inspectWeiXinToken also take a caller-built URL and query map. None of
     * these four URL-driven calls sends an Authorization header, so any credentials must be placed
     * in the map.
     */
    @GET
    fun getWeiXinUserInfo(
        @Url url: String,
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<WeiXinUserInfoResponseModel>

    @GET
    fun inspectWeiXinToken(
        @Url url: String,
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<WeiXinInspectTokenResponseModel>

    /**
     * Returns user info inside the NewBaseResponseModel envelope. getMinePageInfo below returns
     * MineUserPagesResponseModel unwrapped, so the two replies are unpacked differently.
     */
    @GET("user/findUserInfo")
    fun getUserInfo(@Header("Authorization") authorization: String): Observable<NewBaseResponseModel<UserResponseModel>>

    @GET("user/mypage/v4_8_0")
    fun getMinePageInfo(@Header("Authorization") authorization: String): Observable<MineUserPagesResponseModel>

    @GET("user/getVerifyToken/v450")
    fun getVerifyToken(@Header("Authorization") authorization: String): Observable<NewBaseResponseModel<VerifyTokenResponseModel>>

    @POST("user/realPersonAuthentication/v450")
    fun submitRealPersonAuthentication(
        @Header("Authorization") authorization: String,
        @Body requestBody: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<NewBaseResponseModel<Any>>

    /**
     * rentMethod is a free string sent as a query value. The same parameter is also taken by
     * getAreaList, getReceiveTimeOptions and getReturnTimeOptions.
     */
    @GET("user/address/findUserAddressList_V301")
    fun getUserAddressList(
        @Header("Authorization") authorization: String,
        @Query("rentMethod") method: String
    ): Observable<NewBaseResponseModel<List<AddressResponseModel>>>

    @GET("user/address/findUserDefaultAddress")
    fun getUserDefaultAddress(
        @Header("Authorization") authorization: String
    ): Observable<NewBaseResponseModel<UserDefaultAddressResponseModel>>

    /**
     * createUserAddress and updateUserAddress post the same nested
     * UpDataUserRequestModel.UserAddressListBean and differ only in verb and path. Because nothing
     * in the update URL names an address, the bean itself must carry whatever identifies the
     * target.
     */
    @POST("user/address/v450")
    fun createUserAddress(
        @Header("Authorization") authorization: String,
        @Body addressBean: UpDataUserRequestModel.UserAddressListBean
    ): Observable<NewBaseResponseModel<Any>>

    @PUT("user/address/update/v450")
    fun updateUserAddress(
        @Header("Authorization") authorization: String,
        @Body addressBean: UpDataUserRequestModel.UserAddressListBean
    ): Observable<NewBaseResponseModel<Any>>

    /**
     * The Int id is substituted into {id}. Retrofit URL-encodes path values by default and throws
     * on a null one, which the non-null Int type rules out.
     */
    @DELETE("user/address/v450/{id}")
    fun deleteUserAddress(
        @Header("Authorization") authorization: String,
        @Path("id") id: Int
    ): Observable<NewBaseResponseModel<Any>>

    @PUT("user/address/setDefaultUserAddress/v450")
    fun setDefaultUserAddress(
        @Header("Authorization") authorization: String,
        @Body requestBody: HashMap<String, Any>
    ): Observable<NewBaseResponseModel<Any>>

    @GET("common/area/all_V301")
    fun getAreaList(
        @Header("Authorization") authorization: String,
        @Query("rentMethod") method: String
    ): Observable<NewBaseResponseModel<ArrayList<EditAddressResponseModel>>>

    /**
     * The reply is typed Any, like updateUser, and the collection payload is an open map built by
     * the caller.
     */
    @POST("user/collection")
    fun addUserCollection(
        @Header("Authorization") authorization: String,
        @Body requestBody: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<Any>

    @GET("user/commodityCollection/findUserCollectionCommodityInfoList/v4_8_0")
    fun getUserCollectionCommodities(
        @Header("Authorization") authorization: String
    ): Observable<NewBaseResponseModel<ArrayList<ProductResponseModel.CommodityListBean>>>

    /**
     * id is a String URL-encoded into a single path segment. A value containing '/' is therefore
     * sent as %2F instead of adding a segment.
     */
    @GET("commodity/{id}")
    fun getProductDetail(
        @Header("Authorization") authorization: String,
        @Path("id") id: String
    ): Observable<NewBaseResponseModel<ProductDetailResponseModel>>

    /**
     * Shopping-bag calls work as a set: add with an open map body, list with
     * getShoppingBagCommodities, and delete by an ids string.
     */
    @POST("user/shoppingBag/createUserShoppingBagCommodity")
    fun addProductToShoppingBag(
        @Header("Authorization") authorization: String,
        @Body requestBody: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<NewBaseResponseModel<AddProductToShoppingBagResponseModel>>

    /**
     * Receive and return time options take the same pair of inputs, rentMethod and userAddressId,
     * and both parse into OrderTimeResponseModel. The Int id is sent as its decimal string.
     */
    @GET("timeselect/receivetime")
    fun getReceiveTimeOptions(
        @Header("Authorization") authorization: String,
        @Query("rentMethod") method: String,
        @Query("userAddressId") id: Int
    ): Observable<NewBaseResponseModel<OrderTimeResponseModel>>

    @GET("timeselect/returntime")
    fun getReturnTimeOptions(
        @Header("Authorization") authorization: String,
        @Query("rentMethod") method: String,
        @Query("userAddressId") id: Int
    ): Observable<NewBaseResponseModel<OrderTimeResponseModel>>

    @GET("user/shoppingBag/findCommodityListInUserShoppingBag")
    fun getShoppingBagCommodities(
        @Header("Authorization") authorization: String
    ): Observable<NewBaseResponseModel<ShoppingBagResponseModel>>

    /**
     * DELETE with ids as a single query value. The trailing slash on the path is kept as written,
     * so the URL ends in 'shoppingBag/?ids=' followed by the caller's string.
     */
    @DELETE("user/shoppingBag/")
    fun deleteShoppingBagCommodities(
        @Header("Authorization") authorization: String,
        @Query("ids") ids: String
    ): Observable<NewBaseResponseModel<BaseStatusResponseModel>>

    /**
     * Shopping-bag ids go as one userShoppingBagIds string, like the delete call. The server
     * answers with a list of PeriodCardOrderItemResponseModel entries.
     */
    @GET("purchase/confirmPeriodCardPurchase/v2_6_0")
    fun confirmPeriodCardPurchase(
        @Header("Authorization") authorization: String,
        @Query("userShoppingBagIds") ids: String
    ): Observable<NewBaseResponseModel<ArrayList<PeriodCardOrderItemResponseModel>>>

    @GET("common/postage")
    fun getPostage(
        @Header("Authorization") authorization: String,
        @Query("areaId") areaId: String
    ): Observable<NewBaseResponseModel<List<CommonPostageBean>>>

    /**
     * getPurchaseFinanceDetail and getPurchaseFinanceBreakdown take the same inputs and both parse
     * into CostBreakdownResponseModel; only the path differs. With a null token, Retrofit omits
     * the Authorization header entirely instead of sending an empty one.
     */
    @GET("purchase/findPurchaseFinance/V4_8_0/{purchaseId}")
    fun getPurchaseFinanceDetail(
        @Header("Authorization") authorization: String?,
        @Path("purchaseId") purchaseId: String
    ): Observable<NewBaseResponseModel<CostBreakdownResponseModel>>

    @POST("purchase/createPeriodCardPurchase/v4_1_0")
    fun createPeriodCardPurchase(
        @Header("Authorization") authorization: String,
        @Body requestBody: CreatePeriodCardPurchaseRequestModel
    ): Observable<NewBaseResponseModel<CreatePeriodCardPurchaseResponseModel>>

    /**
     * When a Kotlin caller omits randomTotal, the compiled default-argument helper calls this
     * method with 10 filled in, so the proxy receives an explicit value. Java callers get no
     * default and must pass one.
     */
    @GET("commodity/randomCommodityList/v4_8_0")
    fun randomCommodityList(
        @Header("Authorization") authorization: String,
        @Query("randomTotal") total: Int = 10
    ): Observable<NewBaseResponseModel<RandomCommodityResponseModel>>

    /**
     * page has no default, but pageSize does. Passing page 3 with the default sends
     * page=3&pageSize=10; how pages are numbered is up to the server.
     */
    @GET("commodity/experienceCommodityList")
    fun experienceCommodityList(
        @Header("Authorization") authorization: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int = 10
    ): Observable<NewBaseResponseModel<ExperienceCommodityListResponseMoel>>

    /**
     * Takes no parameters at all, not even an Authorization header, so it needs no user token.
     */
    @GET("marketing/periodCardCategory/findMarketingPeriodCardCategoryList")
    fun getMarketingPeriodCardCategoryList(): Observable<NewBaseResponseModel<ArrayList<MarketingPeriodCardCategoryListResponseModel>>>

    /**
     * id is nullable. A null id drops the query parameter, so the request still goes out, just
     * without it, rather than failing on the client.
     */
    @GET("purchase/purchaseDetail/v4_1_0")
    fun getOrderDetail(
        @Header("Authorization") authorization: String,
        @Query("id") id: String?
    ): Observable<NewBaseResponseModel<OrderDetailResponseModel>>

    @DELETE("user/periodCardPurchase/{purchaseType}/{id}")
    fun deletePeriodCardPurchase(
        @Path("purchaseType") purchaseType: String,
        @Header("Authorization") authorization: String,
        @Path("id") id: Long
    ): Observable<DeleteUpgradePeriodCardModel>

    @POST("user/periodCardPurchase/createUserPeriodCardPurchase")
    fun createPeriodCardPurchaseByUser(
        @Header("Authorization") authorization: String,
        @Body requestBody: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<NewBaseResponseModel<CreateStarCardResponseModel>>

    /**
     * createPushMessage and cancelPushMessage share the path prefix, the open-map body and the
     * CommodityBackResponseModel reply. Only the last path segment selects the action.
     */
    @POST("sms/push/createPushMessage")
    fun createPushMessage(
        @Header("Authorization") authorization: String,
        @Body requestBody: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<NewBaseResponseModel<CommodityBackResponseModel>>

    @POST("sms/push/cancelPushMessage")
    fun cancelPushMessage(
        @Header("Authorization") authorization: String,
        @Body requestBody: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<NewBaseResponseModel<CommodityBackResponseModel>>

    @POST
    fun payEnjoyCardByUrl(
        @Url url: String,
        @Body body: PayEnjoyRequestModel,
        @Header("Authorization") authorization: String
    ): Observable<StarMonthPayResponseModel>

    /**
     * Takes the same PayRequestModel body as payStarMonthByUrl and payBaseByUrl, but wraps
     * PayResponseModel in NewBaseResponseModel. Callers pick the method matching the envelope
     * their target URL returns.
     */
    @POST
    fun payByUrl(
        @Url url: String,
        @Body requestBody: PayRequestModel,
        @Header("Authorization") authorization: String
    ): Observable<NewBaseResponseModel<PayResponseModel>>

    @POST
    fun payStarMonthByUrl(
        @Url url: String,
        @Body body: PayRequestModel,
        @Header("Authorization") authorization: String
    ): Observable<StarMonthPayResponseModel>

    @POST
    fun payBaseByUrl(
        @Url url: String,
        @Body body: PayRequestModel,
        @Header("Authorization") authorization: String?
    ): Observable<BaseResponseModel>

    /**
     * The cancel reply carries a bare String as its payload inside the envelope.
     */
    @POST("purchase/cancelPeriodCardPurchase/v2_6_0")
    fun cancelPeriodCardPurchase(
        @Header("Authorization") authorization: String,
        @Body requestBody: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<NewBaseResponseModel<String>>

    /**
     * outTradeNo is required, but the token is optional; a null token leaves the request without
     * an Authorization header.
     */
    @GET("user/periodCard/alipayTradeQueryForPeriodCard")
    fun queryAlipayTradeForPeriodCard(
        @Query("outTradeNo") outTradeNo: String,
        @Header("Authorization") authorization: String?
    ): Observable<AliPayTradeQueryForPeriodCardResponseModel>

    @GET("purchase/findPurchaseStatus/{purchaseId}")
    fun getPurchaseStatus(
        @Header("Authorization") authorization: String,
        @Path("purchaseId") purchaseId: String
    ): Observable<NewBaseResponseModel<PurchaseStatusResponseModel>>

    /**
     * The path ends in a slash and is kept as written, so the POST goes to
     * '.../createCommunityPost/'.
     */
    @POST("community/commodityPost/createCommunityPost/")
    fun createStarShowPost(
        @Header("Authorization") authorization: String,
        @Body requestBody: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<AddStarShowModel>

    /**
     * The body is an open Map<String, Any?>, so the caller must supply whatever keys the server
     * expects. The reply is AppointmentReturnResponseModel without the usual envelope.
     */
    @POST("purchase/reserveForReturn/v4_9_0")
    fun reserveForReturn(
        @Header("Authorization") authorization: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<AppointmentReturnResponseModel>

    @GET("timeselect/systemtime")
    fun getSystemTime(
        @Header("Authorization") authorization: String
    ): Observable<NewSpringModel>

    /**
     * Any is non-null in HashMap<String, Any>, so Kotlin callers cannot put null values into this
     * body, unlike the Map<String, Any?> bodies elsewhere.
     */
    @POST("purchase/reserveForReturn/calcRentAmount/v4_8_0")
    fun calculateDepositRentAmount(
        @Header("Authorization") authorization: String,
        @Body body: HashMap<String, Any>
    ): Observable<NewBaseResponseModel<DepositOrderRentAmountResponseModel>>

    /**
     * The path literally contains 'V3.8.0' with dots. It is one segment and is sent unchanged.
     */
    @GET("purchase/findPurchaseFinanceV3.8.0/{purchaseId}")
    fun getPurchaseFinanceBreakdown(
        @Header("Authorization") authorization: String?,
        @Path("purchaseId") purchaseId: String
    ): Observable<NewBaseResponseModel<CostBreakdownResponseModel>>

    @POST("purchase/cancelDepositPurchaseForApp/v2_6_0")
    fun cancelDepositPurchase(
        @Header("Authorization") authorization: String,
        @Body body: HashMap<String, Any>
    ): Observable<BaseResponseModel>

    /**
     * status is sent as a raw string, and the valid statuses are a server contract. The response
     * is a list of OrderItemDetailResponseModel.
     */
    @GET("purchase/findPurchaseByStatus/v4_1_0")
    fun getPurchasesByStatus(
        @Header("Authorization") authorization: String,
        @Query("status") status: String
    ): Observable<NewBaseResponseModel<ArrayList<OrderItemDetailResponseModel>>>

    /**
     * confirmDepositPurchase and createDepositPurchase take the same DepositPurchaseRequestModel
     * body. The create reply, however, uses the separate CreateDepositResponseModel envelope
     * rather than NewBaseResponseModel, so the two are unpacked differently.
     */
    @POST("purchase/confirmDepositPurchase/v4_9_0")
    fun confirmDepositPurchase(
        @Header("Authorization") authorization: String,
        @Body requestBody: DepositPurchaseRequestModel
    ): Observable<NewBaseResponseModel<ConfirmDepositPurchaseResponseModel>>

    @POST("purchase/createDepositPurchase/v4_9_0")
    fun createDepositPurchase(
        @Header("Authorization") authorization: String,
        @Body requestBody: DepositPurchaseRequestModel
    ): Observable<CreateDepositResponseModel<CreateDepositPurchaseResponseModel>>

    @POST("purchase/cancelReserveForReturn/v4_1_0")
    fun cancelReserveForReturn(
        @Header("Authorization") authorization: String,
        @Body requestBody: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseResponseModel>

    /**
     * Kotlin callers that omit channel send "APP".
     */
    @GET("user/starCoin")
    fun starCoin(
        @Header("Authorization") authorization: String,
        @Query("channel") channel: String = "APP"
    ): Observable<NewBaseResponseModel<UserStarCoinsResponseModel>>

    /**
     * Consumption and recharge histories page the same way: page is required and pageSize defaults
     * to 10. Each parses into its own model.
     */
    @GET("user/starCoin/list/consume/v4_9_0")
    fun starCoinConsume(
        @Header("Authorization") authorization: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int = 10
    ): Observable<NewBaseResponseModel<ConsumeBeanModel>>

    @GET("user/starCoin/list/recharge")
    fun starCoinRecharge(
        @Header("Authorization") authorization: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int = 10
    ): Observable<NewBaseResponseModel<RechargeBeanModel>>

    /**
     * Returns a StarCoinsPurchaseResponseModel, and that same type is the request body of both
     * star-coin pay calls below. A caller therefore creates the purchase first, then posts its
     * result to the chosen payment route.
     */
    @POST("userStarCoinPurchase/createUserStarCoinPurchase/v4_9_0_1")
    fun createStarCoinPurchase(
        @Header("Authorization") authorization: String,
        @Body requestBody: StarCoinsPurchaseRequestModel
    ): Observable<NewBaseResponseModel<StarCoinsPurchaseResponseModel>>

    /**
     * The accumulated star-coin data comes back as WithdrawalResponseModel, the same type that
     * confirmStarCoinWithdrawal returns.
     */
    @GET("user/starCoin/accumulated")
    fun getStarCoinAccumulated(
        @Header("Authorization") authorization: String
    ): Observable<NewBaseResponseModel<WithdrawalResponseModel>>

    /**
     * applyStarCoinWithdrawal and confirmStarCoinWithdrawal post the same WithdrawalRequestModel.
     * Apply returns only a BaseResponseModel, while confirm returns a WithdrawalResponseModel in
     * the envelope.
     */
    @POST("user/starCoin/withdrawal")
    fun applyStarCoinWithdrawal(
        @Header("Authorization") authorization: String,
        @Body body: WithdrawalRequestModel
    ): Observable<BaseResponseModel>

    @POST("user/starCoin/withdrawalConfirm")
    fun confirmStarCoinWithdrawal(
        @Header("Authorization") authorization: String,
        @Body body: WithdrawalRequestModel
    ): Observable<NewBaseResponseModel<WithdrawalResponseModel>>

    /**
     * The body is the model from createStarCoinPurchase, sent back unchanged. Both pay variants
     * answer with PayResponseModel in the envelope.
     */
    @POST("userStarCoinPurchase/wechatPayForUserStarCoin")
    fun payStarCoinsByWeChat(
        @Header("Authorization") authorization: String,
        @Body requestBody: StarCoinsPurchaseResponseModel
    ): Observable<NewBaseResponseModel<PayResponseModel>>

    @POST("userStarCoinPurchase/alipayTradeAppPayForUserStarCoin")
    fun payStarCoinsByAlipay(
        @Header("Authorization") authorization: String,
        @Body requestBody: StarCoinsPurchaseResponseModel
    ): Observable<NewBaseResponseModel<PayResponseModel>>

    /**
     * UpgradesResponseModel is parsed here and also by getUpgradePeriodCardInfo and
     * acceptPeriodCardTransfer, so changes to that model affect all three endpoints.
     */
    @POST("user/starCoin/active/code")
    fun activateStarCoinCode(
        @Header("Authorization") authorization: String?,
        @Body body: Map<String, String>
    ): Observable<UpgradesResponseModel>

    /**
     * pageNum is nullable, and a null value omits it from the query.
     */
    @GET("user/integral/findUserIntegral/v450")
    fun getUserIntegralRecords(
        @Header("Authorization") authorization: String?,
        @Query("pageNum") pageNum: Int?
    ): Observable<NewBaseResponseModel<ArrayList<UserIntegralRecordItemResponseModel>>>

    /**
     * The path ends in a slash and is sent exactly as written. The body is the whole
     * SplashUserPreferenceModel.
     */
    @POST("user/perference/")
    fun saveUserPreference(
        @Header("Authorization") authorization: String?,
        @Body preference: SplashUserPreferenceModel
    ): Observable<NewBaseResponseModel<Any>>


    @GET("user/info/cornerMarker")
    fun getCornerMarker(
        @Header("Authorization") authorization: String?
    ): Observable<CornerMarkerResponseModel>

    /**
     * The upgrade calls all take a Map<String, String> body and a nullable token. Info returns
     * UpgradesResponseModel and creation returns CreateUpgradePeriodCardPurchaseModel. The Alipay
     * and WeChat pay routes wrap their models in NewBaseResponseModel, while the star-coin route
     * returns only BaseResponseModel.
     */
    @POST("user/upgradePeriodCard/upgradeInfo_v430")
    fun getUpgradePeriodCardInfo(
        @Header("Authorization") authorization: String?,
        @Body body: Map<String, String>
    ): Observable<UpgradesResponseModel>

    @POST("user/upgradePeriodCardPurchase/createUserUpgradePeriodCardPurchase")
    fun createUpgradePeriodCardPurchase(
        @Header("Authorization") authorization: String?,
        @Body body: Map<String, String>
    ): Observable<CreateUpgradePeriodCardPurchaseModel>

    @POST("user/upgradePeriodCardPurchase/alipayForUpgradePeriodCard")
    fun payUpgradePeriodCardByAlipay(
        @Header("Authorization") authorization: String?,
        @Body body: Map<String, String>
    ): Observable<NewBaseResponseModel<AlipayCreateRenewModel>>

    @POST("user/upgradePeriodCardPurchase/weChatPayForUpgradePeriodCard")
    fun payUpgradePeriodCardByWeChat(
        @Header("Authorization") authorization: String?,
        @Body body: Map<String, String>
    ): Observable<NewBaseResponseModel<WeChatCreateRenewModel>>

    @POST("user/upgradePeriodCardPurchase/starCoinPayForUpgradePeriodCard")
    fun payUpgradePeriodCardByStarCoin(
        @Header("Authorization") authorization: String?,
        @Body body: Map<String, String>
    ): Observable<BaseResponseModel>

    /**
     * Needs neither parameters nor a token. It returns ScreenResponseModel in the envelope.
     */
    @GET("community/commodityPost/commodityBrand")
    fun getCommodityBrandScreen(): Observable<NewBaseResponseModel<ScreenResponseModel>>


    @GET("purchase/findPurchaseLogistics/v3_7")
    fun getPurchaseLogistics(
        @Header("Authorization") authorization: String?,
        @Query("id") id: String?
    ): Observable<NewBaseResponseModel<LogisticsDetailModel>>


    /**
     * The renew calls mirror the upgrade ones, but here the Alipay and WeChat routes return
     * AlipayCreateRenewModel and WeChatCreateRenewModel unwrapped. The upgrade routes wrap those
     * same types in NewBaseResponseModel, so code handling both must unpack them differently.
     */
    @POST("user/renewPeriodCardPurchase/createUserRenewPeriodCardPurchase")
    fun createUserRenewPeriodCardPurchase(
        @Header("Authorization") authorization: String?,
        @Body body: Map<String, String>
    ): Observable<CreateUserRenewPeriodCardPurchaseModel>

    @POST("user/renewPeriodCard/alipayForRenewPeriodCard")
    fun payRenewPeriodCardByAlipay(
        @Header("Authorization") authorization: String?,
        @Body body: Map<String, String>
    ): Observable<AlipayCreateRenewModel>


    @POST("user/renewPeriodCard/weChatPayForRenewPeriodCard")
    fun payRenewPeriodCardByWeChat(
        @Header("Authorization") authorization: String?,
        @Body body: Map<String, String>
    ): Observable<WeChatCreateRenewModel>


    @POST("user/renewPeriodCard/starCoinForRenewPeriodCard")
    fun payRenewPeriodCardByStarCoin(
        @Header("Authorization") authorization: String?,
        @Body body: Map<String, String>
    ): Observable<BaseResponseModel>

    //店铺详情
    @GET("commodity/brand/{id}")
    fun getBrandDetail(
        @Path("id") id: String
    ): Observable<NewBaseResponseModel<BrandDetailResponseModel>>

    /**
     * brandId and page are required, and pageSize defaults to 10. The token is optional and is
     * omitted when null.
     */
    @GET("commodity/brandCommodity/v4_8_0")
    fun getBrandCommodityList(
        @Header("Authorization") authorization: String?,
        @Query("brandId") brandId: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int = 10
    ): Observable<NewBaseResponseModel<BrandProductResponseModel>>


    /**
     * The message centre has three calls: list, mark read and delete. The latter two take
     * HashMap<String, Any> bodies, so their values cannot be null.
     */
    @GET("sms/push/findNotifyMessageList")
    fun getNotifyMessages(
        @Header("Authorization") authorization: String?
    ): Observable<NewBaseResponseModel<List<MessageCenterResModel>>>

    @POST("sms/push/setReadFlag")
    fun setMessageReadFlag(
        @Header("Authorization") authorization: String?,
        @Body body: HashMap<String, Any>
    ): Observable<MessageCenterReadFlagModel>

    @POST("sms/push/delPushMessage")
    fun deletePushMessage(
        @Header("Authorization") authorization: String?,
        @Body body: HashMap<String, Any>
    ): Observable<MessageCenterDeleteModel>


    @POST("user/renewPeriodCard/showTipsAfterRenew")
    fun showTipsAfterRenew(
        @Header("Authorization") authorization: String?
    ): Observable<NewBaseResponseModel<ShowTipsAfterRenewModel>>

    @POST("user/renewPeriodCard/showRenewPeriodCardPromotionInfo")
    fun showRenewPeriodCardPromotionInfo(
        @Header("Authorization") authorization: String?,
        @Body body: Map<String, String>
    ): Observable<RenewPeriodCardMOdel>

    /**
     * updateDeviceTokenOnLogin and withdrawStarDelightfulCard have unrelated paths, yet both parse
     * into PutMoneyResponseModel.
     */
    @POST("user/loginForUpdateDeviceToken")
    fun updateDeviceTokenOnLogin(
        @Header("Authorization") authorization: String?,
        @Body body: Map<String, String>
    ): Observable<PutMoneyResponseModel>

    @POST("user/withdrawApply/starDelightfulCard")
    fun withdrawStarDelightfulCard(
        @Header("Authorization") authorization: String?,
        @Body body: Map<String, String>
    ): Observable<PutMoneyResponseModel>


    /**
     * findWaitDayByFinalDate and queryNumAndDayByCommodityId post the same NumDayRequestModel and
     * return the same NumDayResponseModel. Only the path decides which computation the server
     * runs.
     */
    @POST("userPreorder/findWaitDayByFinalDate")
    fun findWaitDayByFinalDate(
        @Header("Authorization") authorization: String?,
        @Body body: NumDayRequestModel
    ): Observable<NewBaseResponseModel<NumDayResponseModel>>


    @POST("userPreorder/queryNumAndDayByCommodityId")
    fun queryNumAndDayByCommodityId(
        @Header("Authorization") authorization: String?,
        @Body body: NumDayRequestModel
    ): Observable<NewBaseResponseModel<NumDayResponseModel>>

    //社区
    @GET("community/commodityPost/getPurchaseCommodityList")
    fun getPurchaseCommodityList(
        @Header("Authorization") authorization: String?
    ): Observable<StarShowMakeModel>

    /**
     * The praise and forwarding updates both post a HashMap<String, Any> body and differ only in
     * their reply models.
     */
    @POST("community/commodityPost/updateCommunityPostPraise")
    fun updateStarShowPraise(
        @Header("Authorization") authorization: String?,
        @Body body: HashMap<String, Any>
    ): Observable<StarShowDetailPraiseModel>

    @POST("community/commodityPost/updateCommunityPostforwarding")
    fun updateStarShowForwarding(
        @Header("Authorization") authorization: String?,
        @Body body: HashMap<String, Any>
    ): Observable<StarShowDetailSharkModel>


    /**
     * communityId is a non-null Int, so this query parameter is present on every call.
     */
    @GET("community/commodityPost/getCommunityDetails")
    fun getStarShowDetail(
        @Header("Authorization") authorization: String?,
        @Query("communityId") id: Int
    ): Observable<StarShowDetailModel>


    //分享推荐
    @POST("user/periodCardTransfer/transferInfo_v430")
    fun getPeriodCardTransferInfo(
        @Header("Authorization") authorization: String?,
        @Body body: Map<String, String>
    ): Observable<NewBaseResponseModel<List<HomeCardGivingResponseModel>>>


    /**
     * transferPeriodCardV430 and acceptPeriodCardTransfer use Map<String, String> bodies.
     * transferPeriodCard below takes a HashMap<String, Any> body and declares it before the
     * header, which Retrofit allows because it matches parameters by annotation.
     */
    @POST("user/periodCardTransfer/transfer_v430")
    fun transferPeriodCardV430(
        @Header("Authorization") authorization: String?,
        @Body body: Map<String, String>
    ): Observable<ShareReceiveIDResponseModel>

    @POST("user/periodCardTransfer/acceptByTransfer_v430")
    fun acceptPeriodCardTransfer(
        @Header("Authorization") authorization: String?,
        @Body body: Map<String, String>
    ): Observable<UpgradesResponseModel>

    @POST("user/periodCardTransfer/transfer")
    fun transferPeriodCard(
        @Body body: HashMap<String, Any>,
        @Header("Authorization") authorization: String?
    ): Observable<UserPeriodCardTransferResponseModel>


    /**
     * The reply payload is a bare String in the envelope. A null purchaseId drops the query
     * parameter.
     */
    @GET("purchase/generateReceiveSignQrCodeForApp")
    fun generateReceiveSignQrCode(
        @Header("Authorization") authorization: String?,
        @Query("purchaseId") purchaseId: String?
    ): Observable<NewBaseResponseModel<String>>


    /**
     * getUserCardBagList and getUserUnlimitedCardList hit different paths but both parse into
     * UserCardBagListResonseModel.
     */
    @GET("user/cardBag/listUserCardBag/v4_8_0")
    fun getUserCardBagList(
        @Header("Authorization") authorization: String?
    ): Observable<NewBaseResponseModel<UserCardBagListResonseModel>>


    /**
     * ids is one string sent as a single query value. The reply is a list of
     * ProductDetailResponseModel, the same model getProductDetail returns for a single id.
     */
    @GET("commodity/commodityByIds")
    fun getCommoditiesByIds(
        @Header("Authorization") authorization: String?,
        @Query("ids") ids: String
    ): Observable<NewBaseResponseModel<List<ProductDetailResponseModel>>>


    @GET("community/commodityPost/findCommunityCommodityPostList")
    fun getCommunityCommodityPostList(
        @Header("Authorization") authorization: String?,
        @QueryMap body: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<ProductStarShowListModel>


    /**
     * The HashMap<String, Any> query map has non-null values, so Kotlin callers cannot hit
     * Retrofit's null-value rejection here.
     */
    @GET("community/commodityPost/getCommunityPostList")
    fun getCommunityPostList(
        @Header("Authorization") authorization: String?,
        @QueryMap body: HashMap<String, Any>
    ): Observable<StarShowDataResponseModelPlus>


    /**
     * Sends no token. A null type omits the query parameter.
     */
    @GET("marketing/activity/findActivityByType")
    fun findActivityByType(
        @Query("type") type: String?
    ): Observable<NewBaseResponseModel<ArrayList<MarketingActivityResponseModel>>>


    //专题列表
    @GET("commoditySpecial/{id}")
    fun getCommoditySpecial(
        @Path("id") id: String
    ): Observable<NewBaseResponseModel<CommodityProjectResponseModel>>


    /**
     * Sends no token; the article id fills the path segment and is URL-encoded.
     */
    @GET("article/{id}")
    fun getArticle(
        @Path("id") id: String
    ): Observable<NewBaseResponseModel<ArticleReadResponseModel>>


    /**
     * ids travels as one query string, and the token is optional. Items are typed as
     * ProductResponseModel.CommodityListBean, like the collection list.
     */
    @GET("commodity/guessLikeCommodityList")
    fun getGuessLikeCommodityList(
        @Query("ids") ids: String,
        @Header("Authorization") authorization: String?
    ): Observable<NewBaseResponseModel<ArrayList<ProductResponseModel.CommodityListBean>>>


    /**
     * Each map entry becomes a query parameter, with its value turned into a string through
     * Retrofit's default toString conversion.
     */
    @GET("cms/infofmation/all")
    fun getInfoList(
        @Header("Authorization") authorization: String?,
        @QueryMap body: HashMap<String, Any>
    ): Observable<CMSInfomationResponseModel>


    @GET("user/deposit/findUserDeposit/v2_6_0")
    fun getUserTotalDepositList(
        @Header("Authorization") authorization: String?
    ): Observable<NewBaseResponseModel<UserTotalDepositResponseModel>>


    /**
     * Posts a CreateEnjoyRequestModel and returns BuyEnjoyCardResponseModel. The unlimited-card
     * reads below take only the token.
     */
    @POST("userUnlimitedCardPurchase/createUserUnlimitedCardPurchase/v4_9_8")
    fun createUserUnlimitedCardPurchase(
        @Header("Authorization") authorization: String?,
        @Body body: CreateEnjoyRequestModel
    ): Observable<NewBaseResponseModel<BuyEnjoyCardResponseModel>>

    @GET("userUnlimitedCard/findCard/v4_8_5")
    fun getUserUnlimitedCardList(
        @Header("Authorization") authorization: String?
    ): Observable<NewBaseResponseModel<UserCardBagListResonseModel>>

    @GET("userUnlimitedCard/findUnlimitCard/v4_8_5")
    fun findUnlimitedCard(
        @Header("Authorization") authorization: String?
    ): Observable<NewBaseResponseModel<EnjoyCardResponseModel>>

    @GET("userUnlimitedCard/buyOrRenewal")
    fun getEnjoyCardBuyOrRenewal(
        @Header("Authorization") authorization: String?
    ): Observable<NewBaseResponseModel<EnjoyBuyRenewResponseModel>>

    /**
     * Posts an ActivationCodeRequestModel and returns UserActivationCardResponseModel in the
     * envelope.
     */
    @POST("userUnlimitedCard/activedCard/v4_8_5")
    fun activeCard(
        @Header("Authorization") authorization: String?,
        @Body body: ActivationCodeRequestModel
    ): Observable<NewBaseResponseModel<UserActivationCardResponseModel>>


    @GET("user/periodCard/findUserPeriodCardList_v301")
    fun getFindUserPeriodCardList(
        @Header("Authorization") authorization: String?
    ): Observable<NewBaseResponseModel<FindUserPeriodCardListResponseModel>>

    @GET("user/periodCard/findOpenedUserPeriodCard/v4_8_0")
    fun getOpenedUserPeriodCard(
        @Header("Authorization") authorization: String?
    ): Observable<NewBaseResponseModel<OpenedUserPeriodCardResponseModel>>

    /**
     * open and cardEndTime post open Map<String, Any?> bodies. cardEndTime's CreateEndTimeModel
     * comes back unwrapped, unlike the enveloped period-card reads above.
     */
    @POST("user/periodCard/open")
    fun openUserPeriodCard(
        @Header("Authorization") authorization: String?,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<NewBaseResponseModel<UserPeriodCardResponseModel>>

    @POST("user/periodCard/cardEndTime")
    fun getCardEndTime(
        @Header("Authorization") authorization: String?,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<CreateEndTimeModel>

    /**
     * validatePassport and validateCard both return StarMonthCardModel in the envelope. One posts
     * a Map<String, String> body; the other sends a nullable id as a query parameter, omitted when
     * null.
     */
    @POST("user/validate/passport")
    fun validatePassport(
        @Header("Authorization") authorization: String?,
        @Body body: Map<String, String>
    ): Observable<NewBaseResponseModel<StarMonthCardModel>>


    @GET("user/card/validate")
    fun validateCard(
        @Header("Authorization") authorization: String?,
        @Query("id") id: String?
    ): Observable<NewBaseResponseModel<StarMonthCardModel>>


    @POST("user/activityRights/activate")
    fun activateActivityRights(
        @Header("Authorization") authorization: String?,
        @Body body: Map<String, @JvmSuppressWildcards Any?>?
    ): Observable<NewBaseResponseModel<AscendingStarResponseModel>>

    /**
     * rightsType is optional, and null omits it from the query.
     */
    @GET("user/activityRights/v4_1_0")
    fun getUserActivityRights(
        @Header("Authorization") authorization: String?,
        @Query("rightsType") rightsType: String?
    ): Observable<NewBaseResponseModel<UserActivityRightsResponseModel>>


    /**
     * Posts a CreateActivityRequestModel and returns Activity11ResponseModel in the envelope.
     */
    @POST("marketing/activity/record/createPurchase")
    fun createJointPurchase(
        @Header("Authorization") authorization: String?,
        @Body body: CreateActivityRequestModel
    ): Observable<NewBaseResponseModel<Activity11ResponseModel>>


    /**
     * getScreenIndex and checkAppUpdate take only a URL and no token. Their replies are bare lists
     * parsed straight into ArrayList, with no envelope.
     */
    @GET
    fun getScreenIndex(
        @Url url: String
    ): Observable<ArrayList<ScreenIndexResponseModel>>


    @GET
    fun checkAppUpdate(
        @Url url: String
    ): Observable<ArrayList<AppUpdateModel>>


}
