/*
 * Finishes the reply activity when a roll call is deleted, but only if the deleting uid is the
 * current user's; other deletions are ignored.
 */
package com.maverick.peek_ui.activity

import com.maverick.base.event.DeleteRollCallOnlineEvent
import com.maverick.base.util.UserManager
import io.reactivex.functions.Consumer

class PeekReplyDeleteRollCallConsumer(private val activity: PeekReplyActivity) :
  Consumer<DeleteRollCallOnlineEvent> {

  override fun accept(event: DeleteRollCallOnlineEvent) {
    val deleteUserId = event.deleteByUser.uid
    if (UserManager.isCurrentUser(deleteUserId)) {
      activity.finishAfterTransition()
    }
  }
}
