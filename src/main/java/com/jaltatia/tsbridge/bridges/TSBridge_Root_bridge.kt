/*
 * Binds the group name "system" to the TSBridge_Group_bridge_system loader class, which registers
 * that group's routes; only the class is stored, not an instance.
 */
package com.jaltatia.tsbridge.bridges

import app.router.RouteGroupLoader
import app.router.RouteRootLoader

public class TSBridge_Root_bridge : RouteRootLoader {
  override fun loadInto(bridgeGroups: MutableMap<String, Class<out RouteGroupLoader>>) {
    bridgeGroups.put("system", TSBridge_Group_bridge_system::class.java)
  }
}
