/*
 * On success, turns the picked year, month and day into milliseconds and keeps them in
 * lastClickTime, where SetBirthdayObserver later reads the saved birthday. It then requests the
 * update and shows loading. Failure does nothing.
 */
package com.maverick.login.activity

import com.maverick.base.util.ShareCallback
import com.maverick.base.util.StringUtils

class SetBirthdayCallback(private val activity: LoginSetBirthActivity) : ShareCallback {
    override fun onSuccess(snapId: String?) {
        //dateOfBirth
        activity.lastClickTime = StringUtils.dateToMillis(
            activity.viewModel.formatBirthday(
                activity.year, activity.month, activity.day
            )
        )
        activity.viewModel.updateBirth(activity.lastClickTime)
        activity.setNextLoading(true)
    }
    override fun onFailure(snapchatId: String?) {

    }
}
