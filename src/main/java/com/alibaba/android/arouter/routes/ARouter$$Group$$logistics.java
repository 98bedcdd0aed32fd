/*
 * Adds the two logistics routes to the caller's atlas, mapping each path to its activity class and
 * to the named extras it takes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.android.star.activity.logistics.AppointmentReturnActivity;
import com.android.star.activity.logistics.LogisticsDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$logistics implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // All three parameters use code 8, so purchaseId, rentMethod and timeType are injected as
    // Strings; the detail route below needs only purchaseId.
    atlas.put("/logistics/AppointmentReturnActivity", RouteMeta.build(RouteType.ACTIVITY, AppointmentReturnActivity.class, "/logistics/appointmentreturnactivity", "logistics", new HashMap<String, Integer>() {{put("purchaseId", 8); put("rentMethod", 8); put("timeType", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/logistics/LogisticsDetailActivity", RouteMeta.build(RouteType.ACTIVITY, LogisticsDetailActivity.class, "/logistics/logisticsdetailactivity", "logistics", new HashMap<String, Integer>() {{put("purchaseId", 8); }}, -1, Integer.MIN_VALUE));
  }
}
