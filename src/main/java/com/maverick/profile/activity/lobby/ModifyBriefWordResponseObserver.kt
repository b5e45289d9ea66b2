/*
 * Turns the server reply to a bio update into a toast, an inline error, or a cache update followed
 * by closing ModifyBriefWordActivity. It first hides the progress bar that
 * ModifyBriefWordSubmitClickListener shows, so the bar is cleared on every outcome. An HTTP 205 or
 * a non-success status keeps the screen open with a toast. An OFFENSIVE_CONTENT code keeps it open
 * with the error tip shown. Anything else finishes the activity.
 */
package com.maverick.profile.activity.lobby

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import app.event.UpdateProfileEvent
import retrofit2.Response
import toast.ToastUtils

class ModifyBriefWordResponseObserver(val activity : ModifyBriefWordActivity ) : Observer<Response<*>> {

    override fun onChanged(response: Response<*>) {
        LogUtil.debugWithTag("debug_log","${activity.tag} -->  response ${response.code()}")
        activity.findViewById<View>(R.id.modifyBriefWordPb).setVisible(false)
        if (response.isSuccessful) {
            // A 205 still counts as a successful status, so it has to be caught here before the
            // body is read. The return leaves the editor open.
            if (response.code() == 205) {
                ToastUtils.showToast(
                    activity,
                    activity.getString(R.string.warning_bio_bad_words)
                )
                return
            }
            val code = (response.body() as LobbyProto.EnumResponse?)?.code
            if (code == LobbyProto.ResponseCode.OFFENSIVE_CONTENT) {
                activity.findViewById<TextView>(R.id.modifyBriefWordErrorTip).text =
                    activity.getString(R.string.warning_bio_bad_words)
                activity.findViewById<TextView>(R.id.modifyBriefWordErrorTip).setVisible(true)
            } else {
                // A missing body also lands here, because its code is null. The cached user is
                // then left alone, but the event is still posted and the screen closes.
                val user = (response.body() as LobbyProto.EnumResponse?)?.user
                if (user?.briefIntro != null) {
                    val cacheUser = UserManager.getUser()
                    cacheUser.briefIntro = user.briefIntro
                    UserManager.saveUser(cacheUser)
                }
                RxBus.getInstance().post(UpdateProfileEvent(6))
                activity.finish()
            }
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.toast_insta_disconnect_fail))
        }
    }
}
