package com.jaltatia.tsbridge.annotation

/**
 * Marks a native function that JS reaches through the bridge at [path]; the route tables under
 * com.jaltatia.tsbridge.bridges list these functions.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class BridgeMethod(val methodType: MethodType, val path: String)
