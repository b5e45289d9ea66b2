/*
 * Handles the server's reply to a bio save by first restoring the Done button and then acting on
 * the outcome. On success the cached user takes the bio echoed by the server, a profile update
 * event is posted and the hosting activity closes. An offensive-content code shows an inline
 * warning instead, and a failed call shows a toast.
 */
package com.maverick.setting.fragment

import com.maverick.base.component.ApiResult
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import toast.ToastUtils
import app.event.UpdateProfileEvent
import kotlinx.android.synthetic.main.fragment_set_bio.*

class ModifyBriefWordHandler(private val fragment: SetBioFragment) : (ApiResult<LobbyProto.EnumResponse>) -> Unit {

    override fun invoke(result: ApiResult<LobbyProto.EnumResponse>) {
        // Runs for every result, including unmatched codes, so the loading spinner started by
        // saveUserBio never stays on and the user can retry.
        fragment.viewLoading.setVisible(false)
        fragment.textDone.setVisible(true)

        if (result is ApiResult.Success<*>) {
            val enumResponse = result.data as LobbyProto.EnumResponse
            // Response codes other than the two below fall into the empty branch and leave the
            // screen open with no message.
            when (enumResponse.code) {
                LobbyProto.ResponseCode.SUCCESS -> {
                    // Uses the server's returned bio rather than the typed text, so the cache
                    // matches what was actually stored.
                    UserManager.currentUser.briefIntro = enumResponse.user.briefIntro

                    RxBus.getInstance().post(UpdateProfileEvent(6))

                    fragment.activity?.finish()
                }
                LobbyProto.ResponseCode.OFFENSIVE_CONTENT -> {
                    val offensiveMsg = fragment.getString(R.string.warning_bio_bad_words)
                    fragment.setBioErrorTip.setVisible(true)
                    fragment.setBioErrorTip.text = offensiveMsg
                }
                else -> {}
            }
        } else if (result is ApiResult.Failure) {
            ToastUtils.showToast(fragment.context, fragment.getString(R.string.toast_insta_disconnect_fail))
        }
    }
}
