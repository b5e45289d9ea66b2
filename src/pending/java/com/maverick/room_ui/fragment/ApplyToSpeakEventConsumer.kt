package com.maverick.room_ui.fragment

import androidx.fragment.app.FragmentActivity
import app.lobby.model.UserMentionItem
import com.maverick.base.event.RoomUserSpeakApplyEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.common.utils.apply.manager.SpeakAppliesManager
import io.reactivex.functions.Consumer as e_2

class ApplyToSpeakEventConsumer(private val fragment: RoomFragment): e_2<RoomUserSpeakApplyEvent> {
    override fun accept(t: RoomUserSpeakApplyEvent) {
        val viewActionManager = fragment.viewActionManager
        val userId = t.userId
        val roomId = viewActionManager.roomManager2.roomId
        // A user's first apply is recorded and counted; a repeated one is ignored
        val alreadyApplied = if (SpeakAppliesManager.applyCount == 0) {
            SpeakAppliesManager.appliedUsers[userId] = roomId
            false
        } else if (SpeakAppliesManager.appliedUsers[userId] != null) {
            true
        } else {
            SpeakAppliesManager.appliedUsers[userId] = roomId
            false
        }
        if (!alreadyApplied) {
            // The count is raised only for a new apply, so a repeat never inflates it.
            SpeakAppliesManager.setApplyCount(SpeakAppliesManager.applyCount + 1, false)
            val activity: FragmentActivity? = viewActionManager.activity
            if (activity != null) {
                val dialog = activity.supportFragmentManager
                    .findFragmentByTag(ApplyToSpeakListDialogFragment.fragmentTag()) as ApplyToSpeakListDialogFragment?
                if (dialog != null) {
                    val fromUser: LobbyProto.UserPB? = t.fromUser
                    if (fromUser != null) {
                        // New applicants go to the top of the list.
                        dialog.applyAdapter.items.insertItemAt(0, UserMentionItem(fromUser))
                    }
                }
            }
        }
    }
}
