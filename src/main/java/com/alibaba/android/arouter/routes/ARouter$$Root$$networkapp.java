/*
 * Maps the group name "network" to ARouter$$Group$$network, whose loadInto provides the main and
 * test route entries for that group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$networkapp implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("network", ARouter$$Group$$network.class);
  }
}
