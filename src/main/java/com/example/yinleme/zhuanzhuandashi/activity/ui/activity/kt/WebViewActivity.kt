/*
 * Shows a web page inside the app. The address comes from the "url" extra, JavaScript and DOM
 * storage are on, and the page's own title fills the bar. A back press first walks back through
 * the page history and leaves the activity only when no earlier page is left. The WebView is
 * destroyed along with the activity.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils

/**
 * 网页（首页轮播图链接），extra "url"
 */
class WebViewActivity : BaseActivity<BasePresent>() {

    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // The spacer view is sized to the status bar height, so the custom title bar sits below
        // the status bar.
        findViewById<View>(R.id.layout_status_height).layoutParams.height = MyUtils.getStatusBarHeight(this)
        findViewById<ImageView>(R.id.activity_web_view_back).setOnClickListener { finish() }

        val webView = findViewById<WebView>(R.id.activity_web_view_web)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Links open inside this page, and the page title replaces the bar text once it is known.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                findViewById<TextView>(R.id.activity_web_view_title).text = title
            }
        }
        // With no "url" extra, the elvis passes an empty string instead of null.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.activity_web_view_web)
        // Back stays inside the WebView only while its history has an earlier entry; otherwise the
        // default back handling closes the activity.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The WebView is not kept in a field, so it is looked up again by id to be released.
        findViewById<WebView>(R.id.activity_web_view_web).destroy()
        super.onDestroy()
    }
}
