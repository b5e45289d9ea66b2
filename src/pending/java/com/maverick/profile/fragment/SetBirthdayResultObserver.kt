/*
 * On a successful birthday update, sets the cached user's birthday from the date picked in the
 * fragment. A user returned in the response then overrides that birthday and the birthday update
 * fields. The result is reported as a user property, saved through UserManager and broadcast as an
 * UpdateProfileEvent before navigating back. The loading state is ended whatever the response.
 */
package com.maverick.profile.fragment

import androidx.lifecycle.Observer
import app.event.UpdateProfileEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.StringUtils
import com.maverick.base.util.UserManager
import retrofit2.Response

class SetBirthdayResultObserver(private val fragment: SetBirthdayFragment) : Observer<Any> {

    override fun onChanged(it: Any) {
        it as Response<*>
        val response = it.body() as LobbyProto.EnumResponse?
        if (response?.code == LobbyProto.ResponseCode.SUCCESS) {
            val user = UserManager.user
            user.birthday = StringUtils.parseBirthday(
                fragment.setBirthdayViewModel.formatBirthday(
                    fragment.birthYear, fragment.birthMonth, fragment.birthDay
                )
            )
            // The server's values take precedence over the locally formatted date.
            response.user?.run {
                user.birthday = birthday
                user.updateBirthdayAvailable = birthdayUpdateAvailableAt
                user.birthdayResetNeeded = birthdayResetNeeded
            }
            UserPropertyAmp.reportDateOfBirth(user.birthday)
            UserManager.updateUser(user)
            RxBus.getInstance().subject.onNext(UpdateProfileEvent(3))
            fragment.navigateBack()
        }
        fragment.showDoneLoading(false)
    }
}
