/*
 * Confirms a newly set profile photo with the server, then closes HeadChangeAct, as a suspend
 * function value run with a coroutine scope. The request runs on the IO dispatcher, and only the
 * toasts, the activity result and finish switch to Main. The cached user is updated and the
 * profile event is posted on the caller's own context.
 */
package com.maverick.common.profile.activity

import android.app.Activity
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import app.event.UpdateProfileEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import toast.ToastUtils

internal class HeadChangeActToldSeverUpdateClosure(
    private val fileName: String,
    private val act: HeadChangeAct
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val resp = withContext(Dispatchers.IO, HeadChangeActToldSeverUpdateClosure1x1(fileName))
        // A missing body or a non-2xx response ends with the generic failure text, while a
        // codeValue of 10 ends with the server's own message.
        if (resp.body() == null || !resp.isSuccessful) {
            withContext(Dispatchers.Main) {
                act.finishWithMessage(act.getString(R.string.toast_insta_disconnect_fail))
            }
        } else if (resp.body()!!.codeValue == 10) {
            withContext(Dispatchers.Main) {
                act.finishWithMessage(resp.body()!!.message)
            }
        } else {
            LogUtil.info(act.getTag2(), "toldSeverUpdate()---  头像设置成功")
            val user = UserManager.currentUser()
            user.profilePhoto = resp.body()!!.user.profilePhoto
            user.isDefaultPfp = resp.body()!!.user.isDefaultPfp

            // The moving photo fields are blanked, so the saved user keeps only the static photo
            // just returned.
            user.movingProfilePhoto = ""
            user.smallMovingProfilePhoto = ""

            UserPropertyAmp.reportPersonalPfpUpload("Yes")
            LogUtil.info(
                act.getTag2(),
                "updateLoginUserInfo()----    profilePhoto = ${user.profilePhoto}  &&  isDefaultPfp  = ${user.isDefaultPfp}"
            )
            UserManager.saveUser(user)
            withContext(Dispatchers.Main) {
                ToastUtils.showToast(act, act.getString(R.string.common_success))
                act.setResult(Activity.RESULT_OK, act.intent)
                act.finish()
            }
            // Posted only after the Main block has returned, so after finish was called.
            RxBus.getInstance()
                .subject.onNext(UpdateProfileEvent(1))
        }
    }

}
