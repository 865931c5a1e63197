/*
 * Holds one address result: title and content text, fixed coordinates, an optional country code
 * and a creation time in epoch milliseconds.
 */
package com.mobile.fakelocation.search.bean

import java.io.Serializable

/**
 * 通用地址详情 Bean
 */
data class AddressBean(
    var title: String,
    var content: String,
    val latitude: Double,
    val longitude: Double,
    val countryCode: String? = "",
    val timestamp: Long = System.currentTimeMillis()
) : Serializable {
    /**
     * Shows only coordinates and title; content, country code and timestamp stay out of logs.
     */
    override fun toString(): String {
        return "Address(lat=$latitude, lon=$longitude, title='$title')"
    }
}
