package com.maverick.chat.delegate

import io.reactivex.functions.Consumer as e_2

class RecordPermissionCallback(private val owner: AudioRecordDelegate) : e_2<Any> {
    override fun accept(any: Any?) {
        // The cast throws on null or non-Boolean results. A denial also clears the permission request, so the next touch asks again.
        val granted = any as Boolean
        owner.isSubscribed = granted
        if (!granted) {
            owner.permissionRequest = null
        }
    }
}
