/*
 * Shows a web page in a WebView under a toolbar, taking the URL and title from Intent extras.
 * onCreate sets the content view, then the toolbar, then the WebView settings and clients, and
 * only then loads the URL, so the first page already uses those settings. The two inner clients
 * keep link navigation inside this WebView and drive the shared progress indicator. Back presses
 * walk the WebView history before leaving the screen.
 */
package com.mobile.utils.base

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import base.BaseActivity
import databinding.ActivityBrowserBinding

/**
 * 统一的网页浏览页面
 * - 传入 URL 加载；支持标题文本、进度加载
 * - 通过 Intent extras 传参：
 *     EXTRA_LOAD_URL、EXTRA_TITLE_TEXT
 */
class BrowserActivity : BaseActivity() {

    companion object {
        const val EXTRA_LOAD_URL = "PARAM_LOAD_URL"
        const val EXTRA_TITLE_TEXT = "PARAM_TITLE_TEXT"
    }

    /**
     * Inflated on first access; setContentView in onCreate is that first access, and every later
     * use gets the same instance.
     */
    private val binding: ActivityBrowserBinding by lazy { inflateBinding() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        setupWebView()
        loadUrlFromIntent()
    }

    /**
     * The WebView is stopped and destroyed before the base teardown and must not be touched after
     * destroy().
     */
    override fun onDestroy() {
        binding.webView.apply {
            stopLoading()
            clearHistory()
            removeAllViews()
            destroy()
        }
        super.onDestroy()
    }

    /**
     * Consumes back presses while the WebView has history, so only a back press on the first page
     * reaches the base handling.
     */
    override fun handleBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.handleBackPressed()
        }
    }

    private fun setupToolbar() {
        // A missing Intent or extra gives an empty title rather than null.
        val title = intent?.getStringExtra(EXTRA_TITLE_TEXT) ?: ""
        setToolbar(binding.toolbar, title)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.webView.apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                databaseEnabled = true
                useWideViewPort = true
                loadWithOverviewMode = true
                setSupportZoom(true)
                builtInZoomControls = true
                displayZoomControls = false
                // File and content URI access are off, and mixed content is never allowed, so an
                // HTTPS page cannot load HTTP resources.
                allowFileAccess = false
                allowContentAccess = false
                cacheMode = WebSettings.LOAD_DEFAULT
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            webViewClient = BrowserWebViewClient()
            webChromeClient = BrowserChromeClient()
        }
    }

    private fun loadUrlFromIntent() {
        // Without the URL extra nothing is loaded and the WebView stays blank.
        intent?.getStringExtra(EXTRA_LOAD_URL)?.let { url ->
            binding.webView.loadUrl(url)
        }
    }

    private inner class BrowserWebViewClient : WebViewClient() {
        /**
         * Loading the link in this same WebView and returning true keeps navigation here instead
         * of handing links to another app; a null URL is dropped.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            url?.let { view?.loadUrl(it) }
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            binding.progressIndicator.visibility = android.view.View.VISIBLE
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            binding.progressIndicator.visibility = android.view.View.GONE
        }
    }

    private inner class BrowserChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            binding.progressIndicator.progress = newProgress
            // The bar is hidden at 100 as well as in onPageFinished; onPageStarted makes it
            // visible again on the next load.
            if (newProgress >= 100) binding.progressIndicator.visibility = android.view.View.GONE
        }
    }

    /**
     * Binding 初始化
     */
    private fun inflateBinding(): ActivityBrowserBinding {
        return ActivityBrowserBinding.inflate(layoutInflater)
    }

}
