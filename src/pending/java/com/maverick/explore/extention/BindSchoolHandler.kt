/*
 * Acts as an RxJava consumer that, on a school bind event, passes FindSchoolFriendBean to the
 * fragment's removeMayKnowItem and discards any exception it throws.
 */
package com.maverick.explore.extention

import com.maverick.base.event.BindSchoolEvent
import com.maverick.common.explore.data.FindSchoolFriendBean
import com.maverick.explore.fragment.ExploreFragment

class BindSchoolHandler(@JvmField val fragment: ExploreFragment) : io.reactivex.functions.Consumer<BindSchoolEvent> {
    override fun accept(event: BindSchoolEvent) {
        runCatching {
            fragment.removeMayKnowItem(FindSchoolFriendBean)
        }
    }
}
