/*
 * Logs the user out when invoked, observing the logout view model's result inside the fragment's
 * lifecycle scope. A success code opens the login screen, closes settings and posts a NoopEvent,
 * while any other code or a failed call shows a toast and leaves the user on this screen.
 */
package com.maverick.setting

import androidx.lifecycle.lifecycleScope
import com.maverick.base.component.ApiResult
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.modules.LoginModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R
import toast.ToastUtils
import app.event.NoopEvent
import kotlinx.coroutines.launch

class SettingFragmentLogoutClosure constructor(private val fragment: SettingFragment) : () -> Unit {
    override fun invoke() {
        fragment.lifecycleScope.launch {
            fragment.observe(fragment.logoutViewModel.logout()) {
                when (it) {
                    is ApiResult.Success -> {
                        if (it.data.code == LobbyProto.ResponseCode.SUCCESS) {
                            // The login screen is launched before navigateUp, while the fragment
                            // can still reach its activity; requireActivity throws if the fragment
                            // is already detached.
                            LoginModule.service.launchLogin(fragment.requireActivity())
                            fragment.navigateUp()
                            RxBus.instance.post(NoopEvent())
                        } else {
                            ToastUtils.show(fragment.context, fragment.context!!.getString(R.string.toast_insta_disconnect_fail))
                        }
                    }
                    is ApiResult.Failure -> {
                        ToastUtils.show(
                                fragment.context,
                                fragment.context!!.getString(R.string.toast_insta_disconnect_fail)
                        )
                    }
                }

            }
        }
    }
}
