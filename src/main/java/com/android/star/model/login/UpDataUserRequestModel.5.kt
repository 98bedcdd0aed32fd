package com.android.star.model.login

/**
 * Nested classes below are static, not inner, so each can be built without an instance of the
 * enclosing class.
 */
class UpDataUserRequestModel {
 /**
  * These private properties have no accessors, so other code can neither read nor set them; they
  * can be reached only through reflection.
  */
 private var activeFlag: String? = null
 private var createBy: Int = 0
 private var createDatetime: String? = null
 private var id: Int = 0
 private var updateBy: Int = 0
 private var updateDatetime: String? = null
 private var version: Int = 0

 /**
  * Fields here are private too, so this class carries no readable data for ordinary Kotlin
  * callers.
  */
 class UserBrandNewsCollectionListBean {
  private var activeFlag: String? = null
  private var createBy: Int = 0
  private var createDatetime: String? = null
  private var id: Int = 0
  private var updateBy: Int = 0
  private var updateDatetime: String? = null
  private var version: Int = 0

  class CommodityBrandNewsBean {
   private var activeFlag: String? = null
   private var commodityBrand: CommodityBrandBeanXXX? = null
   private var commodityBrandId: Int = 0
   private var createBy: Int = 0
   private var createDatetime: String? = null
   private var id: Int = 0
   private var src: String? = null
   private var updateBy: Int = 0
   private var updateDatetime: String? = null
   private var version: Int = 0

   /**
    * Unlike the classes above, this one and its children expose public mutable properties.
    */
   class RelativeCommodityListBeanX {
    var id: Int = 0
    var name: String? = null
    var color: String? = null
    var model: String? = null
    var sku: String? = null
    var description: String? = null
    var weight: Int = 0
    /**
     * Int fields default to 0, so an absent value cannot be told apart from a real zero; a price
     * here holds whole numbers only.
     */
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
     * Null and an empty list are distinct states; callers must check for null before iterating.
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

     /**
      * This class declares no properties, so an instance holds no data.
      */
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

     /**
      * This class declares no properties, so the commodity field above never carries any values.
      */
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
  }
 }
}
