/*
 * Contract for filling a map with RouteGroupLoader classes keyed by string.
 */
package app.router

interface RouteRootLoader {
    fun loadInto(map: MutableMap<String, Class<out RouteGroupLoader>>)
}
