/*
 * Posts an IgnoreMayKnowEvent on the RxBus subject each time it is invoked, pairing the held
 * MayKnowBean with a fixed explore-click tag.
 */
package com.maverick.explore.viewmodels

import com.maverick.base.entity.MayKnowBean
import com.maverick.base.event.IgnoreMayKnowEvent
import com.maverick.base.thirdparty.RxBus

class ExploreClickDelegateOnIgnoreMayKnowClickClosure(
    private val mayKnowBean: MayKnowBean
) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        val event = IgnoreMayKnowEvent(mayKnowBean, "ignore_may_know_on_explore_click")
        RxBus.getDefault().subject.onNext(event)
    }
}
