/*
 * Kotlin extension functions that return a Location's latitude and longitude.
 */
package app.location

import android.location.Location

fun Location.latitudeOf() = latitude

fun Location.longitudeOf() = longitude
