/*
 * Throttles sign-up. When isIntervalPassed accepts lastReportTime against 1500, the closure stores
 * the current time and launches a sign-up coroutine in the activity's lifecycleScope. It chooses
 * the third-party or the phone flow by thirdLoginType; otherwise it only logs.
 */
package com.maverick.login.activity

import androidx.lifecycle.lifecycleScope
import com.maverick.base.util.LogUtil
import com.maverick.base.util.isIntervalPassed
import kotlinx.coroutines.launch

internal class LoginActivityInitViewClosure4(
    private val activity: LoginActivity
) : () -> Unit {
    override fun invoke() {
        if (isIntervalPassed(activity.lastReportTime, 1500)) {
            // The time is stored before the coroutine launches, so a repeat call that fails the
            // interval check is rejected even while the first sign-up is still running.
            activity.lastReportTime = System.currentTimeMillis()
            // Login types 1, 2 and 4 sign up through the third-party flow
            when (activity.thirdLoginType) {
                1, 2, 4 -> activity.lifecycleScope.launch(
                    block = LoginActivitySignUpWithThirdClosure(activity)
                )

                else -> activity.lifecycleScope.launch(
                    block = LoginActivitySignUpWithPhoneClosure(activity)
                )
            }
        } else {
            // A rejected call is only logged under the activity's tag and launches nothing.
            LogUtil.info(activity.getTag2(), "loginViewModel.signUp \u77ed\u65f6\u95f4\u591a\u6b21")
        }
    }
}
