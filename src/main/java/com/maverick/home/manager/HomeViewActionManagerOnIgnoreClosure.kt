/*
 * Handles ignoring a home list item by posting an IgnoreEvent on RxBus. The source tag marks a
 * may-know click on the home tab.
 */
package com.maverick.home.manager

import com.maverick.base.event.IgnoreEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.home.extentions.MayKnowListUtils
import app.home.item.BaseListItem

class HomeViewActionManagerOnIgnoreClosure(private val data: BaseListItem) : (Boolean) -> Unit {
    override fun invoke(remove: Boolean) {
        // The ignore type is derived from the clicked item itself.
        val ignoreEvent = IgnoreEvent(
            MayKnowListUtils.toIgnoreType(data),
            sourceTag = "ignore_may_know_on_home_tab_click"
        )
        RxBus.getInstance().post(ignoreEvent)
    }
}
