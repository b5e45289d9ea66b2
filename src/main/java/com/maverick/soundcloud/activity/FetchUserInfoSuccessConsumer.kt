/*
 * Handles a fetched SoundCloud user on the main thread: it dismisses the activity's progress
 * dialog, shows the connect container, fills the connect view with the user, and sets the activity
 * title to the connect title.
 */
package com.maverick.soundcloud.activity

import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.soundcloud.model.UserEntity
import com.maverick.base.util.LogUtil
import kotlinx.android.synthetic.main.activity_sound_cloud_login.*

class FetchUserInfoSuccessConsumer(private val activity: SoundCloudLoginActivity) : io.reactivex.functions.Consumer<UserEntity> {
    override fun accept(user: UserEntity) {
        activity.lobbyDialog.dismiss()
        activity.viewConnectContainer.setVisible(true)
        activity.viewSoundCloudConnect.updateSoundCloudUserInfo(user)
        activity.setTitleText(activity.soundCloudConnectTitle)
        LogUtil.info(activity.tag, "fetchSoundCloudUserInfo() 成功")
    }
}
