/*
 * Routes web bridge calls to native handler methods by path, using a table built once by
 * reflection. init stores the Application and runs loadBridges, which fills classMappings from
 * root classes and then routes from group classes. Each request looks up its path in routes, finds
 * the public method named in the BridgeMeta on its classDestination, and invokes it either
 * statically or on a fresh instance. Lookup and invocation failures are answered with fixed JSON
 * strings, and those answers are posted to the main thread for the callback-based requests.
 */
package com.jaltatia.tsbridge

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import app.router.RouteGroupLoader
import app.router.RouteRootLoader
import app.bridge.BridgeMeta
import classutil.PackageScanner
import log.Logger
import web.bridge.ErrorCodes
import lazy.LazyHolder as SingletonHolder
import java.lang.reflect.InvocationTargetException

/**
 * JSBridge调度器实现类
 * @property classMappings 路由组Group
 * @property routes 路由表
 * @property context Context
 * @property mainHandler Handler
 */
class BridgeDispatcher private constructor() : BridgeRouter {
    /**
     * The constructor is private, so callers reach the single instance through the holder's
     * getInstance(), as TSBridgeWebViewInject does.
     */
    companion object : SingletonHolder<BridgeDispatcher>() {
        override fun create(): BridgeDispatcher {
            return BridgeDispatcher()
        }

        private const val BRIDGE_ROOT_PACKAGE = "com.jaltatia.tsbridge.bridges"

        private val TAG = BridgeDispatcher::class.java.simpleName
        const val LOG_TAG = "TSBridge"

        private const val SEPARATOR = "_"

        const val ROOT_SUFFIX = "Root"

        const val GROUP_SUFFIX = "Group"

        private const val EMPTY_JSON = "{}"

        /**
         * The answer to a call the table has no route for: the error code the routes give a bad call.
         */
        private const val BAD_CALL_JSON = "{\"${ErrorCodes.errorCodeKey}\":${ErrorCodes.errorCodeServerB}}"
    }

    /**
     * 路由组Group
     */
    var classMappings: MutableMap<String, Class<out RouteGroupLoader>> = mutableMapOf()

    /**
     * 路由表
     */
    var routes: MutableMap<String, BridgeMeta> = mutableMapOf()

    private var context: Context? = null

    /**
     * Bound to the main looper, so completions posted on failure run on the main thread whatever
     * thread the request came from.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The target must declare a public method named meta.methodName taking (String, Function1,
     * Function1); any Kotlin lambda matches Function1. On success, only the handler decides when
     * progress and completion run and on which thread.
     */
    override fun requestProgressive(path: String, params: String, progress: (String) -> Unit, completion: (String) -> Unit) {
        val meta = routes[path]
        if (meta == null) {
            mainHandler.post { completion.invoke(BAD_CALL_JSON) }
            return
        }
        meta?.let {
            val destination = meta.classDestination
            if (destination == null) {
                Logger.error(TAG, "handleProgressiveRequest error: classDestination is null")
                mainHandler.post { completion.invoke(EMPTY_JSON) }
                return
            }
            try {
                // 获取目标类对象的目标方法Method对象
                val targetMethod = destination.getMethod(meta.methodName, String::class.java, Function1::class.java, Function1::class.java)
                // Static 调用类方法
                if (meta.isStatic) {
                    // 调用类方法
                    targetMethod.invoke(null, params, progress, completion)
                } else {
                    // Instance routes need a no-arg constructor, and each call gets a new object,
                    // so a non-static handler keeps no state between calls.
                    val classInstance = destination.getDeclaredConstructor().newInstance()
                    // 调用类方法
                    targetMethod.invoke(classInstance, params, progress, completion)
                }
            } catch (e: Exception) {
                // Reached by any Exception, including InvocationTargetException when the handler
                // throws and NoSuchMethodException when the signature differs.
                Logger.error(TAG, "handleProgressiveRequest error: $e")
                mainHandler.post { completion.invoke(EMPTY_JSON) }
            }
        }
    }

    /**
     * The method must take exactly (String, Function1). A route whose handler has the
     * three-argument form fails getMethod here and answers EMPTY_JSON.
     */
    override fun requestAsync(path: String, params: String, completion: (String) -> Unit) {
        val meta = routes[path]
        if (meta == null) {
            mainHandler.post { completion.invoke(BAD_CALL_JSON) }
            return
        }
        meta?.let {
            val destination = meta.classDestination
            if (destination == null) {
                Logger.error(TAG, "handleAsyncRequest error: classDestination is null")
                mainHandler.post { completion.invoke(EMPTY_JSON) }
                return
            }
            try {
                // 获取目标类对象的目标方法Method对象
                val targetMethod = destination.getMethod(meta.methodName, String::class.java, Function1::class.java)
                // Static 调用类方法
                if (meta.isStatic) {
                    // 调用类方法
                    targetMethod.invoke(null, params, completion)
                } else {
                    val classInstance = destination.getDeclaredConstructor().newInstance()
                    // 调用类方法
                    targetMethod.invoke(classInstance, params, completion)
                }
            } catch (e: Exception) {
                Logger.error(TAG, "handleAsyncRequest error: $e")
                mainHandler.post { completion.invoke(EMPTY_JSON) }
            }
        }
    }

    /**
     * Runs the handler on the calling thread and returns directly, with nothing posted. A null,
     * Unit or other non-String result also becomes EMPTY_JSON.
     */
    override fun requestSync(path: String, params: String): String {
        val meta = routes[path]
        meta?.let {
            val destination = meta.classDestination
            if (destination == null) {
                Logger.error(TAG, "handleSyncRequest error: classDestination is null")
                return EMPTY_JSON
            }
            try {
                // 获取目标类对象的目标方法Method对象
                val targetMethod = destination.getMethod(meta.methodName, String::class.java)
                // Static 调用类方法
                return if (meta.isStatic) {
                    // 调用类方法
                    val result = targetMethod.invoke(null, params)
                    (result as? String) ?: EMPTY_JSON
                } else {
                    val classInstance = destination.getDeclaredConstructor().newInstance()
                    // 调用类方法
                    val result = targetMethod.invoke(classInstance, params)
                    (result as? String) ?: EMPTY_JSON
                }
            } catch (e: Exception) {
                Logger.error(TAG, "handleSyncRequest error: $e")
                return EMPTY_JSON
            }
        }
        return BAD_CALL_JSON
    }

    /**
     * 初始化，装载路由组到classMappings，装载路由到routes
     */
    fun init(application: Application) {
        // Errors from loadBridges are only logged. A part-loaded or empty table therefore makes
        // later requests answer BAD_CALL_JSON.
        context = application
        try {
            loadBridges()
        } catch (e: Exception) {
            Logger.error(TAG, "init fail $e")
        }
    }

    /**
     * 装载路由表
     */
    @Throws(
        PackageManager.NameNotFoundException::class,
        InterruptedException::class,
        ClassNotFoundException::class,
        NoSuchMethodException::class,
        IllegalAccessException::class,
        InvocationTargetException::class,
        InstantiationException::class
    )
    /**
     * Roots run first because they supply the group classes, and each group then fills routes.
     * Neither map is cleared, so a second init loads into the existing entries.
     */
    private fun loadBridges() {
        // 获取包名下的所有适配类名称的集合
        val classFileNames: Set<String> = PackageScanner.getFileNameByPackageName(context, BRIDGE_ROOT_PACKAGE)
        // For example, com.jaltatia.tsbridge.bridges.TSBridge_Root_demo matches. A matching class
        // that is not a RouteRootLoader is created but skipped by the safe cast.
        for (className in classFileNames) {
            // 获取以 TSBridge_Root 开头的类
            if (className.startsWith("$BRIDGE_ROOT_PACKAGE.TSBridge_$ROOT_SUFFIX")) {
                // 通过反射生成 Root 类并执行其 loadInto 方法，装载路由组
                (Class.forName(className).getConstructor().newInstance() as? RouteRootLoader)?.loadInto(classMappings)
            }
        }

        // Without roots no group loads, so every path answers as unknown.
        if (classMappings.isEmpty()) {
            Logger.error(TAG, "No mapping files were found, check your configuration first")
            return
        }
        // 加载路由组中的数据
        for (value in classMappings.values) {
            // This cast is unchecked: a matching non-RouteGroupLoader throws ClassCastException,
            // which init catches, and the remaining groups are not loaded.
            if (value.name.startsWith("$BRIDGE_ROOT_PACKAGE.TSBridge_$GROUP_SUFFIX")) {
                (value.getConstructor().newInstance() as RouteGroupLoader).loadInto(routes)
            }
        }
    }
}
