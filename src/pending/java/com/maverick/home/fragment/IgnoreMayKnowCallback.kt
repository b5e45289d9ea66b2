/*
 * Function object for a Boolean callback that ignores the value it receives and posts an
 * IgnoreMayKnowEvent on RxBus, built from the captured bean with the lobby-click ignore source.
 */
package com.maverick.home.fragment

import com.maverick.base.event.IgnoreMayKnowEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.home.extentions.convertToMayKnowBean
import com.maverick.home.hall.rv.beans.BaseBean

class IgnoreMayKnowCallback(private val bean: BaseBean) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        RxBus.instance.post(
                IgnoreMayKnowEvent(
                        bean.convertToMayKnowBean(),
                        "ignore_may_know_on_lobby_click"
                )
        )
    }

}
