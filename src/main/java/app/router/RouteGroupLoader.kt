/*
 * Contract for filling a given map with BridgeMeta entries keyed by string.
 */
package app.router

import app.bridge.BridgeMeta

interface RouteGroupLoader {
    fun loadInto(map: MutableMap<String, BridgeMeta>)
}
