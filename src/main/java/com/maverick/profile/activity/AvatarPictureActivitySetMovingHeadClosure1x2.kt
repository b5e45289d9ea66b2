/*
 * Applies the server's reply to a moving profile photo update, running as a suspend function
 * inside a coroutine. On a successful reply with a body, it copies the returned photo fields onto
 * the current user, saves the user, posts an UpdateProfileEvent, reports the upload to analytics
 * and refreshes the avatar image. Whether or not the reply succeeded, it then dismisses the
 * activity's progress dialog and finishes the activity.
 */
package com.maverick.profile.activity

import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import app.event.UpdateProfileEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import retrofit2.Response

internal class AvatarPictureActivitySetMovingHeadClosure1x2(
    private val updateMovingProfilePhotoResponse: Response<LobbyProto.EnumResponse>,
    private val activity: AvatarPictureActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response = updateMovingProfilePhotoResponse
        // Both checks guard the non-null assertions below, because a successful Retrofit response
        // can still carry a null body.
        if (response.body() != null && response.isSuccessful) {
            LogUtil.info(activity.tag, "setMovingHead()---  头像设置成功")
            val user = UserManager.currentUser()
            val profilePhoto = response.body()!!.user.profilePhoto
            // Four fields are copied from the reply's user: profilePhoto, isDefaultPfp,
            // movingProfilePhoto and smallMovingProfilePhoto.
            user.profilePhoto = profilePhoto
            user.isDefaultPfp = response.body()!!.user.isDefaultPfp
            val movingPhoto1 = response.body()!!.user.movingProfilePhoto
            user.movingProfilePhoto = movingPhoto1
            val smallPhoto1 = response.body()!!.user.smallMovingProfilePhoto
            user.smallMovingProfilePhoto = smallPhoto1
            LogUtil.info(
                activity.tag,
                "setMovingHead()----    isDefaultPfp = ${user.isDefaultPfp}  &&&@@@ profilePhoto = ${user.profilePhoto}  &&&@@@ movingProfilePhoto = ${user.movingProfilePhoto}  &&&@@@ smallMovingProfilePhoto = ${user.smallMovingProfilePhoto}"
            )
            UserManager.updateUser(user)
            RxBus.getInstance().subject.onNext(UpdateProfileEvent(1))
            UserPropertyAmp.reportPersonalPfpUpload("movingpfp")
            activity.refreshAvatarImage()
        }
        // These steps sit outside the if block, so a failed reply also closes the screen, without
        // changing the stored user.
        delay(50)
        activity.progressDialog.dismiss()
        activity.finish()
    }
}
