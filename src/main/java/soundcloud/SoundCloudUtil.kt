/*
 * Treats SoundCloud as logged in only when the stored access token is non-blank and the guest flag
 * is false. syncConnection writes the matching "Connected" or "Disconnected" state and reports it
 * only when it differs from the stored value.
 */
package soundcloud

import com.maverick.base.manager.contacts.getUserFlag
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil

fun isLoginSoundCloud(): Boolean {
    val haveSoundCloudToken = AppPrefs.getSoundCloudAccessToken()
    val isGuest = getUserFlag("sound_cloud_is_guest_", true)
    LogUtil.info("debug_log", "isLoginSoundCloud: accessToken = $haveSoundCloudToken  isGuest = $isGuest")
    return if (haveSoundCloudToken.isNotBlank() && !isGuest) true else false
}

fun syncConnection() {
    val isLogin = isLoginSoundCloud()
    val connectStateValue = AppPrefs.getYoutubeConnectState()
    val connect = "Connected"
    val disconnect = "Disconnected"
    val result = if (isLogin) connect else disconnect
    // Example: a stored "Connected" while logged out reports "Disconnected". A blank stored value
    // while logged out reports nothing, so an account that was never connected is not marked
    // disconnected.
    if (isLogin && connectStateValue != result) {
        UserPropertyAmp.reportSoundCloudConnection(connect)
        AppPrefs.setSoundCloudConnectState(connect)
    } else if (!isLogin && connectStateValue.isNotBlank() && connectStateValue != result) {
        UserPropertyAmp.reportSoundCloudConnection(disconnect)
        AppPrefs.setSoundCloudConnectState(disconnect)
    }
}
