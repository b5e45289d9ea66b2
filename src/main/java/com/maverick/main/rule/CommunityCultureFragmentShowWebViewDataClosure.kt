/*
 * Fetches the rules HTML from CommunityCultureManager in the calling coroutine. It then launches
 * on the fragment's lifecycleScope to load that HTML into rulesWebView. The AtomicReference
 * carries the string from the first step to the second.
 */
package com.maverick.main.rule

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.maverick.base.widget.ListenScrollWebView
import com.maverick.common.utils.manager.communnity.CommunityCultureManager
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference

internal class CommunityCultureFragmentShowWebViewDataClosure(
    private val fragment: CommunityCultureFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Rules HTML handed over to the UI coroutine
        val bodyStr = AtomicReference<String?>()
        bodyStr.set(CommunityCultureManager.getSignCommunityCulture())
        // lifecycleScope ties the load to the fragment's lifecycle and runs it on the main thread,
        // where the WebView must be used.
        fragment.lifecycleScope.launch {
            val body = bodyStr.get()
            // A null or empty body leaves the WebView as it is.
            if (!TextUtils.isEmpty(body)) {
                fragment.view?.findViewById<ListenScrollWebView>(R.id.rulesWebView)?.loadDataWithBaseURL(
                    "file:///android_res/",
                    body,
                    "text/html",
                    "utf-8",
                    ""
                )
            }
        }
    }
}
