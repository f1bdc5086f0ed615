/*
 * Shows the page named by the url extra in an embedded WebView, taking the title and back-button
 * flag from the extras Common.href2WebPage sets. JavaScript is turned on, and an object named app
 * is exposed to the page so its scripts can call app.getRoot() to get the server root.
 */
package com.dravevel.android.emergentpro.common;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.daqsoft.emergent.R;

import z.com.systemutils.BaseActivity;

/**
 * 网页界面：显示 Common.href2WebPage 传来的地址，并把后台根地址交给网页（JavaScript 接口 app.getRoot）
 */
public class WebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_web);
        // A missing showBack extra defaults to showing the back button.
        setBaseInfo(getIntent().getStringExtra("title"), getIntent().getBooleanExtra("showBack", true), "", null);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // 链接在本界面内打开
        webView.setWebViewClient(new WebViewClient());
        // 网页从这里取后台根地址
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String getRoot() {
                // Runs when the page calls app.getRoot(); it returns Constant.IMAGEURL.
                return Constant.IMAGEURL;
            }
        }, "app");
        // Loaded last, after the settings, client and interface are in place, so the page's
        // scripts can use app as soon as they run.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
