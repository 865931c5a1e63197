/*
 * Rounds a coordinate half-up to the configured number of decimals, and returns it either as a
 * Double or as plain text without exponent notation.
 */
package com.mobile.fakelocation

import android.content.Context
import com.mobile.utils.util.PreferenceHelper
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Coordinates to the number of decimals chosen in the settings (KEY_DECIMALS, 0-10, default 6).
 */
object DecimalFormatHelper {
    const val KEY_DECIMALS = "decimals"

    /**
     * valueOf starts from the double's shortest decimal text, so 1.005 at 2 decimals rounds to
     * 1.01 rather than down from its binary value. Negatives round away from zero, so -1.005
     * becomes -1.01.
     */
    private fun scaled(context: Context, value: Double): BigDecimal = BigDecimal.valueOf(value)
        .setScale(PreferenceHelper.getInstance(context).getInt(KEY_DECIMALS, 6), RoundingMode.HALF_UP)

    fun roundByPreference(context: Context, value: Double): Double = scaled(context, value).toDouble()

    fun formatValue(context: Context, value: Double): String = scaled(context, value).toPlainString()
}
