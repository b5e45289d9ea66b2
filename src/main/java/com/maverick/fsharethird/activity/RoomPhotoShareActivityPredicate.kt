/*
 * Matches entries whose WeakReference still points to this activity. A cleared reference yields
 * null and never matches, and an entry that is not a WeakReference makes the cast throw.
 */
package com.maverick.fsharethird.activity

import java.lang.ref.WeakReference
import java.util.function.Predicate

class RoomPhotoShareActivityPredicate(private val activity: RoomPhotoShareActivity) : Predicate<Any> {
    override fun test(weakReference: Any): Boolean {
        return (weakReference as WeakReference<*>).get() == activity
    }
}
