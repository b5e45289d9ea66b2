/*
 * Closes PeekPreviewCaptionActivity with its exit transition when a roll call is deleted by the
 * current user.
 */
package com.maverick.peek_ui.activity

import com.maverick.base.event.DeleteRollCallOnlineEvent
import com.maverick.base.util.UserManager
import io.reactivex.functions.Consumer

class DeleteRollCallConsumer(private val activity: PeekPreviewCaptionActivity) : Consumer<DeleteRollCallOnlineEvent> {
    override fun accept(event: DeleteRollCallOnlineEvent) {
        // Deletions made by other users are ignored.
        if (UserManager.isCurrentUser(event.deleteByUser.uid)) {
            activity.finishAfterTransition()
        }
    }
}
