/*
 * Gives each subscriber's emitter to the owner as scrollTimeSubject, and the owner pushes Long
 * values through it; a later subscription replaces it.
 */
package com.maverick.feed.fragment

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class InitViewEmitterSource(private val owner: FeedFragmentInitView4) : ObservableOnSubscribe<Long> {
    override fun subscribe(emitter: ObservableEmitter<Long>) {
        owner.scrollTimeSubject = emitter
    }
}
