/*
 * Hides the preview only when a roll-call deletion event names the signed-in user as the one who
 * deleted it; deletions by other users are ignored.
 */
package com.maverick.peek_ui.fragment

import com.maverick.base.event.DeleteRollCallOnlineEvent
import com.maverick.base.util.UserManager

import io.reactivex.functions.Consumer

/**
 * @ClassName DeleteRollCallConsumer
 */
class DeleteRollCallConsumer(val fragment: PeekPreviewFragment) : Consumer<DeleteRollCallOnlineEvent> {
    override fun accept(t: DeleteRollCallOnlineEvent) {
        if (UserManager.isSelf(t.deleteByUser.uid)) {
            fragment.hidePreview()
        }
    }
}
