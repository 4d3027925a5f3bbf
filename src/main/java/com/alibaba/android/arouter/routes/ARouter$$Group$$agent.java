/*
 * Registers the single "/agent/main" route of the "agent" group in the path-keyed route map,
 * resolving it to the MainBottomDelegate fragment class from the agent main package.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.xy.app.agent.main.MainBottomDelegate;

import java.util.Map;

public class ARouter$$Group$$agent implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/agent/main", RouteMeta.build(RouteType.FRAGMENT, MainBottomDelegate.class, "/agent/main", "agent", null, -1, -2147483648));
  }
}
