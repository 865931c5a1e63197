/*
 * Serializable record of a starred place: a read-only address string with its latitude and
 * longitude.
 */
package com.mobile.fakelocation.star

import java.io.Serializable

class LocationStarBean(
    val address: String,
    val latitude: Double,
    val longitude: Double,
) : Serializable
