/*
 * Holds one mutable flag, which is off until something sets it.
 */
package com.mobile.billing.net.bean

/**
 * The start-up config RegionConfig saves: whether the startup purchase is on.
 */
class InitiatedBean {
    var startup_buy: Boolean = false
}
