/*
 * Shows the address picker dialog over a small two-province data set and drives its three columns:
 * province, city and district. Taps bind a fresh holder of a column's adapter to a row and click
 * it, which runs the adapter's own click handling. Every listener callback appends one list to
 * reported: a one-element list for the text change and a five-element list for the selection. The
 * tests check selection restore, the column reset after a province changes, the reported values,
 * confirm, clear and the loading state, and that the shipped province data loads as an empty list.
 */
package com.jaltatia.uifoundation.dialog

import address.AddressCityBean
import address.AddressCountyBean
import address.AddressProvinceBean
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.dealer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddressPickerDialogTest {
    private val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * A text change adds [address]; a selection adds [province, city, area, longitude, dimension].
     */
    private val reported = mutableListOf<List<String?>>()

    /**
     * P1 has two cities with one district each, and P2 has one city with two districts. The second
     * and third constructor values come back as longitude and dimension, for example "212", "212"
     * for D212.
     */
    private val data = arrayListOf(
        AddressProvinceBean("P1", "1", "1", arrayListOf(AddressCityBean("C11", "11", "11", arrayListOf(AddressCountyBean("D111", "111", "111"))),
            AddressCityBean("C12", "12", "12", arrayListOf(AddressCountyBean("D121", "121", "121"))))),
        AddressProvinceBean("P2", "2", "2", arrayListOf(AddressCityBean("C21", "21", "21",
            arrayListOf(AddressCountyBean("D211", "211", "211"), AddressCountyBean("D212", "212", "212"))))))

    /**
     * The list and listener are set before showing, and idling lets the dialog's view come up
     * before pickerView is used.
     */
    private fun show(): AddressPickerDialog = AddressPickerDialog().apply {
        setProvinceList(data)
        setOnAddressSelectedListener(object : AddressPickerDialog.OnAddressSelectedListener {
            override fun onAddressSelected(province: String?, city: String?, area: String?, longitude: String?, dimension: String?) {
                reported += listOf(province, city, area, longitude, dimension)
            }

            override fun onAddressTextChanged(address: String?) {
                reported += listOf(address)
            }
        })
        show(screen.supportFragmentManager, "address")
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Each tab view keeps its column's RecyclerView in its tag.
     */
    private fun AddressPickerView.column(index: Int) =
        (tabViews[index].tag as RecyclerView).adapter as AddressPickerView.AddressListAdapter

    /** Taps a row of a column as the list shows it. */
    private fun AddressPickerView.tap(column: Int, row: Int) {
        val list = tabViews[column].tag as RecyclerView
        // A holder is created and bound by hand, so the tap does not depend on the list having
        // been laid out.
        val holder = column(column).onCreateViewHolder(list, 0)
        column(column).onBindViewHolder(holder, row)
        holder.itemView.performClick()
    }

    @Test
    fun districtTapReportsTheAddressWithItsCoordinatesAndCloses() {
        val dialog = show()
        val picker = dialog.pickerView!!
        picker.selectAddress("P1", "C12", null)
        // Restoring P1 and C12 selects the city at index 1 of P1's cities.
        assertEquals(1, picker.column(1).selectedPosition)

        picker.tap(0, 1)
        assertEquals(1, picker.column(0).selectedPosition)
        // Changing the province clears the city selection (-1) and reloads the city list from P2.
        assertEquals(-1, picker.column(1).selectedPosition)
        assertEquals(listOf("C21"), picker.cities)
        picker.tap(1, 0)
        assertEquals(listOf("D211", "D212"), picker.districts)
        picker.tap(2, 1)

        // The text change comes first, joining P2, C21 and D212, followed by the selection
        // carrying D212's "212", "212".
        assertEquals(listOf(listOf("P2C21D212"), listOf("P2", "C21", "D212", "212", "212")), reported)
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog is removed only after the main looper runs.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun restoringAnUnknownCityAfterAFullPickStopsAtTheProvince() {
        val picker = show().pickerView!!
        picker.selectAddress("P2", "C21", "D212")
        picker.selectAddress("P2", "C99", "D212")
        // The unknown city C99 leaves only two pages and clears both the city and the district
        // picked earlier.
        assertEquals(2, picker.pagerAdapter.views.size)
        assertEquals(listOf("P2", null, null), listOf(picker.selectedProvince, picker.selectedCity, picker.selectedDistrict))
    }

    @Test
    fun confirmReportsAPartialPickAndClearClosesWithoutReporting() {
        val dialog = show()
        dialog.pickerView!!.tap(0, 0)
        dialog.pickerView!!.findViewById<View>(R.id.address_confirm_button).performClick()
        // Confirming with only P1 picked reports null city and area, and P1's own "1", "1" as
        // coordinates.
        assertEquals(listOf(listOf("P1"), listOf("P1", null, null, "1", "1")), reported)

        val second = show()
        second.setLoading(true)
        assertEquals(View.VISIBLE, second.pickerView!!.loadingImage.visibility)
        second.pickerView!!.findViewById<View>(R.id.address_clear_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Clear adds nothing, so reported still holds only the two entries from the first dialog.
        assertEquals(2, reported.size)
        assertFalse(second.isAdded)
    }

    @Test
    fun shippedProvinceDataLoadsAsAnEmptyList() {
        assertTrue(AddressProvinceBean().loadProvinces(screen).isEmpty())
    }
}
