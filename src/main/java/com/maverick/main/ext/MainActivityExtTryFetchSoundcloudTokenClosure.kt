/*
 * Success callback for the online token fetch: it ignores the token and marks the token as
 * fetched.
 */
package com.maverick.main.ext

import com.maverick.base.util.AppPrefs

object MainActivityExtTryFetchSoundcloudTokenClosure : (String)->Unit {
    override fun invoke(token: String) { AppPrefs.setSoundCloudTokenFetched(true)  }
}
