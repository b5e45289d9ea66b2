/*
 * Handles a failed user-info fetch by logging it and dismissing the activity's progress dialog,
 * leaving the screen open.
 */
package com.maverick.soundcloud.activity

import com.maverick.base.util.LogUtil

class FetchUserInfoErrorConsumer(private val activity: SoundCloudLoginActivity) : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        LogUtil.info(activity.tag, "fetchSoundCloudUserInfo() 失败 ")
        activity.lobbyDialog.dismiss()
    }
}
