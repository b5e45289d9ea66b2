/*
 * Function object run with a fetched token: it stores the token on the activity, then requests the
 * current SoundCloud user on the IO scheduler and hands the result, on the main thread, to the
 * success and error consumer classes.
 */
package com.maverick.soundcloud.activity

import com.maverick.base.util.LogUtil
import com.maverick.soundcloud.soundCloudService

class GetSoundCloudAccessTokenSuccessHandler(private val activity: SoundCloudLoginActivity) :
    (String) -> Unit {
    override fun invoke(token: String) {
        LogUtil.info(activity.tag, "getSoundCloudAccessToken() success ")
        // Stored before the fetch starts; the activity's confirm callback posts this field in
        // SoundCloudLoginStateEvent.
        activity.soundCloudAccessToken = token
        LogUtil.info(activity.tag, "fetchMySoundCloudInfo() ")
        soundCloudService
            .fetchMyUserInfo()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                FetchUserInfoSuccessConsumer(activity),
                FetchUserInfoErrorConsumer(activity)
            )
    }
}
