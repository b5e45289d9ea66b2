/*
 * Adapts a Kotlin failure callback into an RxJava Consumer, forwarding each Throwable unchanged.
 */
package com.maverick.soundcloud.manager

import io.reactivex.functions.Consumer

class FailureConsumer(private val onFailed: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        onFailed(t)
    }
}
