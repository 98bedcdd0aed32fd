/*
 * Registers the thirty-three activity routes of the mine group in the caller's atlas map, keyed by
 * the mixed-case path that callers navigate with. Each RouteMeta holds the target class, the
 * lowercased path, the group name and, where the screen takes extras, a map from extra name to
 * ARouter's type code. The codes used here are 3 for int, 8 for String, 9 for Serializable and 10
 * for Parcelable, and they decide how each extra is read back when it is injected. Routes without
 * extras pass null instead of a map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.android.star.activity.mine.ActEnjoyCardDetail;
import com.android.star.activity.mine.AuthPhoneActivity;
import com.android.star.activity.mine.AuthenticationActivity;
import com.android.star.activity.mine.CommonProblemActivity;
import com.android.star.activity.mine.CommonProblemDetailActivity;
import com.android.star.activity.mine.CommonProblemTwoLevelActivity;
import com.android.star.activity.mine.CustomerServiceActivity;
import com.android.star.activity.mine.EditUserAddressActivity;
import com.android.star.activity.mine.EnjoyOrderListActivity;
import com.android.star.activity.mine.MessageCenterDataActivity;
import com.android.star.activity.mine.MineAddressActivity;
import com.android.star.activity.mine.MineCardBagActivity;
import com.android.star.activity.mine.MineCardBagDetailActivity;
import com.android.star.activity.mine.MineCardBagListActivity;
import com.android.star.activity.mine.MineCashPledgeActivity;
import com.android.star.activity.mine.MineDiscountCouponActivity;
import com.android.star.activity.mine.MineEnjoyNoCardAct;
import com.android.star.activity.mine.MineLikeActivity;
import com.android.star.activity.mine.MineStarCardActivity;
import com.android.star.activity.mine.MineStarCardOrderActivity;
import com.android.star.activity.mine.OrderListActivity;
import com.android.star.activity.mine.PassportAuthActivity;
import com.android.star.activity.mine.ShareAppActivity;
import com.android.star.activity.mine.ShareAppSpringActivity;
import com.android.star.activity.mine.ShareEnjoyAppActivity;
import com.android.star.activity.mine.UserAuthenticatedActivity;
import com.android.star.activity.mine.UserIntegralActivity;
import com.android.star.activity.mine.UserIntegralRecordActivity;
import com.android.star.activity.mine.star_coins.StarCoinActivationActivity;
import com.android.star.activity.mine.star_coins.StarCoinSuccessflyActivity;
import com.android.star.activity.mine.star_coins.StarCoinsActivity;
import com.android.star.activity.mine.star_coins.StarCoinsDetailActivity;
import com.android.star.activity.mine.star_coins.StarCoinsWithdrawalActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$mine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path is the lowercase form of the key, so code that reads the path from this meta
    // sees /mine/actenjoycarddetail, not the key's casing.
    atlas.put("/mine/ActEnjoyCardDetail", RouteMeta.build(RouteType.ACTIVITY, ActEnjoyCardDetail.class, "/mine/actenjoycarddetail", "mine", null, -1, Integer.MIN_VALUE));
    // requestCode has code 3, an int, and rentMethod has code 8, a String; MineAddressActivity
    // below declares the same pair.
    atlas.put("/mine/AuthPhoneActivity", RouteMeta.build(RouteType.ACTIVITY, AuthPhoneActivity.class, "/mine/authphoneactivity", "mine", new HashMap<String, Integer>() {{put("requestCode", 3); put("rentMethod", 8); }}, -1, Integer.MIN_VALUE));
    // Entries with a null map, like this one, declare no extras to inject.
    atlas.put("/mine/AuthenticationActivity", RouteMeta.build(RouteType.ACTIVITY, AuthenticationActivity.class, "/mine/authenticationactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/CommonProblemActivity", RouteMeta.build(RouteType.ACTIVITY, CommonProblemActivity.class, "/mine/commonproblemactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/CommonProblemDetailActivity", RouteMeta.build(RouteType.ACTIVITY, CommonProblemDetailActivity.class, "/mine/commonproblemdetailactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/CommonProblemTwoLevelActivity", RouteMeta.build(RouteType.ACTIVITY, CommonProblemTwoLevelActivity.class, "/mine/commonproblemtwolevelactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/CustomerServiceActivity", RouteMeta.build(RouteType.ACTIVITY, CustomerServiceActivity.class, "/mine/customerserviceactivity", "mine", null, -1, Integer.MIN_VALUE));
    // Code 10 marks AddressResponseModel as a Parcelable extra, so the object passed must
    // implement Parcelable to travel in the intent; title stays a String.
    atlas.put("/mine/EditUserAddressActivity", RouteMeta.build(RouteType.ACTIVITY, EditUserAddressActivity.class, "/mine/edituseraddressactivity", "mine", new HashMap<String, Integer>() {{put("AddressResponseModel", 10); put("title", 8); }}, -1, Integer.MIN_VALUE));
    // title and status have the same names and codes as in OrderListActivity's entry: String and
    // int.
    atlas.put("/mine/EnjoyOrderListActivity", RouteMeta.build(RouteType.ACTIVITY, EnjoyOrderListActivity.class, "/mine/enjoyorderlistactivity", "mine", new HashMap<String, Integer>() {{put("title", 8); put("status", 3); }}, -1, Integer.MIN_VALUE));
    // Code 9 marks messageList as Serializable, so the list is carried through the intent as a
    // serialized value; mFromWhere is a String.
    atlas.put("/mine/MessageCenterDataActivity", RouteMeta.build(RouteType.ACTIVITY, MessageCenterDataActivity.class, "/mine/messagecenterdataactivity", "mine", new HashMap<String, Integer>() {{put("mFromWhere", 8); put("messageList", 9); }}, -1, Integer.MIN_VALUE));
    // Same parameter map as the AuthPhoneActivity route, built as a separate HashMap instance.
    atlas.put("/mine/MineAddressActivity", RouteMeta.build(RouteType.ACTIVITY, MineAddressActivity.class, "/mine/mineaddressactivity", "mine", new HashMap<String, Integer>() {{put("requestCode", 3); put("rentMethod", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/mine/MineCardBagActivity", RouteMeta.build(RouteType.ACTIVITY, MineCardBagActivity.class, "/mine/minecardbagactivity", "mine", null, -1, Integer.MIN_VALUE));
    // mCardBagDetailResponseModel is declared with code 10, a Parcelable, and it is the only extra
    // this route takes.
    atlas.put("/mine/MineCardBagDetailActivity", RouteMeta.build(RouteType.ACTIVITY, MineCardBagDetailActivity.class, "/mine/minecardbagdetailactivity", "mine", new HashMap<String, Integer>() {{put("mCardBagDetailResponseModel", 10); }}, -1, Integer.MIN_VALUE));
    // Here index is a String (code 8), whereas MineEnjoyNoCardAct below declares its index as an
    // int (code 3), so the same extra name has a different kind on each route.
    atlas.put("/mine/MineCardBagListActivity", RouteMeta.build(RouteType.ACTIVITY, MineCardBagListActivity.class, "/mine/minecardbaglistactivity", "mine", new HashMap<String, Integer>() {{put("index", 8); put("title", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/mine/MineCashPledgeActivity", RouteMeta.build(RouteType.ACTIVITY, MineCashPledgeActivity.class, "/mine/minecashpledgeactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/MineDiscountCouponActivity", RouteMeta.build(RouteType.ACTIVITY, MineDiscountCouponActivity.class, "/mine/minediscountcouponactivity", "mine", null, -1, Integer.MIN_VALUE));
    // index uses code 3, so it is injected as an int.
    atlas.put("/mine/MineEnjoyNoCardAct", RouteMeta.build(RouteType.ACTIVITY, MineEnjoyNoCardAct.class, "/mine/mineenjoynocardact", "mine", new HashMap<String, Integer>() {{put("index", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/mine/MineLikeActivity", RouteMeta.build(RouteType.ACTIVITY, MineLikeActivity.class, "/mine/minelikeactivity", "mine", null, -1, Integer.MIN_VALUE));
    // status is an int here, matching the status kind of the order list routes.
    atlas.put("/mine/MineStarCardActivity", RouteMeta.build(RouteType.ACTIVITY, MineStarCardActivity.class, "/mine/minestarcardactivity", "mine", new HashMap<String, Integer>() {{put("status", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/mine/MineStarCardOrderActivity", RouteMeta.build(RouteType.ACTIVITY, MineStarCardOrderActivity.class, "/mine/minestarcardorderactivity", "mine", null, -1, Integer.MIN_VALUE));
    // Order lists take a String title and an int status.
    atlas.put("/mine/OrderListActivity", RouteMeta.build(RouteType.ACTIVITY, OrderListActivity.class, "/mine/orderlistactivity", "mine", new HashMap<String, Integer>() {{put("title", 8); put("status", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/mine/PassportAuthActivity", RouteMeta.build(RouteType.ACTIVITY, PassportAuthActivity.class, "/mine/passportauthactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/ShareAppActivity", RouteMeta.build(RouteType.ACTIVITY, ShareAppActivity.class, "/mine/shareappactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/ShareAppSpringActivity", RouteMeta.build(RouteType.ACTIVITY, ShareAppSpringActivity.class, "/mine/shareappspringactivity", "mine", null, -1, Integer.MIN_VALUE));
    // type is a String, as it is in the html group's transparent toolbar route.
    atlas.put("/mine/ShareEnjoyAppActivity", RouteMeta.build(RouteType.ACTIVITY, ShareEnjoyAppActivity.class, "/mine/shareenjoyappactivity", "mine", new HashMap<String, Integer>() {{put("type", 8); }}, -1, Integer.MIN_VALUE));
    // Entries without extras differ only in class and path; a new entry follows the same shape:
    // import the class, put a unique key, and pass the lowercased path and the group mine.
    atlas.put("/mine/StarCoinActivationActivity", RouteMeta.build(RouteType.ACTIVITY, StarCoinActivationActivity.class, "/mine/starcoinactivationactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/StarCoinSuccessflyActivity", RouteMeta.build(RouteType.ACTIVITY, StarCoinSuccessflyActivity.class, "/mine/starcoinsuccessflyactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/StarCoinsActivity", RouteMeta.build(RouteType.ACTIVITY, StarCoinsActivity.class, "/mine/starcoinsactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/StarCoinsDetailActivity", RouteMeta.build(RouteType.ACTIVITY, StarCoinsDetailActivity.class, "/mine/starcoinsdetailactivity", "mine", null, -1, Integer.MIN_VALUE));
    // starCoins is declared as an int (code 3), so the injected value is a whole number.
    atlas.put("/mine/StarCoinsWithdrawalActivity", RouteMeta.build(RouteType.ACTIVITY, StarCoinsWithdrawalActivity.class, "/mine/starcoinswithdrawalactivity", "mine", new HashMap<String, Integer>() {{put("starCoins", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/mine/UserAuthenticatedActivity", RouteMeta.build(RouteType.ACTIVITY, UserAuthenticatedActivity.class, "/mine/userauthenticatedactivity", "mine", null, -1, Integer.MIN_VALUE));
    // totalIntegral is likewise an int extra.
    atlas.put("/mine/UserIntegralActivity", RouteMeta.build(RouteType.ACTIVITY, UserIntegralActivity.class, "/mine/userintegralactivity", "mine", new HashMap<String, Integer>() {{put("totalIntegral", 3); }}, -1, Integer.MIN_VALUE));
    // This is the last put of the group. After loadInto returns, the atlas holds these
    // thirty-three entries plus whatever it held before, unless a key collided.
    atlas.put("/mine/UserIntegralRecordActivity", RouteMeta.build(RouteType.ACTIVITY, UserIntegralRecordActivity.class, "/mine/userintegralrecordactivity", "mine", null, -1, Integer.MIN_VALUE));
  }
}
