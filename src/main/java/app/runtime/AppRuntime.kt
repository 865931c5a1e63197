package app.runtime

import android.app.Application
import android.content.Context

/**
 * The Application that MainApplication extends: keeps the application context that the rest of
 * the app reads through getAppContext()/appContext().
 */
open class AppRuntime : Application() {

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
    }

    companion object {
        private lateinit var context: Context

        @JvmStatic
        fun getAppContext(): Context = context

        @JvmStatic
        fun appContext(): Context = context
    }
}
