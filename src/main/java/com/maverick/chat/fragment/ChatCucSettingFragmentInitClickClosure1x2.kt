/*
 * Suspend action that disables catch-up calls for the fragment's settingBean user, passing an
 * empty second argument and the logging callbacks. It reads the bean when run, and a null bean
 * makes it do nothing.
 */
package com.maverick.chat.fragment

import com.maverick.common.home.CatchUpCallManager
import kotlinx.coroutines.CoroutineScope

//关闭战报话筒（不接听战报频道请求）
internal class ChatCucSettingFragmentInitClickClosure1x2(
    private val fragment: ChatCucSettingFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.settingBean?.let {
            CatchUpCallManager.disable1on1CatchUpCall(it.fromUserId, "", CatchUpCallDisableSuccess, CatchUpCallDisableFailure)
        }
    }
}
