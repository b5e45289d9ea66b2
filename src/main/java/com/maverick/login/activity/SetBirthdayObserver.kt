/*
 * Handles the server reply to a birthday update. A missing body or HTTP failure shows a toast and
 * ends loading. A SUCCESS code copies the birthday and the server's change limits into the login
 * user, announces the profile change and saves the user. Any other code only shows the toast.
 */
package com.maverick.login.activity

import androidx.lifecycle.Observer
import com.maverick.base.modules.LoginModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.UserManager
import com.maverick.common.profile.viewmodel.SetBirthdayViewModel
import com.maverick.lobby.R
import app.event.UpdateProfileEvent
import retrofit2.Response
import toast.ToastUtils

class SetBirthdayObserver(
    private val activity: LoginSetBirthActivity, val viewModel: SetBirthdayViewModel
) : Observer<Response<LobbyProto.EnumResponse>> {
    override fun onChanged(data: Response<LobbyProto.EnumResponse>) {
        // Checked before the body is read, so a failed response returns early without touching the
        // user.
        if (data.body() == null || !data.isSuccessful) {
            ToastUtils.show(activity, viewModel.getStringOrEmpty(R.string.toast_insta_disconnect_fail))
            activity.setNextLoading(false)
            return
        }
        val enumResponse = data.body()
        if (enumResponse?.code == LobbyProto.ResponseCode.SUCCESS) {
            var saveUser = UserManager.getLoginUser()
            // The saved millis come from lastClickTime, set by SetBirthdayCallback before
            // updateBirth, not from the response.
            saveUser.birthday = activity.lastClickTime
            // update when the birthday may be changed again
            val enumResponse = data.body()
            enumResponse?.user?.let {
                saveUser.updateBirthdayAvailable = it.birthdayUpdateAvailableAt
                saveUser.birthdayResetNeeded = it.birthdayResetNeeded
            }
            // notify subscribers that the birthday changed
            RxBus.getInstance().subject.onNext(UpdateProfileEvent(3))
            LogUtil.info(activity.getTag2(), "updateLoginUserInfo()----    birth = " + saveUser.birthday)

            // When isBirthdayFromToday holds, the screen closes. With comeFrom 1 it only finishes.
            // Otherwise it first opens the contacts request step and reports the birthday to
            // analytics.
            if (StringUtils.isBirthdayFromToday(activity.year, activity.month, activity.day)) {
                if (activity.comeFrom == 1) {
                    activity.finish()
                } else {
                    LoginModule.getService()
                        .launchLoginRequestContacts(activity)
                    // report the new birthday to analytics
                    UserPropertyAmp.reportDateOfBirth(saveUser.birthday)
                    activity.finish()
                }
            }
            // finish() doesn't end this method, so the user is still saved while the screen
            // closes.
            UserManager.updateUser(saveUser)
        } else {
            ToastUtils.show(activity, viewModel.getStringOrEmpty(R.string.toast_insta_disconnect_fail))
        }

        // Reached on both the SUCCESS path and the error-code path, so loading always ends.
        activity.setNextLoading(false)

    }
}
