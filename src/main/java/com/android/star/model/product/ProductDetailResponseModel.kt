/*
 * Holds the detail data for one product: sizes available to borrow, brand, deposit and retail
 * price, description and images, community posts, tags, and lists of same-brand items on shelf or
 * recommended. It has no logic of its own, so other code reads and sets its properties directly.
 */
package com.android.star.model.product

/**
 * Equality, hashCode and copy cover every constructor property, including the five var ones
 * (arrival-notice status, tags, item number, accessories, collected flag). Changing those in place
 * alters the hash. The nullable srcMapSrcHigh, labels and both recommendation lists have no
 * defaults, so callers must pass them, even if only as null. minimumRentNum defaults to 0 when
 * omitted.
 */
data class ProductDetailResponseModel(
    val receivedWaitPerson: String,
    val receivedWaitDay: String,//预计借出天数
    val commodityAttrInfo: ArrayList<CommodityAttrInfo>,//商品可借尺码列表
    var commodityBackShelveNotifyStatus: String? = null,//到货通知状态
    val commodityBrand: CommodityBrand,//品牌信息
    val commodityBrandId: String,
    val commodityCategoryName: String,
    val commodityCategoryId: Int,
    val commodityDeposit: Double,//商品的押金（元）
    val commodityInfo: CommodityInfo,
    val shelveStatus: String,//在架状态
    val communityCommodityPost: CommunityCommodityPost,//远古社区帖子
    val communityCommodityPostCount: Int,//远古社区帖子数
    val description: String? = null,//商品描述
    val dimensionIntroduceImg: String? = null,//尺码表
    val id: String,//商品id
    val introduction: String,//商品介绍
    val introductionImageSrcList: List<String>,//商品介绍图片url
    val marketPrice: Double,//商品零售价
    val name: String,//商品名称
    //几成新描述编码
    val recommendDescription: String,
    val sizeCwmsCode: Map<String, String>? = null,//尺码code映射
    val sizeDiffQuantity: Map<String, Int>? = null,
    val src: String,//商品详情默认url
    val thumbnail: String,//商品默认图片
    //商品标签
    var productTagModels: List<ProductTagModel>? = null,
    var no: String? = null,//货号
    var accessories: String? = null,//配饰
    var collected: Boolean = false,//是否收藏
    val srcMapSrcHigh: List<SrcMapSrcHigh>?,
    val labels: List<String>?,
    val minimumRentNum: Int = 0,//最低租用天数
    val onShelveRecommendList: List<ProductResponseModel.CommodityListBean>?,//当前在架相同品牌的单品
    val boutiqueRecommendList: List<ProductResponseModel.CommodityListBean>?//星选推荐的相同品牌的单品
) {

}
