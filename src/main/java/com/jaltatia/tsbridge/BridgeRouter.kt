package com.jaltatia.tsbridge

/**
 * JSBridge路由调用接口
 */
interface BridgeRouter {
    /**
     * 进度性异步回调请求
     * @param path: 路由路径
     * @param params: JS请求传参Json对象
     * @param progress: 进度回调(同步，参数是原生业务返回的JSON字符串数据)
     * @param completion: 完成回调(同步，参数是原生业务返回的JSON字符串数据)
     */
    fun requestProgressive(path: String, params: String, progress: (String) -> Unit, completion: (String) -> Unit)

    /**
     * 完成性异步回调请求
     * @param path: 路由路径
     * @param params: JS请求传参Json对象
     * @param completion: 完成回调(同步，参数是原生业务返回的JSON字符串数据)
     */
    fun requestAsync(path: String, params: String, completion: (String) -> Unit)

    /**
     * 同步请求
     * @param path 路由路径
     * @param params: JS请求传参Json对象
     * @return 原生业务返回的JSON字符串数据
     */
    fun requestSync(path: String, params: String): String
}
