package com.maverick.soundcloud.controller

/**
 * This object has no members; nothing is held or locked through it.
 */
internal object SoundCloudSyncLock {

}
