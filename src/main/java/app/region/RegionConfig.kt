package app.region

import android.content.Context
import com.mobile.billing.net.bean.InitiatedBean
import com.mobile.utils.util.MLog
import java.util.Locale
import java.util.TimeZone

/**
 * Decides once per install whether startup purchase is on, from the time zone or SIM country, and
 * keeps the result in private preferences so later calls reuse it.
 */
object RegionConfig {

    val PREFS_NAME = "config_name"
    val STARTUP_BUY_KEY = "startup_buy"
    val INIT_CONFIG_KEY = "initConfig"

    val BUY_COUNTRIES = setOf(
        "US", "DE", "IT", "FR", "ES", "PT",
        "CH", "AU", "CA", "GB", "NL", "JP",
        "KR", "MX", "SA", "AE", "AR", "AT",
        "SE", "TR", "NO", "CN",
        "HK", "TW",
        "PL", "RO", "IL", "UA", "LT", "CL",
        "SK", "BE", "CZ", "HR", "KZ", "GR",
        "NZ", "SG","DK", "FI", "IE"
    )

    /**
     * True only when a stored startup_buy is false. Before saveConfig has run, the default of true
     * makes this return false.
     */
    fun isFreeCountry(context: Context): Boolean {
        val pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val isTrue = !pref.getBoolean(STARTUP_BUY_KEY, true)
        MLog.info("isFreeCountry $isTrue")
        return isTrue
    }

    /**
     * Becomes true only through saveConfig, and nothing here clears it.
     */
    fun isInitialized(context: Context): Boolean {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getBoolean(INIT_CONFIG_KEY, false)
    }

    /**
     * Matches by case-insensitive suffix, so "America/New_York" and "america/new_york" both match
     * "New_York", whatever the region prefix.
     */
    fun isBuyTimeZone(timeZone: String): Boolean {
        // List of supported time zones for buying, matched against the end of the time zone ID
        val supportedTimeZones = arrayOf(
            // North America
            "New_York",      // Eastern Time (US/Canada)
            "Chicago",       // Central Time (US/Canada)
            "Denver",        // Mountain Time (US/Canada)
            "Los_Angeles",   // Pacific Time (US/Canada)
            "Anchorage",     // Alaska
            "Honolulu",      // Hawaii
            "Phoenix",       // Mountain Standard Time (Arizona)

            // Canada
            "Toronto",       // Eastern Time (Canada)
            "Vancouver",     // Pacific Time (Canada)
            "Montreal",      // Eastern Time (Canada)
            "Edmonton",      // Mountain Time (Canada)
            "Winnipeg",      // Central Time (Canada)
            "Halifax",       // Atlantic Time (Canada)

            // Middle America
            "Mexico_City",   // Mexico (Central Time)

            // Europe
            "London",        // United Kingdom
            "Dublin",        // Ireland
            "Paris",         // France
            "Berlin",        // Germany
            "Rome",          // Italy
            "Madrid",        // Spain
            "Lisbon",        // Portugal
            "Amsterdam",     // Netherlands
            "Brussels",      // Belgium
            "Vienna",        // Austria
            "Zurich",        // Switzerland
            "Stockholm",     // Sweden
            "Oslo",          // Norway
            "Copenhagen",    // Denmark
            "Helsinki",      // Finland
            "Warsaw",        // Poland
            "Prague",        // Czech Republic
            "Bratislava",    // Slovakia
            "Budapest",      // Hungary
            "Vilnius",       // Lithuania
            "Bucharest",     // Romania
            "Athens",        // Greece
            "Kiev",          // Ukraine
            "Kyiv",          // Ukraine (alternative)
            "Zagreb",        // Croatia
            "Istanbul",      // Turkey

            // East Asia
            "Shanghai",      // China
            "Chongqing",     // China
            "Harbin",        // China
            "Urumqi",        // China
            "Hong_Kong",     // Hong Kong
            "Taipei",        // Taiwan
            "Tokyo",         // Japan
            "Seoul",         // Korea (South)

            // Southeast Asia & Oceania
            "Singapore",     // Singapore
            "Sydney",        // Australia (New South Wales)
            "Melbourne",     // Australia (Victoria)
            "Brisbane",      // Australia (Queensland)
            "Perth",         // Australia (Western Australia)
            "Adelaide",      // Australia (South Australia)
            "Auckland",      // New Zealand

            // Middle East & Central Asia
            "Dubai",         // United Arab Emirates
            "Riyadh",        // Saudi Arabia
            "Jerusalem",     // Israel
            "Almaty",        // Kazakhstan
            "Astana",        // Kazakhstan (capital)

            // South America
            "Santiago",      // Chile
            "Buenos_Aires"   // Argentina
        )

        // A blank ID is rejected before the loop runs.
        if (timeZone.isBlank()){
            return false
        }

        for (timeZoneID in supportedTimeZones) {
            if (timeZone.endsWith(timeZoneID, ignoreCase = true)) {
                return true
            }
        }

        return false
    }

    fun requestConfig(
        context: Context,
        callback: (success: Boolean) -> Unit
    ) {
        // Once saved, the decision stays. Later time zone or SIM changes are not re-checked, and
        // the callback still reports success.
        if (isInitialized(context)) {
            MLog.info("requestConfig: already initialized, skip saving.")
            callback?.invoke(true)
            return
        }

        // Null when no SIM country is available. In that case only the time zone decides.
        val country = SimCountryHelper.getCountry(context)?.uppercase()
        // The locale country is only logged and plays no part in the decision.
        val locationsCountry = Locale.getDefault().country.uppercase()
        val timeZone = TimeZone.getDefault().id

        // Either test is enough. For example, "Europe/Paris" with no SIM gives true.
        val isInBuyList = isBuyTimeZone(timeZone) || (country != null && BUY_COUNTRIES.contains(country))

        MLog.info(
            "requestConfig local: " +
                    "sim=$country, locale=$locationsCountry, tz=$timeZone, isBuy=$isInBuyList"
        )

        val bean = InitiatedBean()
        bean.startup_buy = isInBuyList
        saveConfig(context, bean)
        // This path always reports true.
        callback.invoke(true)

    }

    /**
     * A null bean writes nothing. Both keys go into one edit, so isInitialized never becomes true
     * without a stored startup_buy.
     */
    fun saveConfig(context: Context, bean: InitiatedBean?) {
        bean ?: return
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().apply {
            putBoolean(STARTUP_BUY_KEY, bean.startup_buy)
            putBoolean(INIT_CONFIG_KEY, true)
            apply()
        }
    }


}
