package com.maverick.chat.delegate

import io.reactivex.functions.Consumer

class RecordPermissionCallback(private val owner: AudioRecordDelegate) : Consumer<Any> {
    override fun accept(any: Any?) {
        // The cast throws on null or non-Boolean results. A denial also clears the permission request, so the next touch asks again.
        val granted = any as Boolean
        owner.isSubscribed = granted
        if (!granted) {
            owner.permissionRequest = null
        }
    }
}
