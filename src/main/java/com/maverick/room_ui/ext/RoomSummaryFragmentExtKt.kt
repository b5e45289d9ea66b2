/*
 * Extension functions on RoomSummaryFragment that read its launch arguments, wire the Done button
 * and event subscriptions, may show an app-rating prompt, and build share data for the room's
 * group picture. The argument getters fall back to an empty string, 0 or false when arguments or
 * keys are missing, so callers test for emptiness rather than null. binds hands the RxBus
 * subscriptions and the loading observer to the fragment's lifecycle helpers, and each loading
 * change redraws the group-picture share row. buildSendToData picks a group or a single cached
 * user as the recipient, depending on which argument id is non-empty.
 */
package com.maverick.room_ui.ext

import android.content.Context
import android.os.SystemClock
import android.widget.Checkable
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.RoomPhotoInfo
import com.maverick.base.entity.getMediaUrl
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.entity.snapshot.SendToUserGroupData
import com.maverick.base.event.CreateGroupBeforeRoomEndEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.observeEvent
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.GroupModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.common.profile.DialogUtil
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room_ui.adapter.SummarySendGroupPicViewHolder
import com.maverick.room_ui.fragment.RoomSummaryFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.lobby.event.JoinRoomSuccessEvent
import app.roomitem.PlayerInfoSubB

fun RoomSummaryFragment.getRoomId(): String {
    return arguments?.getString("arg_room_id", "") ?: ""
}

fun RoomSummaryFragment.getRoomGroupId(): String {
    return arguments?.getString("arg_room_group_id", "") ?: ""
}

fun RoomSummaryFragment.getCatchUpUserId(): String {
    return arguments?.getString("arg_catch_up_user_id", "") ?: ""
}

fun RoomSummaryFragment.getCatchUpChatId(): String {
    return arguments?.getString("arg_catch_up_chat_id", "") ?: ""
}

/**
 * Gives 0 both when the lock value was never set and when arguments are missing, so those two
 * cases look the same.
 */
fun RoomSummaryFragment.getRoomLock(): Int {
    return arguments?.getInt("arg_room_room_lock", 0) ?: 0
}

fun RoomSummaryFragment.isCatchUpCallWithContact(): Boolean {
    return arguments?.getBoolean("arg_is_catch_up_call_with_contact", false) ?: false
}

fun RoomSummaryFragment.isPopupParty(): Boolean {
    return arguments?.getBoolean("arg_is_popup_party", false) ?: false
}

fun RoomSummaryFragment.getGroupPicInfo(): RoomPhotoInfo? {
    // The safe cast gives null when the value is absent or is not a RoomPhotoInfo, and
    // hasGroupPicInfo and getMergeVideoFilePath depend on that.
    return arguments?.getSerializable("arg_room_group_pic_info") as? RoomPhotoInfo
}

fun RoomSummaryFragment.hasGroupPicInfo(): Boolean {
    return getGroupPicInfo() != null
}

/**
 * Empty when there is no picture info or its merge path is null.
 */
fun RoomSummaryFragment.getMergeVideoFilePath(): String {
    return getGroupPicInfo()?.mergeVideoFilePath ?:""
}

fun RoomSummaryFragment.binds() {
    val textDone = view?.findViewById<TextView>(R.id.textDone)
    textDone!!.setOnClickListener { clickedView ->
        ClickLogUtil.logClick(clickedView, "it.toString()", "APP_CLICK_TAG")
        // Uses uptime, not wall-clock time, so changing the device clock does not affect the
        // debounce.
        val uptimeMillis = SystemClock.uptimeMillis()
        // Ignore repeated clicks within 500 ms
        if (ClickTimeTracker.elapsedSinceLastClick(textDone, uptimeMillis) > 500L || textDone is Checkable) {
            // Records the accepted click, so with clicks at 1000 and 1300 ms the second one is
            // dropped.
            textDone.setLastClickTime(uptimeMillis)
            navigateUp()
        }
    }

    // Events are moved to the main thread before they reach the consumer.
    bindToLifecycle(RxBus.getInstance().toObservable(JoinRoomSuccessEvent::class.java)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(SummaryBindsConsumer(this)), this)

    bindToLifecycle(RxBus.getInstance().toObservable(CreateGroupBeforeRoomEndEvent::class.java)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(GroupCreatedConsumer(this)), this)

    // Every emission of loading rebinds the visible share row.
    observe(groupPicShareViewModel.loading) { isChecked ->
        updateUI4CheckedChange(isChecked)
    }
}

fun RoomSummaryFragment.showInAppRateDialog(context: Context){
   val showRate =  arguments?.getBoolean("arg_show_rate_dialog", false)?:false
    // All three gates must pass: the argument flag, a staying duration of at least 1200 for this
    // room id, and the stored next-allowed time.
    if (showRate && RoomManagerImpl.getRoomStayingDuration(getRoomId()) >= 1200){
        val nextTime = AppPrefs.getLong("show_google_play_rate_ime")
        if (System.currentTimeMillis() >= nextTime){
            // The next allowed time is saved before the dialog shows, so the prompt stays
            // suppressed for the fixed offset however the dialog is closed.
            AppPrefs.putLong("show_google_play_rate_ime", System.currentTimeMillis() + 1778065408)
            googlePlayRateViewModel.viewModelScope.launch(Dispatchers.Main) {
                DialogUtil.showRateDialog(context, true) {
                    // The review flow starts only when reviewInfoEvent emits after the dialog
                    // callback runs, and it uses the hosting activity.
                    this@showInAppRateDialog.observeEvent(googlePlayRateViewModel.reviewInfoEvent()) {
                        googlePlayRateViewModel.reviewManager.launchReviewFlow(requireActivity(), it)?.addOnCompleteListener(EmptyTaskCompleteListener.instance)
                    }
                }
            }

        }
    }
}

fun RoomSummaryFragment.buildSendToData(groupPicInfo: RoomPhotoInfo): SendToDataEntity {
    val source = SendToSource.GAME_ROOM_PHOTO_SHARE_LOCAL_VIDEO_TO_CHAT
    val mediaUrl = groupPicInfo.getMediaUrl()
    val bUser = ArrayList<SendToUserGroupData>()
    var isGroup = false

    // A non-empty group id wins, and the catch-up user is then ignored.
    if (getRoomGroupId().isNotEmpty()) {
        isGroup = true
        val group = GroupModule.getService().getGroupById(getRoomGroupId())
        bUser.add(SendToUserGroupData(user = null, group = group))
    } else if (getCatchUpUserId().isNotEmpty()) {
        // Catch-up calls with a contact, or a user who is not in the cache, leave the recipient
        // list empty.
        if (!isCatchUpCallWithContact()) {
            val user = AppUserManager.getCachedUser(getCatchUpUserId())
            if (user != null) {
                bUser.add(SendToUserGroupData(user = user, group = null))
            }
        }
    }
    // Example: with group id "" and catch-up chat "c1", chatId is "c1" and isGroup stays false.
    val chatId = if (getRoomGroupId().isNotEmpty()) {
        getRoomGroupId()
    } else {
        getCatchUpChatId()
    }
    val latestPartyStartTime  = GroupModule.getService().getLatestPartyStartTime(getRoomId(), chatId, isGroup)
    return SendToDataEntity(
        fromSource = source,
        userGroupList = bUser,
        path = mediaUrl,
        width = groupPicInfo.width,
        height = groupPicInfo.height,
        md5Info = groupPicInfo.md5,
        songTitle = groupPicInfo.songTitle,
        roomId = getRoomId(),
        groupId = getRoomGroupId(),
        catchUpId = getCatchUpChatId(),
        isPopupPartyRoom = isPopupParty(),
        popupPartyStartTime = latestPartyStartTime,
        shareGroupPicVenue = "roomend",
        feedCurrentPeople = groupPicInfo.groupPicPeopleNum,
        feedPeopleWithCameraOn = groupPicInfo.countOfSeatsInVideoChat
    )
}

fun RoomSummaryFragment.updateUI4CheckedChange(isChecked: Boolean) {
    LogUtil.info(tagName, "updateUI4CheckedChange()---  ")
    val list = summaryAdapter.items
    // When no PlayerInfoSubB item exists, nothing is refreshed.
    val position = list.indexOfFirst { it is PlayerInfoSubB }
    if (position >= 0) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only an
        // on-screen row gets rebound.
        val itemBindingHolder = (view?.findViewById<RecyclerView>(R.id.recyclerView)!!.findViewHolderForAdapterPosition(position) as? SummarySendGroupPicViewHolder)
        itemBindingHolder?.bindData(summaryAdapter.items[position] as PlayerInfoSubB)
    }
}
