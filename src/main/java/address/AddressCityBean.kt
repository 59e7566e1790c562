/*
 * Holds one city mapped by Gson, where JSON keys "name" and "county" fill the city name and its
 * county list.
 */
package address

import com.google.gson.annotations.SerializedName

data class AddressCityBean(

        @SerializedName(value = "name")
        var cityName: String = "",
        var longitude: String = "",
        var dimension: String = "",

        @SerializedName(value = "county")
        var districtList: ArrayList<AddressCountyBean> = ArrayList())
