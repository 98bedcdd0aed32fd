/*
 * Fills the caller's atlas map with the five activity routes of the login group, keyed by their
 * mixed-case path. Each entry is an ACTIVITY RouteMeta that carries a lowercased copy of the path
 * and the group name login.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.android.star.activity.login.ChangeNikeNameActivity;
import com.android.star.activity.login.LoginActivity;
import com.android.star.activity.login.PersonInfoActivity;
import com.android.star.activity.login.SetSafePassWordActivity;
import com.android.star.activity.login.SettingActivity;

import java.util.Map;

public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // No route here declares parameters, so the parameter map is null rather than an empty map.
    // The values -1 and Integer.MIN_VALUE are the priority and extra arguments, and every entry in
    // these groups passes the same pair.
    atlas.put("/login/ChangeNikeNameActivity", RouteMeta.build(RouteType.ACTIVITY, ChangeNikeNameActivity.class, "/login/changenikenameactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/loginactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/PersonInfoActivity", RouteMeta.build(RouteType.ACTIVITY, PersonInfoActivity.class, "/login/personinfoactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/SetSafePassWordActivity", RouteMeta.build(RouteType.ACTIVITY, SetSafePassWordActivity.class, "/login/setsafepasswordactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/SettingActivity", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/login/settingactivity", "login", null, -1, Integer.MIN_VALUE));
  }
}
