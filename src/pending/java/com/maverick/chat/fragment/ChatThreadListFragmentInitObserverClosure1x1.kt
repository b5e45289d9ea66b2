/*
 * Bound function reference that forwards a Boolean to onTabDoubleClick on its receiver. The
 * receiver is cast on every call, so it must be a ChatThreadListFragment.
 */
package com.maverick.chat.fragment

import kotlin.jvm.internal.FunctionReferenceImpl

class ChatThreadListFragmentInitObserverClosure1x1(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    ChatThreadListFragment::class.java,
    "onTabDoubleClick",
    "onTabDoubleClick(Z)V",
    0
), (Boolean) -> Unit {

    override fun invoke(p0: Boolean) {
        (receiver as ChatThreadListFragment).onTabDoubleClick(p0)
    }
}
