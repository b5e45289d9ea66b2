/*
 * Shows a web page in a WebView, reached through the /login/act/html route, with the URL and an
 * optional title taken from intent extras. onCreate styles the status bar, picks the title, loads
 * the URL, and sets up JavaScript, caching, zoom and a default WebViewClient. Closing, either from
 * the back view or any other finish() call, clears all cookies first and then plays the exit
 * animation.
 */
package com.maverick.login.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.maverick.base.AppEnvConfig;
import com.maverick.base.component.BaseActivity;
import com.maverick.base.http.NetworkUtil;
import com.maverick.base.util.LogUtil;
import com.maverick.lobby.R;

import statusbar.StatusBarHelper;

@Route(path = "/login/act/html")
public class HtmlActivity extends BaseActivity {

    public String logTag = "HtmlActivity";

    public TextView titleView;

    public WebView webView = null;

    @Override
    public void finish() {
        // CookieSyncManager must be created before getInstance() is called for the sync below,
        // otherwise getInstance throws.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // Removal runs asynchronously and its result is ignored, so the activity does not wait for
        // it.
        cookieManager.removeAllCookies(new CookieRemoveCallback(this));
        CookieSyncManager.getInstance().sync();
        super.finish();
        // An enter animation of 0 means the screen underneath appears without animation while this
        // one plays the exit resource.
        overridePendingTransition(0, R.anim.activity_screen_to_right_anim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_html);

        setTransparentStatusBar();
        StatusBarHelper statusBarHelper = new StatusBarHelper();
        statusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.colorBlack), 1);
        statusBarHelper.setLightStatusBar(this, false);
        titleView = findViewById(R.id.textTitle);
        // A missing extra reads as null.
        String url = getIntent().getStringExtra("arg_html_url");
        String tit = getIntent().getStringExtra("arg_html_title");
        LogUtil.info(logTag, "url = " + url);
        // The terms and privacy URLs get fixed string titles ahead of any passed title. Otherwise
        // a non-empty title extra is used, and if there is neither, the layout's own text stays.
        if (url != null && url.equals(AppEnvConfig.TERMS_URL)) {
            titleView.setText(R.string.settings_term);
        } else if (url != null && url.equals(AppEnvConfig.PRIVACY_POLICY_URL)) {
            titleView.setText(R.string.settings_policy);
        } else if (tit != null && !tit.isEmpty()) {
            titleView.setText(tit);
        }
        webView = findViewById(R.id.webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl(url);
        WebSettings settings = webView.getSettings();
        //启用支持javascript
        settings.setJavaScriptEnabled(true);

        // Online, the normal cache rules apply. Offline, cached copies are used even when expired,
        // and the network is used only when there is none.
        if (NetworkUtil.isNetworkAvailable()) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // Together with overview mode, the wide viewport scales the page to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //设置可以支持缩放
        settings.setBuiltInZoomControls(true);
        // 隐藏原生的缩放控件
        settings.setDisplayZoomControls(false);
        settings.supportMultipleWindows();
        settings.setLoadsImagesAutomatically(true);
        // 设置有DomStorage
        settings.setDomStorageEnabled(true);
        webView.requestFocusFromTouch();
        // Both overrides only call super. Setting any client still makes links load inside this
        // WebView instead of being handed to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return super.shouldOverrideUrlLoading(webView, s);
            }
        });

        // Back goes through finish(), so the cookie clearing and the exit animation run.
        findViewById(R.id.viewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
