/*
 * Stores each subscriber's emitter in the fragment's positionSubject, through which other code
 * then pushes Int values into the Observable.
 */
package com.maverick.feed.fragment

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class FeedEmitterSource(private val fragment: FeedFragment) : ObservableOnSubscribe<Int> {
    override fun subscribe(emitter: ObservableEmitter<Int>) {
        fragment.positionSubject = emitter
    }
}
