/*
 * Sends the bind request for the entered number and code, then reacts to the server's response
 * code. It is a suspend function object so it can be handed to a coroutine builder; the scope
 * argument goes unused. bindPhone on the view model gets two callbacks. The first switches on the
 * decoded EnumResponse's code. The second handles an ApiResult.Failure by toasting its message.
 * Only SUCCESS updates the stored account and closes the screen; the other branches leave it open.
 */
package com.maverick.call.activity

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.AccountManager
import com.maverick.base.util.AppContext
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.activity_bind_sip_phone.*
import kotlinx.coroutines.CoroutineScope
import toast.ToastUtils

internal class BindSipPhoneActivityBindPhoneClosure(
    private val activity: BindSipPhoneActivity,
    private val verifyCodeStr: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The number is read when the closure runs, so the phone number saved on success is the
        // one actually sent.
        val phoneNumber = activity.editPhone.text.toString()
        activity.bindSipPhoneViewModel.bindPhone(
            activity.countryCode,
            phoneNumber,
            verifyCodeStr,
            { resp: LobbyProto.EnumResponse ->
                when (resp.code) {
                    LobbyProto.ResponseCode.SUCCESS -> {
                        // The phone number is saved first. The user is then reloaded before
                        // loginFlag is written, so the second save carries both changes.
                        val user = AccountManager.getUser()
                        user.phoneNumber = phoneNumber
                        AccountManager.saveUser(user)
                        val userPB = resp.user
                        // A response without a user keeps the stored loginFlag unchanged.
                        if (userPB != null) {
                            val updatedUser = AccountManager.getUser()
                            updatedUser.loginFlag = userPB.loginFlag
                            LogUtil.log(activity.getTag2(), "bindPhone()----   loginFlag = ${userPB.loginFlag}")
                            AccountManager.saveUser(updatedUser)
                        }
                        // Records in the Amplitude user property that a phone number is now
                        // connected.
                        UserPropertyAmp.reportPhoneNumberConnection("True")
                        activity.finish()
                        LogUtil.log(
                            activity.getTag2(),
                            "bindPhone()---   \u624b\u673a\u53f7\u7ed1\u5b9a\u6210\u529f CommonModule.getService().homeNavigateUp()"
                        )
                    }
                    LobbyProto.ResponseCode.FAILED -> {
                        // FAILED hides the keyboard and shows the phone-already-used message,
                        // keeping the screen open.
                        KeyboardUtils.hideKeyboard(activity)
                        ToastUtils.showAppToast(
                            AppContext.getContext(),
                            activity.getString(R.string.bind_phone_used_error_txt)
                        )
                        LogUtil.log(
                            activity.getTag2(),
                            "bindPhone()---   \u7ed1\u5b9a\u5931\u8d25\uff0c\u624b\u673a\u53f7\u5df2\u7ed1\u5b9a CommonModule.getService().homeNavigateUp()"
                        )
                    }
                    // VCODE_EXPIRED and WRONG_VCODE show the same invalid-code toast and leave the
                    // entered code in place for editing.
                    LobbyProto.ResponseCode.VCODE_EXPIRED -> {
                        ToastUtils.showAppToast(
                            AppContext.getContext(),
                            activity.getString(R.string.login_veri_code_invalid)
                        )
                    }
                    LobbyProto.ResponseCode.WRONG_VCODE -> {
                        ToastUtils.showAppToast(
                            AppContext.getContext(),
                            activity.getString(R.string.login_veri_code_invalid)
                        )
                    }
                    LobbyProto.ResponseCode.IS_THIS_PHONE_NUMBER_YOURS -> {
                        ToastUtils.showAppToast(
                            AppContext.getContext(),
                            activity.getString(R.string.error_times_tips_txt)
                        )
                    }
                    else -> {
                        // Any unlisted code only clears the code field, without a message.
                        activity.editCode.setText("")
                    }
                }
            },
            { failure: ApiResult.Failure ->
                ToastUtils.showAppToast(AppContext.getContext(), failure.getErrorMessage() ?: "")
            }
        )
    }
}
