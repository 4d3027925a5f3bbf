/*
 * Puts the two fragment routes of the "network" group, main and test, into the path-keyed route
 * map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.xy.app.network.TestDelete;
import com.xy.app.network.main.MainBottomDelegate;

import java.util.Map;

public class ARouter$$Group$$network implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This MainBottomDelegate is imported from the network package, so it is a different class
    // from the same-named fragments that the agent and platform groups route to.
    atlas.put("/network/main", RouteMeta.build(RouteType.FRAGMENT, MainBottomDelegate.class, "/network/main", "network", null, -1, -2147483648));
    atlas.put("/network/test", RouteMeta.build(RouteType.FRAGMENT, TestDelete.class, "/network/test", "network", null, -1, -2147483648));
  }
}
