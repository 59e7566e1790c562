/*
 * Wraps AddressPickerView in a dialog for choosing a province, a city and an optional district
 * from a list of AddressProvinceBean. The dialog acts as the view's data provider: it pushes
 * province names in onCreateView, and the view pulls city and district names by index through
 * getItems. Selection and loading state set before the view exists are kept in fields and replayed
 * in onCreateView; once the view exists, they are also forwarded to it at once. On a district
 * click, the dialog builds the address text, looks up longitude and dimension, reports both to the
 * listener and dismisses itself.
 */
package com.jaltatia.uifoundation.dialog

import address.AddressProvinceBean
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import uikit.R

class AddressPickerDialog : CustomLayoutDialog(), AddressPickerView.DataProvider,
    AddressPickerView.OnDistrictClickListener {
    override fun getLayoutRes(): Int = R.layout.dialog_address_picker

    var pickerView: AddressPickerView? = null
    var provinces: ArrayList<AddressProvinceBean>? = null
    var listener: OnAddressSelectedListener? = null

    private var isLoading = false
    private var selectedProvince: String? = null
    private var selectedCity: String? = null
    private var selectedDistrict: String? = null
    var showHeader: Boolean = true

    /**
     * cityIndex 的定义：
     * cityIndex == -1，表示获取市名称列表
     * cityIndex != -1,表示获取区/县名称列表
     */
    override fun getItems(provinceIndex: Int, cityIndex: Int): ArrayList<String> {
        return if (cityIndex == -1) {
            getCityNames(provinceIndex)
        } else {
            getDistrictNames(provinceIndex, cityIndex)
        }
    }

    /**
     * A null province closes the dialog without calling the listener; otherwise the text is
     * reported first, then the full selection, and the dialog is dismissed.
     */
    override fun onDistrictClick(province: String?, city: String?, district: String?) {
        if (province == null) {
            dismissDialog()
            return
        }
        var addr =
            when {
                // A province and city with equal names collapse to one name, so ("X","X","D")
                // gives "XD", ("P","C",null) gives "PC" and ("P",null,"D") gives "PD".
                province == city -> province
                city != null -> province + city
                else -> province
            }
        if (district != null) {
            addr += district
        }
        var longitude: String
        var dimension: String
        // Coordinates come from the deepest level supplied: the district, else the city, else the
        // province; a level not found by name, or a null province list, yields empty strings.
        if (district != null) {
            val cities = provinces?.find { it.provinceName == province }
            val districts = cities?.cityList?.find {
                it.cityName == city
            }
            val location = districts?.districtList?.find {
                it.countyName == district
            }
            longitude = location?.longitude ?: ""
            dimension = location?.dimension ?: ""
        } else if (city != null) {
            val districts = provinces?.find { it.provinceName == province }
            val location = districts?.cityList?.find {
                it.cityName == city
            }
            longitude = location?.longitude ?: ""
            dimension = location?.dimension ?: ""
        } else {
            val districts = provinces?.find { it.provinceName == province }
            longitude = districts?.longitude ?: ""
            dimension = districts?.dimension ?: ""
        }
        listener?.onAddressTextChanged(addr)
        listener?.onAddressSelected(province, city, district, longitude, dimension)
        dismissDialog()
    }

    /**
     * Returns an empty list when provinces is null or provinceIndex is not below its size.
     */
    private fun getDistrictNames(provinceIndex: Int, cityIndex: Int): ArrayList<String> {
        return provinces?.run {
            if (this.size > provinceIndex) {
                val cities = this[provinceIndex].cityList[cityIndex]
                arrayListOf<String>().also { names ->
                    cities.districtList.forEach {
                        names.add(it.countyName)
                    }
                }
            } else {
                arrayListOf()
            }
        } ?: arrayListOf()
    }

    private fun getCityNames(provinceIndex: Int): ArrayList<String> {
        val tempCities = provinces?.let { provinceList ->
            arrayListOf<String>().also { cities ->
                provinceList[provinceIndex].cityList.forEach {
                    cities.add(it.cityName)
                }
            }
        } ?: arrayListOf()
        return tempCities
    }

    private fun getProvinceNames(): ArrayList<String> {
        val tempProvinces = provinces?.let {
            arrayListOf<String>().also { addresses ->
                it.forEach {
                    addresses.add(it.provinceName)
                }
            }
        } ?: arrayListOf()
        return tempProvinces
    }

    /**
     * Drops the listener and view references; after this, clicks reach no listener, and
     * setSelectedAddress or setLoading only update the stored fields.
     */
    fun release() {
        listener = null
        pickerView = null
    }

    interface OnAddressSelectedListener {
        fun onAddressSelected(
            province: String?, city: String?,
            area: String?, longitude: String?, dimension: String?
        )

        fun onAddressTextChanged(address: String?)
    }

    // 设置选中的省市区
    fun setSelectedAddress(province: String?, city: String?, area: String?) {
        selectedProvince = province
        selectedCity = city
        selectedDistrict = area
        pickerView?.selectAddress(province, city, area)
    }

    fun setLoading(loading: Boolean) {
        isLoading = loading
        pickerView?.run {
            if (loading) showLoading() else hideLoading()
        }
    }

    /**
     * showHeader is read only in onCreateView, so this call takes effect only if it runs before
     * the view is created.
     */
    fun withShowHeader(isShowHeader: Boolean): AddressPickerDialog {
        showHeader = isShowHeader
        return this
    }

    /**
     * Only stores the list: getItems reads it on every call, but province names reach the view
     * only in onCreateView.
     */
    fun setProvinceList(list: ArrayList<AddressProvinceBean>?) {
        provinces = list
    }

    fun setOnAddressSelectedListener(listener: OnAddressSelectedListener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)?.also {
            pickerView = it.findViewById(R.id.address_picker_view)
            val isShowHeader = showHeader
            pickerView?.run {
                setIsShowHeader(isShowHeader)
                setDataReloadListener(this@AddressPickerDialog)
                setDistrictClickedListener(this@AddressPickerDialog)
                setProvinces(getProvinceNames())
                // Replays the selection and loading state that was set before the view existed.
                selectAddress(selectedProvince, selectedCity, selectedDistrict)
                if (this@AddressPickerDialog.isLoading) showLoading()
            }
        }
    }
}
