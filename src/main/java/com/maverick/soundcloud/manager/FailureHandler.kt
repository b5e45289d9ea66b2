package com.maverick.soundcloud.manager

import jf.e_2

/**
 * Forwards each failure to onFailed, with no logging or filtering.
 */
class FailureHandler(private val onFailed: (Throwable) -> Unit) : e_2<Throwable> {
    override fun accept(t: Throwable) {
        onFailed(t)
    }
}
