/*
 * Suspend action that enables catch-up calls for the bean's fromUserId and venue through
 * CatchUpCallManager. The bean is captured at construction, and the logging objects serve as its
 * result callbacks.
 */
package com.maverick.chat.fragment

import com.maverick.base.modules.chat.CatchUpSettingBean
import com.maverick.common.home.CatchUpCallManager
import kotlinx.coroutines.CoroutineScope

//开启战报话筒（接听战报频道请求）
internal class ChatCucSettingFragmentInitClickClosure1x1x1(
    private val bean: CatchUpSettingBean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CatchUpCallManager.add1on1CatchUpCallUser(bean.fromUserId, bean.venue, CatchUpCallEnableSuccess, CatchUpCallEnableFailure)
    }
}
