/*
 * Registers the lone "/platform/main" route of the "platform" group, pointing at the platform
 * package's own MainBottomDelegate fragment. Map.put replaces any entry already stored under that
 * path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.xy.app.platform.main.MainBottomDelegate;

import java.util.Map;

public class ARouter$$Group$$platform implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/platform/main", RouteMeta.build(RouteType.FRAGMENT, MainBottomDelegate.class, "/platform/main", "platform", null, -1, -2147483648));
  }
}
