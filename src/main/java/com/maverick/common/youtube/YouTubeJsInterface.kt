/*
 * Builds a javascript: URL that runs the stored video info script in the page and sends the JSON
 * of getMobileVideoInfo() back through searchObj.onReceiveData. Each non-empty reply is parsed
 * into a YouTubeVideo and passed to the listener, if one is set.
 */
package com.maverick.common.youtube

import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.mapper.TrackMapper
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.util.LogUtil

class YouTubeJsInterface {

    interface OnVideoReceivedListener {
        fun onReceiveYouTubeVideoFromJS(video: YouTubeVideo)
    }

    val tag = "YouTubeJSInterface"
    var listener: OnVideoReceivedListener? = null

    fun injectVideoInfoScript(webview: WebView?) {
        // The placeholder is swapped for the script from YouTubeUtil, which has to define
        // getMobileVideoInfo for the call below to work.
        val script = (
            "javascript:(function f() {\n" +
                "            <CODE_REPLACE>\n" +
                "            searchObj.onReceiveData(JSON.stringify(getMobileVideoInfo()));\n" +
                "        })()"
            )
            .replace("<CODE_REPLACE>", YouTubeUtil.getVideoInfoJs())
        webview?.loadUrl(script)
    }

    /**
     * Page JavaScript calls this on a WebView bridge thread rather than the main thread, so the
     * listener also runs off the main thread.
     */
    @JavascriptInterface
    fun onReceiveData(data: String) {
        LogUtil.info(tag, "jsBack()---  chromium data = $data")
        if (TextUtils.isEmpty(data)) {
            return
        }

        // Replies that fail to parse, giving null, are dropped without notice.
        val videoUrl = TrackMapper.parseYouTubeVideo(data)
        if (videoUrl != null) {
            listener?.onReceiveYouTubeVideoFromJS(videoUrl)
        }
    }

    companion object
}
