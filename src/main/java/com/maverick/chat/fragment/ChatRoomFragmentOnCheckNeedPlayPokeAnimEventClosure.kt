/*
 * Suspend closure bound to a ChatRoomFragment: after a 500 ms pause it looks up the chat room root
 * and calls drop() on the view that findOrInflateView returns for the missed-poke ViewStub and
 * root id.
 */
package com.maverick.chat.fragment

import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.kotlin_ext.findOrInflateView
import com.maverick.chat.widget.ChatPokeMissedAnimationView
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ChatRoomFragmentOnCheckNeedPlayPokeAnimEventClosure(
    private val fragment: ChatRoomFragment
) : suspend (CoroutineScope) -> Unit {

    // Waits briefly, then plays the missed-poke drop animation inside the chat room root, if present.
    override suspend fun invoke(scope: CoroutineScope) {
        // Both lookups read fragment.view after the delay, so a fragment whose view is gone by
        // then does nothing.
        delay(500)
        (fragment.view?.findViewById<ConstraintLayout>(R.id.rootChatRoom))?.let { rootChatRoom ->
            rootChatRoom.findOrInflateView<ChatPokeMissedAnimationView>(
                fragment.view?.findViewById<ViewStub>(R.id.viewStubPokeMissedAnimation),
                R.id.viewPokeMissedAnimationRoot
            )?.drop()
        }
    }
}
