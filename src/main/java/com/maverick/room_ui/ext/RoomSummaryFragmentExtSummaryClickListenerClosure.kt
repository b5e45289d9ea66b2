/*
 * Handles the click callbacks of the room summary page on behalf of a RoomSummaryFragment. Sending
 * the group photo runs on the IO dispatcher. It delivers the photo to one user or one group, and
 * optionally to memory, then reports what was sent. It then switches to the main thread to finish
 * the page before opening the share action. Creating a group reports the start and navigates to
 * the new group chat screen with the room's identifiers, while the screenshot tip reports and asks
 * the summary view model to unlock who took screenshots.
 */
package com.maverick.room_ui.ext

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.entity.toCreateFeedPara
import com.maverick.base.modules.FeedModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.thirdparty.amplitude.GroupAmp
import com.maverick.common.chat.repository.createChatRepository
import com.maverick.lobby.R
import com.maverick.room_ui.adapter.SummaryClickListener
import com.maverick.room_ui.fragment.RoomSummaryFragment
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import community.banner.HomeNavigator

class RoomSummaryFragmentExtSummaryClickListenerClosure(private val fragment: RoomSummaryFragment) : SummaryClickListener {

    /**
     * The send button of the group photo row: sends the photo to the chosen chat and memory.
     */
    override fun onSendGroupPicClick() {
        // Shared with the main-thread step that finishes the summary page
        val showToast = AtomicReference<Boolean?>(false)
        fragment.lifecycleScope.launch(Dispatchers.IO) {

            // Without group photo info the coroutine ends here, so nothing is sent, reported or
            // finished.
            val summaryData = fragment.getGroupPicInfo() ?: return@launch

            var toMemory = false
            var toGroup = false
            var toUser = false
            val user = fragment.groupPicShareViewModel?.user
            val group = fragment.groupPicShareViewModel?.group
            var hasSend = false

            val source = ShareAmp.getCallOrRoomType(
                fragment.getRoomLock(),
                fragment.isPopupParty(),
                fragment.getCatchUpChatId(),
                summaryData.isRouletteRoom
            )

            // A chosen user takes precedence over a chosen group, so at most one chat target gets
            // the photo. Sending to a user leaves showToast false, while sending to a group sets
            // it.
            if (user != null) {
                createChatRepository().sendVideoToUser(fragment.buildSendToData(summaryData), user)
                hasSend = true
                toUser = true
            } else if (group != null) {
                createChatRepository().sendVideoToGroup(fragment.buildSendToData(summaryData), group)
                showToast.set(true)
                hasSend = true
                toGroup = true
            }

            // Memory is handled apart from the chat target, so a group plus memory reports both
            // toGroup and toMemory as true.
            if (fragment.groupPicShareViewModel.requesting) {
                fragment.launchedChat = true
                FeedModule.getService().sendFeedToMemory(summaryData.toCreateFeedPara(), true)
                showToast.set(true)
                hasSend = true
                toMemory = true
            }

            // The share report is sent only when at least one destination received the photo.
            if (hasSend) {
                val amplitudePeople = summaryData.countOfSeatsInVideoChat
                ShareAmp.shareGroupSnapInAppTapReport(source,
                    amplitudePeople,
                    toMemory, toGroup, toUser)
            }

            var hasJoin = false

            // inRoom is checked before inviteMode, giving shareToolType 1 or 2. With neither flag
            // set, hasJoin stays false and no share action opens.
            if (fragment.groupPicShareViewModel.inRoom) {
                summaryData.shareToolType = 1
                hasJoin = true
            } else if (fragment.groupPicShareViewModel.inviteMode) {
                summaryData.shareToolType = 2
                hasJoin = true
            }

            // This step runs after all sends have set showToast, so the main-thread page-done step
            // reads its final value.
            withContext(
                Dispatchers.Main,
                RoomSummaryFragmentExtSummaryClickListenerOnSummaryPageDoneClosure1x1x1x1(showToast, fragment)
            )

            if (hasJoin) {
                // venue and videoUrl are set only on this path, just before the share service
                // receives the data.
                summaryData.venue = "roomend"
                summaryData.videoUrl = summaryData.mergeVideoFilePath
                ShareThirdModule.getService()
                    .launchShareRoomPhotoAction(HomeNavigator.activity, summaryData)
            }
        }
    }

    override fun onCreateGroupClick() {
        // The same room id, lock and group id feed both the report and the navigation bundle.
        val pb = LobbyProto.RoomPB.newBuilder().setRoomId(fragment.getRoomId()).setRoomLock(fragment.getRoomLock())
            .setGroupId(fragment.getRoomGroupId()).build()
        GroupAmp.createGroupStartReport("room_ended", RoomAmpInfo.fromRoom(pb))

        val bundle = bundleOf(
            "arg_room_id" to fragment.getRoomId(),
            "arg_room_room_lock" to fragment.getRoomLock(),
            "arg_room_group_id" to fragment.getRoomGroupId(),
            "venue" to "room_ended"
        )

        HomeNavigator.navigateOverlay(R.id.action_global_newGroupChatFromRoomFragment, bundle)
    }

    /**
     * The screenshot tip of the group photo row unlocks who took screenshots.
     */
    override fun onCancelClick() {
        AmplitudeTracker.unlockWhoTookScreenshotStartReport()
        // The screenshot closure is passed along with the room id to the view model's unlock call.
        fragment.gameSummaryViewModel.unlockWhoTookScreenshot(
            fragment.getRoomId(),
            RoomSummaryFragmentExtSummaryClickListenerOnLaunchScreenshotClosure1x1(fragment),
        )
    }
}
