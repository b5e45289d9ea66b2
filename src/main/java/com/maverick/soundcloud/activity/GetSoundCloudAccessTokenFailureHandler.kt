/*
 * Reacts to a failed token request only by logging the error with thread details; no dialog is
 * dismissed here.
 */
package com.maverick.soundcloud.activity

import com.maverick.base.util.LogUtil

class GetSoundCloudAccessTokenFailureHandler(private val activity: SoundCloudLoginActivity) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        LogUtil.debugWithThread(activity.tag, "getSoundCloudAccessToken onFailed: $error")
    }
}
