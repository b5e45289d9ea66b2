/*
 * Handles the logout result on the reactivation screen. Only a Success whose EnumResponse code is
 * SUCCESS opens the login screen and closes the activity, and any other code or a Failure leaves
 * the screen as it is.
 */
package com.maverick.login.activity

import com.maverick.base.component.ApiResult
import com.maverick.base.modules.LoginModule
import com.maverick.base.proto.LobbyProto

class LoginReactivateActivityViewLogoutClickActionClosure(private val activity: LoginReactivateActivity) : Function1<ApiResult<Any?>, Unit> {
    override fun invoke(results: ApiResult<Any?>) {
        when (results) {
            is ApiResult.Success -> {
                if ((results.data as LobbyProto.EnumResponse).code == LobbyProto.ResponseCode.SUCCESS) {
                    LoginModule.getService().launchLogin(activity)
                    activity.finish()
                }
            }
            is ApiResult.Failure -> {
            }
        }
    }
}
