/*
 * Base for every activity: each back press, and the toolbar's up arrow, funnels into the
 * overridable handleBackPressed, which by default closes the screen.
 */
package base

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowCompat

/**
 * Base of every activity: the toolbar with its up arrow, and back presses through handleBackPressed.
 */
open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is registered with this activity as its owner, so it lives only as long as
        // the activity does. Because it is enabled from the start, it takes every back press away
        // from the default handling.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = handleBackPressed()
        })
    }

    fun activityContext(): Activity = this

    fun setupToolbar(toolbar: Toolbar, titleRes: Int) {
        setToolbar(toolbar, if (titleRes != 0) getString(titleRes) else "")
    }

    fun setToolbar(toolbar: Toolbar, title: String?) {
        // This must come first, because supportActionBar is null until the toolbar is installed.
        setSupportActionBar(toolbar)
        supportActionBar?.title = title
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Set after setSupportActionBar, so the up arrow reaches handleBackPressed instead of
        // going through the options-menu home item.
        toolbar.setNavigationOnClickListener { handleBackPressed() }
    }

    /**
     * Lays the content under a transparent status bar (the screen pads itself by the insets).
     */
    fun setStatusBarTransparent(darkIcons: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = darkIcons
    }

    open fun handleBackPressed() {
        finish()
    }
}
