/*
 * Registers three HTML screen activities under the html group by putting one RouteMeta per route
 * path into the caller's atlas map, so a path lookup can resolve to its activity class and the
 * extras it expects. Each entry declares a url parameter, and the transparent-toolbar route also
 * declares articleId and type.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.android.star.activity.html.SmartHtmlNoRefreshActivity;
import com.android.star.activity.html.SmartHtmlToolbarActivity;
import com.android.star.activity.html.SmartHtmlTransparentToolbarActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$html implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Parameter code 8 is the String kind in ARouter's type list, so url is injected as a String;
    // the other two routes use the same code for every extra.
    atlas.put("/html/SmartHtmlNoRefreshActivity", RouteMeta.build(RouteType.ACTIVITY, SmartHtmlNoRefreshActivity.class, "/html/smarthtmlnorefreshactivity", "html", new HashMap<String, Integer>() {{put("url", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/html/SmartHtmlToolbarActivity", RouteMeta.build(RouteType.ACTIVITY, SmartHtmlToolbarActivity.class, "/html/smarthtmltoolbaractivity", "html", new HashMap<String, Integer>() {{put("url", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/html/SmartHtmlTransparentToolbarActivity", RouteMeta.build(RouteType.ACTIVITY, SmartHtmlTransparentToolbarActivity.class, "/html/smarthtmltransparenttoolbaractivity", "html", new HashMap<String, Integer>() {{put("articleId", 8); put("type", 8); put("url", 8); }}, -1, Integer.MIN_VALUE));
  }
}
