/*
 * Stores the application context in a static field at start-up, so code that has no Context of its
 * own can reach it.
 */
package app.runtime

import android.app.Application
import android.content.Context
import app.region.RegionConfig

/**
 * The Application that MainApplication extends: keeps the application context that the rest of
 * the app reads through getAppContext()/appContext(), and decides the region config once.
 */
open class AppRuntime : Application() {

    override fun onCreate() {
        super.onCreate()
        // This is set before RegionConfig runs, so anything it reaches through getAppContext
        // already works; reading the field before this line throws.
        context = applicationContext
        RegionConfig.requestConfig(this) {}
    }

    companion object {
        private lateinit var context: Context

        @JvmStatic
        fun getAppContext(): Context = context
    }
}
