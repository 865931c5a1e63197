/*
 * Shows one web page under a toolbar, taking the address from the launching intent's WEB_URL extra
 * and the title from its WEB_TITLE extra.
 */
package com.mobile.common.ui

import com.mobile.fakelocation.R
import android.os.Bundle
import android.webkit.WebView

import androidx.appcompat.widget.Toolbar

import util.ViewFinder


import base.BaseActivity

class WebViewActivity : BaseActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val view = layoutInflater.inflate(R.layout.activity_browser, null, false)
        // id always holds the view being looked up, so the exception at the end names whichever
        // view was missing.
        var id = R.id.toolbar
        val toolbar = ViewFinder.findChildView<Toolbar>(view, id)
        if (toolbar != null) {
            id = R.id.web_view
            val webView = ViewFinder.findChildView<WebView>(view, id)
            if (webView != null) {
                setContentView(view)
                setupToolbar(toolbar, 0)
                // JavaScript, script-opened windows and DOM storage are on, while content and file
                // access are off.
                webView.settings.run {
                    javaScriptEnabled = true
                    javaScriptCanOpenWindowsAutomatically = true
                    domStorageEnabled = true
                    allowContentAccess = false
                    allowFileAccess = false
                }
                intent?.getStringExtra("WEB_URL")?.let {
                    webView.loadUrl(it)
                }
                // This runs after setupToolbar, so a WEB_TITLE extra replaces any title set there.
                intent?.getStringExtra("WEB_TITLE")?.let {
                    toolbar.title = it
                }
                return
            }
        }
        // This is reached only when the toolbar or the web view was not found in the inflated
        // layout.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
