/*
 * Base splash screen that the handler classes in this package act on: they finish it, hand off to
 * login, or schedule a delayed push or room launch through the companion helpers and
 * postDelayedRoomLaunch. Scheduled work goes to the main-thread handler with fixed delays. The
 * back key is swallowed, so the screen is left through these paths rather than by pressing back.
 */
package com.maverick.common.component

import android.net.Uri
import android.text.TextUtils
import androidx.activity.viewModels
import androidx.appcompat.app.p_2
import com.maverick.base.component.BaseBranchActivity
import com.maverick.base.entity.push.PushSimpleData
import com.maverick.base.modules.LoginModule
import splash.DelayedLaunchTask
import splash.DelayedPushTask
import clicks.ClickHandler
import com.maverick.common.viewmodel.PokeViewModel
import com.maverick.base.util.MainThreadHandler

open class BaseSplashActivity : BaseBranchActivity() {

    var pushData: PushSimpleData? = null
    var pendingType = 0
    var deeplinkUri: Uri? = null
    var isDeeplinkHandled = false
    var isPushHandled = false
    var isLaunching = false

    val delegate = p_2(1)
    val clickHandler = ClickHandler()
    val viewModel: PokeViewModel by viewModels()


    companion object {
        const val DEFAULT_FLAGS = 0
        // A null or empty userId finishes the activity at once. Otherwise a DelayedPushTask built
        // with the activity, the id and 1 runs on the main thread 500 ms later.
        fun handlePushUserId(activity: BaseSplashActivity, userId: String?) {
            if (TextUtils.isEmpty(userId)) {
                activity.finish()
            } else {
                MainThreadHandler.get().postDelayed(DelayedPushTask(activity, userId, 1), 500)
            }
        }

        // Login reactivation is launched from this activity before it finishes.
        fun launchLoginAndFinish(activity: BaseSplashActivity) {
            LoginModule.service.launchLoginReactivate(activity)
            activity.finish()
        }
    }

    /**
     * Callers that pass four values get page 2. The task runs 700 ms after posting.
     */
    fun postDelayedRoomLaunch(sourceType: String, activityType: String, roomId: String, type: Int, page: Int = 2) {
        MainThreadHandler.get().postDelayed(DelayedLaunchTask(this, sourceType, activityType, roomId, type, page), 700)
    }

    override fun isBranchCheckEnabled(): Boolean = false

    override fun needFinishAfterDeepTo2(): Boolean = true

    /**
     * The empty body means pressing back does nothing while this screen shows.
     */
    override fun onBackPressed() {}
}
