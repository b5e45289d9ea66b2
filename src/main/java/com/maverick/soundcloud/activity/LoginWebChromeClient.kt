/*
 * Puts each non-blank page title from the login web view into the activity's title text.
 */
package com.maverick.soundcloud.activity

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import com.maverick.lobby.R

class LoginWebChromeClient(private val activity: SoundCloudLoginActivity) : WebChromeClient() {

    //回调得到当前网页的标题
    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)

        //设置标题
        if (title.isNullOrBlank().not()) {
            // Pages whose URL contains internallobby/soundcloud are skipped, so the title view
            // keeps the last title it showed.
            if (null != view && (view!!.url != null && view!!.url!!.contains("internallobby/soundcloud").not())) {
                val titleTv = activity.findViewById<TextView>(R.id.titleTv)
                titleTv.text = title
            }
        }
    }

}
