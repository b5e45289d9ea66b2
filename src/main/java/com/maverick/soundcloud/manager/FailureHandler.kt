package com.maverick.soundcloud.manager

import io.reactivex.functions.Consumer as e_2

/**
 * Forwards each failure to onFailed, with no logging or filtering.
 */
class FailureHandler(private val onFailed: (Throwable) -> Unit) : e_2<Throwable> {
    override fun accept(t: Throwable) {
        onFailed(t)
    }
}
