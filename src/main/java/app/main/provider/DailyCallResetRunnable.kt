package app.main.provider

import com.maverick.base.modules.main.IMainProvider
import com.maverick.base.util.LogUtil
import com.maverick.main.activity.MainActivity
import community.banner.HomeNavigator

/**
 * Posted by launchMainForDailyCall: once MainActivity has had time to read the daily call request
 * from its launch intent, the request is reset to DAILY_CALL_DEFAULT there, so getDailyCallSwitchState
 * reports it only once and a later home screen does not switch daily call again.
 */
class DailyCallResetRunnable(private val dailyCallEnabled: Boolean) : Runnable {
    override fun run() {
        val activity = runCatching { HomeNavigator.activity }.getOrNull() as? MainActivity ?: return
        val intent = activity.intent ?: return
        if (intent.hasExtra(IMainProvider.ARG_REQUEST_TURN_ON_DAILY_CALL)) {
            LogUtil.info("MainActivity", "reset daily call request, dailyCallEnabled = $dailyCallEnabled")
            intent.putExtra(IMainProvider.ARG_REQUEST_TURN_ON_DAILY_CALL, IMainProvider.DAILY_CALL_DEFAULT)
        }
    }
}
