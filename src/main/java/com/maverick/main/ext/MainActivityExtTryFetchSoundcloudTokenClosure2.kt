/*
 * Failure callback for the token fetch: it ignores the error and clears the fetched mark.
 */
package com.maverick.main.ext

import com.maverick.base.util.AppPrefs

object MainActivityExtTryFetchSoundcloudTokenClosure2 : (Throwable)->Unit {
    override fun invoke(throwable: Throwable) { AppPrefs.setSoundCloudTokenFetched(false)}
}
