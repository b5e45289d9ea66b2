package com.maverick.soundcloud.activity

import com.maverick.base.util.LogUtil
import com.maverick.soundcloud.soundCloudService

/**
 * Saves the token on the activity first, so confirming later sends it. It then fetches the user's
 * profile on the io scheduler and delivers the result on the main thread.
 */
class GetSoundCloudAccessTokenSuccessHandler(private val activity: SoundCloudLoginActivity) :
    (String) -> Unit {
    override fun invoke(token: String) {
        LogUtil.info(activity.tag, "getSoundCloudAccessToken() success ")
        activity.soundCloudAccessToken = token
        LogUtil.info(activity.tag, "fetchMySoundCloudInfo() ")
        soundCloudService
            .fetchMyUserInfo()
            .f(io.reactivex.schedulers.a.b)
            .c(io.reactivex.android.schedulers.a.a())
            .d(
                FetchUserInfoSuccessConsumer(activity),
                FetchUserInfoErrorConsumer(activity)
            )
    }
}
