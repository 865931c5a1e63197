/*
 * Reads the SIM's country from TelephonyManager, and returns null when that service is absent or
 * reports nothing.
 */
package app.region

import android.content.Context
import android.telephony.TelephonyManager

object SimCountryHelper {
    /**
     * The SIM's ISO country code, or null when there is no SIM country.
     */
    fun getCountry(context: Context): String? {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return tm?.simCountryIso?.takeIf { it.isNotEmpty() }
    }
}
