/*
 * Main-looper Handler tied to an ExplorePublicRoomFragment through a weak reference, so queued
 * messages do not keep the fragment reachable.
 */
package com.maverick.explore.handler

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.maverick.explore.fragment.ExplorePublicRoomFragment
import java.lang.ref.WeakReference

class ExplorePublicRoomHandler(fragment: ExplorePublicRoomFragment) : Handler(Looper.getMainLooper()) {
    private val weakReference by lazy {
        WeakReference(fragment)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        val fragment = weakReference.get()
    }
}
