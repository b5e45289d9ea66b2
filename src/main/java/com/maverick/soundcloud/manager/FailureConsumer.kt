package com.maverick.soundcloud.manager

import jf.e_2

/**
 * Forwards every failure unchanged to the given callback.
 */
class FailureConsumer(private val onFailed: (Throwable) -> Unit) : e_2<Throwable> {
    override fun accept(t: Throwable) {
        onFailed(t)
    }
}
