/*
 * Adds the launcher and login fragment routes of the "base" group to the path-keyed route map. The
 * group string in each entry matches the "base" key that ARouter$$Root$$basebusiness maps to this
 * class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.xy.basebusiness.launcher.LauncherDelegate;
import com.xy.basebusiness.login.LoginDelegate;

import java.util.Map;

public class ARouter$$Group$$base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/base/launcher", RouteMeta.build(RouteType.FRAGMENT, LauncherDelegate.class, "/base/launcher", "base", null, -1, -2147483648));
    atlas.put("/base/login", RouteMeta.build(RouteType.FRAGMENT, LoginDelegate.class, "/base/login", "base", null, -1, -2147483648));
  }
}
