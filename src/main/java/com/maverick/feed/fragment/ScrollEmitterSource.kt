/*
 * Stores each subscriber's emitter on the scroll listener, so values can be emitted only after
 * subscription has started.
 */
package com.maverick.feed.fragment

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class ScrollEmitterSource(private val scrollListener:FeedPreviewScrollListener) :
    ObservableOnSubscribe<Long> {
    override fun subscribe(emitter: ObservableEmitter<Long>) {
        scrollListener.emitter = emitter
    }
}
