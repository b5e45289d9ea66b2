/*
 * Handles an apply-to-speak event. It records the applicant against the current room id in
 * SpeakAppliesManager and raises the shared apply count once per new applicant. If the apply-list
 * dialog is showing, it also puts the applicant at the top of that dialog's list. Because the
 * manager's map and count outlive each call, a repeat event for a user already in the map leaves
 * both as they are.
 */
package com.maverick.room_ui.fragment

import androidx.fragment.app.FragmentActivity
import app.lobby.model.ApplyUserItemInfo
import com.maverick.base.event.RoomUserSpeakApplyEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.common.utils.apply.manager.SpeakAppliesManager
import io.reactivex.functions.Consumer

class ApplyToSpeakEventConsumer(private val fragment: RoomFragment): Consumer<RoomUserSpeakApplyEvent> {
    override fun accept(t: RoomUserSpeakApplyEvent) {
        val viewActionManager = fragment.viewActionManager
        val userId = t.getUserId()
        val roomId = viewActionManager.roomManager.roomId
        // A user's first apply is recorded and counted; a repeated one is ignored
        val alreadyApplied = if (SpeakAppliesManager.applyCount == 0) {
            // When the count is zero the map is not checked, so a leftover entry for this user is
            // overwritten and counted again.
            SpeakAppliesManager.userApplies[userId] = roomId
            false
        } else if (SpeakAppliesManager.userApplies[userId] != null) {
            true
        } else {
            SpeakAppliesManager.userApplies[userId] = roomId
            false
        }
        if (!alreadyApplied) {
            SpeakAppliesManager.updateApplyCount(SpeakAppliesManager.applyCount + 1, false)
            val activity: FragmentActivity? = viewActionManager.hostActivity
            if (activity != null) {
                val dialog = activity.supportFragmentManager
                    .findFragmentByTag(ApplyToSpeakListDialogFragment.TAG) as ApplyToSpeakListDialogFragment?
                if (dialog != null) {
                    val fromUser: LobbyProto.UserPB? = t.getFromUser()
                    if (fromUser != null) {
                        // The dialog is looked up by tag, so nothing is inserted when it is not
                        // open; index 0 puts the newest applicant first.
                        dialog.applyAdapter.insertItemAt(0, ApplyUserItemInfo(fromUser))
                    }
                }
            }
        }
    }
}
