package com.maverick.feed.fragment

import io.reactivex.j_2
import io.reactivex.k_2

class InitViewEmitterSource(private val owner: FeedFragmentInitView4) : k_2<Long> {
    override fun a(emitter: j_2<Long>) {
        // Keeps the emitter so the owner can push scroll times later.
        owner.scrollTimeSubject = emitter
    }
}
