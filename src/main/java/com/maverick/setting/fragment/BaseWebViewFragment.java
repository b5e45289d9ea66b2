/*
 * Abstract fragment that inflates a layout holding one WebView, configures it and loads the page
 * returned by the subclass's getUrl. In onViewCreated the WebView is looked up, given zoom,
 * JavaScript, single-column layout and DOM storage settings, and wired to a
 * WebFragmentChromeClient and a BaseWebViewClient. The client calls onUrlLoaded after each page
 * finishes, and subclasses override that method to react to navigation. The WebView is destroyed
 * together with the fragment's view.
 */
package com.maverick.setting.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.maverick.lobby.R;

public abstract class BaseWebViewFragment extends Fragment {

    public WebView webView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_web_view, container, false);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.base_web_view);
        // 设置缩放控制显示
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);          //支持缩放
        settings.setBuiltInZoomControls(true);  //设置内置的缩放控件
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //启用 DOM Storage
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebFragmentChromeClient(this));
        webView.setWebViewClient(new BaseWebViewClient(this));
        // Loading comes last so that both clients are attached before the first page callback can
        // fire.
        webView.loadUrl(getUrl());
    }

    public abstract String getUrl();

    /**
     * Does nothing by default; BaseWebViewClient calls it with each finished URL.
     */
    public void onUrlLoaded(String url) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(webView != null) {
            webView.destroy();
        }
    }
}
