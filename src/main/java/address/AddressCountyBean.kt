/*
 * Leaf of the province-city-county tree, filled by Gson from JSON.
 */
package address

data class AddressCountyBean(var countyName: String = "",
                             var longitude: String = "",
                             var dimension: String = "")
