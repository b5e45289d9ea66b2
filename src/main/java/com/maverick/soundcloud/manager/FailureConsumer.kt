package com.maverick.soundcloud.manager

import io.reactivex.functions.Consumer as e_2

/**
 * Forwards every failure unchanged to the given callback.
 */
class FailureConsumer(private val onFailed: (Throwable) -> Unit) : e_2<Throwable> {
    override fun accept(t: Throwable) {
        onFailed(t)
    }
}
