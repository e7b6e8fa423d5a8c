/*
 * Shows a titled in-app web page. start() passes the title and URL as extras. onCreate wires the
 * title bar, configures the WebView, moves URLs under AppConfig.BASE_URL onto AppConfig.baseUrl(),
 * and loads the page. The WebView clients drive the progress bar and hand non-http links to other
 * apps, and page script can call appActivity.close() to finish the screen.
 */
package com.pro.chat.hoda.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.view.HodaTitleBar;

import app.garnotia.util.AppConfig;
import app.garnotia.util.AppUtils;

public class HodaWebAct extends HodaBaseActivity {

    public WebView webView;

    public ProgressBar progressBar;

    public static void start(String title, String pageUrl) {
        Intent starter = new Intent(HodaApp.appContext, HodaWebAct.class);
        starter.putExtra("title", title);
        starter.putExtra("pageUrl", pageUrl);
        // Required because the activity is started from the application context rather than from
        // an Activity.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HodaApp.appContext.startActivity(starter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dj);
        String title = getIntent().getStringExtra("title");
        String pageUrl = getIntent().getStringExtra("pageUrl");
        HodaTitleBar titleBar = findViewById(R.id.a1a);
        titleBar.setListener((view, action, extra) ->
                onTitleBarAction(view, action, extra));
        titleBar.getTitle_bar_center_text().setText(title);
        webView = findViewById(R.id.a84);
        progressBar = findViewById(R.id.fu);
        configureWebView();
        // AppConfig's pages are served by the host of the app's REST API.
        if (pageUrl.startsWith(AppConfig.BASE_URL + "/")) {
            // For example, pageUrl BASE_URL + "/p" becomes baseUrl(), with one trailing slash
            // removed, followed by "/p".
            pageUrl = AppConfig.baseUrl().replaceFirst("/$", "") + pageUrl.substring(AppConfig.BASE_URL.length());
        }
        webView.loadUrl(pageUrl);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A wide viewport together with overview mode fits the page to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        // Pinch zoom works, but the on-screen zoom buttons stay hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // A cached copy is used whenever one exists, even if it has expired; the network is used
        // only on a cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        // A secure page will not load insecure subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // 非http链接交给系统处理
                if (request.getUrl().toString().startsWith("http")) {
                    return super.shouldOverrideUrlLoading(view, request);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        AppUtils.showToast(R.string.h8);
                        return false;
                    }
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }
        });
        // Page script reaches this object as window.appActivity, and only methods marked
        // @JavascriptInterface are callable.
        webView.addJavascriptInterface(new AppBridge(), "appActivity");
        // 让手机支持cookie
        CookieManager.getInstance().setAcceptCookie(true);
        // 声明可以接收第三方cookie
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    // js交互
    public class AppBridge {
        @JavascriptInterface
        public void close() {
            // 关闭页面
            HodaWebAct.this.finish();
        }
    }

    private void onTitleBarAction(View view, int action, String extra) {
        switch (action) {
            // Only action 2 goes back here, and every other action is ignored.
            case 2:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
