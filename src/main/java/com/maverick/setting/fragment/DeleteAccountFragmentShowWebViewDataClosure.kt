/*
 * Fetches the delete-account HTML from the view model, then loads it into the fragment's WebView
 * in a new coroutine on the fragment's lifecycle scope.
 */
package com.maverick.setting.fragment

import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DeleteAccountFragmentShowWebViewDataClosure(
    private val fragment: DeleteAccountFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val html = fragment.deleteAccountViewModel.getDeleteAccountPage()
        fragment.lifecycleScope.launch {
            // If the fragment has no view by then, the null-safe calls skip the load. The
            // android_res base URL lets the page refer to app resources.
            fragment.view?.findViewById<WebView>(R.id.webView)
                ?.loadDataWithBaseURL("file:///android_res/", html, "text/html","utf-8","")
        }
    }
}
