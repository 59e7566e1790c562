/*
 * Turns bundled province JSON into province beans that nest cities and counties, first parsing the
 * whole array and then mapping each element on its own.
 */
package address

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject

import app.util2.GsonUtils as JsonUtils
import com.google.gson.reflect.TypeToken

data class AddressProvinceBean(
        @SerializedName(value = "name") var provinceName: String = "",
        var longitude: String = "",
        var dimension: String = "",
        @SerializedName(value = "city") var cityList: ArrayList<AddressCityBean> = ArrayList()
) {

    /**
     * 加载指定的资源 省市区
     */
    fun loadProvinces( context: Context ): ArrayList<AddressProvinceBean> {
        val provinceData = ResourceIds.provinceData()
        val addressProvinceBeans = ArrayList<AddressProvinceBean>()
        // A null parse result becomes an empty list, so the method then returns no provinces.
        val addressProvinceList: ArrayList<JsonObject> = JsonUtils.fromJsonByType( provinceData,object : TypeToken<ArrayList<JsonObject>>(){}.getType()) ?: ArrayList()
        for ( addressProvince in addressProvinceList ) {
            // A null mapping yields a bean with empty defaults, keeping one entry per JSON
            // element.
            val addressProvinceBean= JsonUtils.fromJson(addressProvince.toString(),AddressProvinceBean::class.java) ?: AddressProvinceBean()
            addressProvinceBeans.add(addressProvinceBean)
        }
        return addressProvinceBeans
    }

}
