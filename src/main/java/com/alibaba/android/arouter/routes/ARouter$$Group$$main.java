/*
 * Registers the eleven activity routes of the main group into the caller's atlas map, one put per
 * path, so that navigating by path can find the target class, its group and the parameter kinds to
 * inject. The entries are independent, so their order does not matter, and a repeated key would
 * simply replace the earlier RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.android.star.activity.main.AddStarShowActivity;
import com.android.star.activity.main.CommodityProjectActivity;
import com.android.star.activity.main.MainActivity;
import com.android.star.activity.main.SplashActivity;
import com.android.star.activity.main.StarShowActivity;
import com.android.star.activity.main.StarShowDetailActivity;
import com.android.star.activity.main.home.DepositProductListActivity;
import com.android.star.activity.main.home.PictureDetailActivity;
import com.android.star.activity.main.home.ShopDetailActivity;
import com.android.star.activity.main.home.StarVipActivity;
import com.android.star.activity.mine.RisingStarActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Routes with no injected extras pass null as the parameter map. The group argument main is
    // the same as the first segment of the key, as it is in every entry here.
    atlas.put("/main/AddStarShowActivity", RouteMeta.build(RouteType.ACTIVITY, AddStarShowActivity.class, "/main/addstarshowactivity", "main", null, -1, Integer.MIN_VALUE));
    // Each double-brace HashMap is a fresh anonymous subclass built for that entry; code 8 marks
    // specialSubjectId as a String.
    atlas.put("/main/CommodityProjectActivity", RouteMeta.build(RouteType.ACTIVITY, CommodityProjectActivity.class, "/main/commodityprojectactivity", "main", new HashMap<String, Integer>() {{put("specialSubjectId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/main/DepositProductListActivity", RouteMeta.build(RouteType.ACTIVITY, DepositProductListActivity.class, "/main/depositproductlistactivity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/mainactivity", "main", null, -1, Integer.MIN_VALUE));
    // Code 3 is the int kind, so position is injected as an int, unlike the String ids in the
    // other routes of this group.
    atlas.put("/main/PictureDetailActivity", RouteMeta.build(RouteType.ACTIVITY, PictureDetailActivity.class, "/main/picturedetailactivity", "main", new HashMap<String, Integer>() {{put("position", 3); }}, -1, Integer.MIN_VALUE));
    // RisingStarActivity lives in the mine package but is registered under /main, so its group
    // follows the path and not the Java package.
    atlas.put("/main/RisingStarActivity", RouteMeta.build(RouteType.ACTIVITY, RisingStarActivity.class, "/main/risingstaractivity", "main", new HashMap<String, Integer>() {{put("id", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/main/ShopDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ShopDetailActivity.class, "/main/shopdetailactivity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/SplashActivity", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/main/splashactivity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/StarShowActivity", RouteMeta.build(RouteType.ACTIVITY, StarShowActivity.class, "/main/starshowactivity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/StarShowDetailActivity", RouteMeta.build(RouteType.ACTIVITY, StarShowDetailActivity.class, "/main/starshowdetailactivity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/StarVipActivity", RouteMeta.build(RouteType.ACTIVITY, StarVipActivity.class, "/main/starvipactivity", "main", null, -1, Integer.MIN_VALUE));
  }
}
