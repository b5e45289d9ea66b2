/*
 * Bound function reference that forwards a MainTab to onHomeTabChanged on its receiver. The
 * receiver is cast on every call, so it must be a ChatThreadListFragment.
 */
package com.maverick.chat.fragment

import com.maverick.base.modules.main.MainTab
import kotlin.jvm.internal.FunctionReferenceImpl

class ChatThreadListFragmentInitObserverClosure1x2(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    ChatThreadListFragment::class.java,
    "onHomeTabChanged",
    "onHomeTabChanged(Lcom/maverick/base/modules/main/MainTab;)V",
    0
), (MainTab) -> Unit {

    override fun invoke(p0: MainTab) {
        (receiver as ChatThreadListFragment).onHomeTabChanged(p0)
    }
}
