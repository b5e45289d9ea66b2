/*
 * Acts as an RxJava consumer that, on a phone-number bind event, passes BindPhoneNumberBean to the
 * fragment's removeMayKnowItem and discards any exception that call throws.
 */
package com.maverick.explore.extention

import com.maverick.base.event.BindPhoneNumberEvent
import com.maverick.common.explore.data.BindPhoneNumberBean
import com.maverick.explore.fragment.ExploreFragment

class BindPhoneNumberHandler(@JvmField val fragment: ExploreFragment) : io.reactivex.functions.Consumer<BindPhoneNumberEvent> {
    override fun accept(event: BindPhoneNumberEvent) {
        runCatching {
            fragment.removeMayKnowItem(BindPhoneNumberBean)
        }
    }
}
