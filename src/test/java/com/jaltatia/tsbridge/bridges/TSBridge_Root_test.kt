package com.jaltatia.tsbridge.bridges

import app.bridge.BridgeMeta
import app.router.RouteGroupLoader
import app.router.RouteRootLoader
import com.jaltatia.tsbridge.annotation.MethodType

/** A route table of the tests' own, found by BridgeDispatcher's scan as the app's tables are. */
class TSBridge_Root_test : RouteRootLoader {
    override fun loadInto(map: MutableMap<String, Class<out RouteGroupLoader>>) {
        map["test"] = TSBridge_Group_test::class.java
    }
}

class TSBridge_Group_test : RouteGroupLoader {
    override fun loadInto(map: MutableMap<String, BridgeMeta>) {
        map["test/echo"] = BridgeMeta.create("test/echo", "test", MethodType.ASYNC, "echo", EchoBridge::class.java, true)
    }
}

object EchoBridge {
    @JvmStatic
    fun echo(params: String, completion: (String) -> Unit) = completion("""{"error_code":0,"result":$params}""")
}
