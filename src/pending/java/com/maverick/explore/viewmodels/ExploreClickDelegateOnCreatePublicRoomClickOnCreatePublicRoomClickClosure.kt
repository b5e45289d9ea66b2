/*
 * Handles the create-public-room click by sending users with unfinished account setup into the
 * login module, and otherwise vibrating and requesting the record-audio permission. The phone
 * check runs before the birthday check. RecordAudioPermissionConsumer receives the permission
 * result together with enterActivity.
 */
package com.maverick.explore.viewmodels

import android.content.Context
import com.maverick.base.component.BaseActivity
import com.maverick.base.modules.LoginModule
import ge.RecordAudioPermissionConsumer
import com.maverick.base.util.UserManager
import io.reactivex.internal.functions.Functions
import com.maverick.base.util.permission.PermissionRequest
import vibration.VibrationHelper

class ExploreClickDelegateOnCreatePublicRoomClickOnCreatePublicRoomClickClosure(
    private val context: Context,
    private val delegate: ExploreClickDelegate
) : (String) -> Unit {

    override fun invoke(enterActivity: String) {
        // Read once so the null and blank checks below test the same value.
        val phoneNumber = UserManager.get().phoneNumber
        // The login flow takes over while the phone number or the birthday still needs attention
        if ((phoneNumber == null || phoneNumber.isBlank()) && UserManager.get().needVerifyPhoneNum) {
            LoginModule.getService().launchLoginVerifyPhone(context, 0)
        } else if (UserManager.get().birthdayResetNeeded) {
            LoginModule.getService().launchLoginSetBirth(context, 1)
        } else {
            // runCatching swallows any exception, including a failed BaseActivity cast, so the
            // click then has no effect.
            runCatching {
                VibrationHelper.vibrate(0L, 0, 0, 7)
                // Only onNext is supplied; the other three slots use RxJava's stock placeholders.
                PermissionRequest(context as BaseActivity).request("android.permission.RECORD_AUDIO")
                    .subscribe(
                        RecordAudioPermissionConsumer(context, enterActivity),
                        Functions.ON_ERROR_MISSING,
                        Functions.EMPTY_ACTION,
                        Functions.emptyConsumer()
                    )
            }
        }
    }
}
