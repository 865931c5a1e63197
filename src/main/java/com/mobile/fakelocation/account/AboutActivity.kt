/*
 * Shows the about screen with the toolbar title and a fixed version label, turns on debug logging
 * when the icon is long-pressed, and passes the version label to LanguageSwitcher for long-click
 * handling.
 */
package com.mobile.fakelocation.account

import com.mobile.fakelocation.R
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import base.BaseActivity
import com.mobile.utils.util.MLog
import com.mobile.utils.util.LanguageSwitcher
import app.ui.binding.AboutBinding

class AboutActivity : BaseActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val bindingInflate = AboutBinding.inflate(layoutInflater)
        setContentView(bindingInflate.root)
        setupToolbar(findViewById<Toolbar>(R.id.toolbar)!!, R.string.account_about)
        val textVersion = findViewById<TextView>(R.id.text_version)!!
        textVersion.text = "V1.7.2.65"
        // Returning true consumes the long press, so no other long-click handling runs for the
        // icon.
        bindingInflate.iconImage.setOnLongClickListener {
            MLog.setDebug(true)
            true
        }
        LanguageSwitcher.bindLongClick(textVersion)
    }

}
