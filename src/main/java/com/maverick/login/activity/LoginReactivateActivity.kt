/*
 * Shows the account reactivation screen, where HTML fetched from ReactivateViewModel is rendered
 * in a WebView and two click listeners offer reactivation or logout. The view models are created
 * in onCreate and kept in internal fields so the click closures in this package can use them. The
 * back key calls exitApp and then still passes the event to the superclass.
 */
package com.maverick.login.activity

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.viewmodel.LogoutViewModel
import com.maverick.base.viewmodel.ReactivateViewModel
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.activity_login_reactivate.*
import kotlinx.coroutines.launch

@Route(path = "/login/act/reactivate")
class LoginReactivateActivity : BaseActivity() {
    companion object {
        const val defaultCode = 0
    }

    internal lateinit var reactivateViewModel: ReactivateViewModel
    internal lateinit var logoutViewModel: LogoutViewModel

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_reactivate)

        logoutViewModel = ViewModelProvider(this).get(LogoutViewModel::class.java)
        reactivateViewModel = ViewModelProvider(this).get(ReactivateViewModel::class.java)

        webView.settings.apply {
            loadWithOverviewMode = true
            useWideViewPort = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            javaScriptEnabled = true
        }
        webView.setBackgroundColor(Color.TRANSPARENT)
        // Software layering turns off hardware acceleration for this WebView only, and with the
        // transparent background the page draws over the activity's own background.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        lifecycleScope.launch {
            val data = reactivateViewModel.getReactivateHtml()
            // The base URL lets the HTML refer to files under the app's res folder. The coroutine
            // runs in lifecycleScope, so loading is cancelled if the activity is destroyed first.
            webView.loadDataWithBaseURL("file:///android_res/", data, "text/html", "utf-8", "")
        }

        viewReactivate.setOnClickListener(ReactivateClickListener(false, viewReactivate, 1000L, false, this))
        viewLogout.setOnClickListener(
            LoginReactivateClickListener(false, viewLogout, 1000L, false, this))
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp()
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
    }
}
