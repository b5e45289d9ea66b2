/*
 * Base splash activity that holds launch inputs for routing code: push data, a deep-link Uri,
 * share-sheet state and a shouldFinish flag. Back presses, swipe-back and in-app notifications are
 * all disabled. launchHomeCleanTop opens the main screen with no transition animation and logs any
 * failure instead of throwing it.
 */
package com.maverick.lobby.activity

import android.net.Uri
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.push.PushSimpleData
import com.maverick.base.modules.MainModule
import app.sharesheet.ShareSheetState

open class BaseSplashActivity : BaseActivity() {
    companion object {
        const val defaultFlag = 0
    }

    var pushData: PushSimpleData? = null
    var deepLinkUri: Uri? = null

    var shouldFinish = false
    val shareData = ShareSheetState()

    fun launchHomeCleanTop() {
        try {
            MainModule.service.launchMainWithDefaultHomeTabCleanActivityTop(this)
            overridePendingTransition(0, 0)
        } catch (e: Throwable) {
            CacheErrorLogger.logError(e, "toHomeCleanActivityTop()---   exception = ", getTag2())
        }
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun onBackPressed() {
        // no-op
    }

    override fun isInAppNotificationEnabled(): Boolean = false
}
