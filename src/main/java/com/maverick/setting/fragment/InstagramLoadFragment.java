/*
 * Loads an Instagram OAuth authorization page in the base web view and checks each finished page
 * for a redirect to the redirect host set in getUrl that carries a code parameter. On the first
 * match it sets codeRequested, parses the code, posts it on the RxBus as an InstagramCodeEvent,
 * and finishes the hosting activity.
 */
package com.maverick.setting.fragment;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.maverick.base.thirdparty.RxBus;
import com.maverick.base.util.LogUtil;

import events.InstagramCodeEvent;

public class InstagramLoadFragment extends BaseWebViewFragment {

    public InstagramLoadFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Set after the first matching redirect, so a later onPageFinished for a code URL does not
     * post the code a second time.
     */
    public boolean codeRequested = false;
    @Override
    public void onUrlLoaded(String url) {
        if(url.contains("https://api.app.example/")) {
            // The check is a plain substring match, so a parameter such as error_code= also passes
            // it; getQueryParameter then returns null, and the log line reports false.
            if(url.contains("code=") && !codeRequested) {
                codeRequested = true;
                // 提取code参数
                Uri uri = Uri.parse(url);
                String code = uri.getQueryParameter("code");
                LogUtil.info("InstagramLoadFragment", "onPageFinish: code received = " + (code != null));
                // 抛到外层
                if(getActivity() != null) {
                    RxBus.getInstance().bus.onNext(new InstagramCodeEvent(code));
                    // 退出
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public String getUrl() {
        return "https://www.instagram.com/oauth/authorize?client_id=YOUR_INSTAGRAM_CLIENT_ID&redirect_uri=https://api.app.example/&scope=user_profile,user_media&response_type=code";
    }
}
