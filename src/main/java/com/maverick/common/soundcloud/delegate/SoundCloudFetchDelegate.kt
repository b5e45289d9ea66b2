/*
 * Holds only a lazily built log tag string in its companion object.
 */
package com.maverick.common.soundcloud.delegate

class SoundCloudFetchDelegate {
    companion object {
        val TAG by lazy { "SoundCloudSuggestedDelegate" }
    }
}
