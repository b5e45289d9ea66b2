/*
 * Wraps a failure lambda as an RxJava Consumer that hands every Throwable straight to it.
 */
package com.maverick.soundcloud.manager

import io.reactivex.functions.Consumer

class FailureHandler(private val onFailed: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        onFailed(t)
    }
}
