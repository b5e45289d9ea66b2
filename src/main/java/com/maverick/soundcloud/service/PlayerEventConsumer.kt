/*
 * Packs a player event code and its extras, so one broadcast pass can hand the same event to each
 * registered callback.
 */
package com.maverick.soundcloud.service

import android.os.Bundle

import com.maverick.soundcloud.ISoundCloudPlayerCallback

import java.util.function.Consumer

class PlayerEventConsumer(
    private val event: Int,
    private val extras: Bundle?
) : Consumer<ISoundCloudPlayerCallback> {
    override fun accept(callback: ISoundCloudPlayerCallback) {
        callback.onPlayerEvent(event, extras)
    }
}
