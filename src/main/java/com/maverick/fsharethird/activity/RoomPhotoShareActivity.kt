/*
 * Shows a photo or video taken in a room and lets the user pick a share target through a group-pic
 * share view model. onCreate reads the RoomPhotoInfo extra and stops early when it has neither a
 * photo nor a video URL. Otherwise it sets up the player for videos, preselects a user or group
 * from the current room state, and wires click listeners and event-bus subscriptions that last
 * until destroy. finish goes through dismissShare, which sets finishRequested, drops this instance
 * from activityRefs, releases the media delegate, clears the cached photo info and posts room
 * events before the real finish. The media callbacks release the player only once a finish was
 * requested or the activity is finishing.
 */
package com.maverick.fsharethird.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.agora.StringResolver
import com.maverick.base.component.BaseActivity
import com.maverick.base.database.entity.Group
import com.maverick.base.database.entity.User
import com.maverick.base.entity.RoomPhotoInfo
import com.maverick.base.entity.RoomPhotoPlayVideoOnPauseEvent
import com.maverick.base.entity.RoomPhotoPlayVideoOnResumeEvent
import com.maverick.base.entity.getRoomPhotoShareInfo
import com.maverick.base.entity.isVideo
import com.maverick.base.entity.mediaUrl
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.entity.snapshot.SendToUserGroupData
import com.maverick.base.event.ClickNotificationToChatRoomEvent
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.event.RefreshRoomInfoShutDownTopView
import com.maverick.base.event.RoomPhotoShareSetRoomVolume
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.permission.RequestPermissionAction
import com.maverick.base.util.permission.RequestPermissionDelegate
import com.maverick.common.share.viewmodel.GroupPicShareViewModel
import com.maverick.common.share.viewmodel.GroupPicShareViewModelFactory
import com.maverick.fsharethird.delegate.RoomPhotoDelegate
import com.maverick.fsharethird.delegate.RoomPhotoShowCallback
import com.maverick.fsharethird.delegate.RoomPhotoShowMediaDelegate
import com.maverick.fsharethird.shareManager.LatestRoomPhotoShareRunnable
import com.maverick.fsharethird.shareManager.RoomPhotoShareManager
import com.maverick.fsharethird.viewmodel.RoomPhotoVideoShareViewModel
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_room_share.*
import app.event.KickedEvent
import com.google.android.exoplayer2.ui.PlayerView
import kotlin.jvm.internal.Ref
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

@Route(path = "/sharethird/shareroomphoto")
class RoomPhotoShareActivity : BaseActivity(), RoomPhotoShowCallback, RequestPermissionAction {

    companion object {

        /**
         * Shared by every instance. Each onCreate adds a weak reference, and only dismissShare
         * removes entries, using RoomPhotoShareActivityPredicate(this). Weak references do not
         * keep a destroyed activity reachable.
         */
        var activityRefs: MutableList<WeakReference<BaseActivity>> = ArrayList()

    }

    /**
     * Delegate that requestWriteStoragePermission forwards every argument to, unchanged.
     */
    val permissionHelper = RequestPermissionDelegate()

    /**
     * Starts as an empty RoomPhotoInfo, so reads never meet null. onCreate replaces it only when
     * the extra exists and has the right type.
     */
    var photoInfo = RoomPhotoInfo()
    /**
     * Stays null when onCreate ends at the empty-URL check. In that case updateDoneButton falls
     * back to the cancel label.
     */
    var shareViewModel: GroupPicShareViewModel? = null
    val photoDelegate: RoomPhotoDelegate = RoomPhotoDelegate()

    /**
     * Read from the "come_from" extra, defaulting to 0. Only the value 1 makes finish post
     * LatestRoomPhotoShareRunnable.
     */
    var comeFrom: Int = 0
    /**
     * Incremented after super.onResume, once per resume.
     */
    var resumeCount: Int = 0

    /**
     * Set by finish, dismissShare and onDestroy. releaseMediaDelegate checks it together with
     * isFinishing.
     */
    var finishRequested: Boolean = false
    /**
     * Created in onCreate only after the URL check. Because it stays null on an early exit, every
     * use goes through a null-checked call.
     */
    var mediaDelegate: RoomPhotoShowMediaDelegate? = null

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    /**
     * super.finish is not called here but at the end of dismissShare, which is why the lint check
     * is suppressed. With comeFrom 1, the runnable is posted with zero delay, so it runs on a
     * later main-loop turn, after dismissShare has returned.
     */
    @SuppressLint("MissingSuperCall")
    override fun finish() {
        finishRequested = true
        dismissShare()
        if (comeFrom == 1) {
            MainThreadHandler.getHandler().postDelayed(LatestRoomPhotoShareRunnable, 0L)
        }
    }

    /**
     * Builds the payload for sending this media to chat. A non-empty roomGroupId puts that group
     * in the target list and marks isPartyChat. Otherwise, a catch-up user not matched with a
     * contact is added only if AppUserManager has that user cached. Example: groupId "" and
     * catchUpId "u1" with catchUpContacts false, but u1 not cached, give an empty list and
     * isPartyChat false.
     */
    fun buildSendToData(): SendToDataEntity {
        val sendFrom = SendToSource.GAME_ROOM_PHOTO_SHARE_LOCAL_VIDEO_TO_CHAT
        val mediaUrl = photoInfo.mediaUrl
        val roomId = RoomModule.service.getCurrentRoomId()
        val groupId = RoomModule.service.roomGroupId
        val catchUpId = RoomModule.service.roomCatchUpUserId
        val catchUpContacts = RoomModule.service.isCurrentRoomCatchUpWithContact()
        val sendToUserGroupData = mutableListOf<SendToUserGroupData>()
        val isPartyChat = if (groupId.isNotEmpty()) {
            sendToUserGroupData.add(SendToUserGroupData(null, GroupModule.service.getGroupById(RoomModule.service.roomGroupId)))
            true
        } else if (catchUpId.isNotEmpty() && !catchUpContacts) {
            AppUserManager.getCachedUser(catchUpId)?.let { user ->
                sendToUserGroupData.add(SendToUserGroupData(user, null))
            }
            false
        } else {
            false
        }

        // The group id wins when present. This choice only feeds the party start-time lookup; the
        // entity's catchUpId always takes roomCatchUpId.
        val chooseCatchUp = if (groupId.isNotEmpty()) groupId else RoomModule.service.roomCatchUpId
        val width = photoInfo.width
        val height = photoInfo.height
        val photoMd5 = photoInfo.md5
        val title = photoInfo.songTitle
        val partyStartTime = GroupModule.service.getLatestPartyStartTime(roomId, chooseCatchUp, isPartyChat)
        val nonPartyChatCatchUp = RoomModule.service.roomCatchUpId
        val isPopupParty = RoomModule.service.isCurrentRoomPopupParty()
        val groupPicPeopleNum = photoInfo.groupPicPeopleNum
        val countOfSeatsInVideoChat = photoInfo.countOfSeatsInVideoChat
        // The target list is copied into an ArrayList. The venue label "inroom" matches the one
        // passed to getRoomPhotoShareInfo in onCreate.
        return SendToDataEntity(
                fromSource = sendFrom, userGroupList = ArrayList(sendToUserGroupData), path = mediaUrl, width = width,
                height = height, md5Info = photoMd5, songTitle = title
                , roomId = roomId, groupId = groupId, catchUpId = nonPartyChatCatchUp
                , isPopupPartyRoom = isPopupParty, popupPartyStartTime = partyStartTime, shareGroupPicVenue = "inroom"
                , feedCurrentPeople = groupPicPeopleNum
                , feedPeopleWithCameraOn = countOfSeatsInVideoChat
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers before any early exit. An instance that quits at the URL check still leaves
        // the list, because finish calls dismissShare.
        activityRefs.add(WeakReference(this))
        try {
            // Any failure while styling the status bar is swallowed, so it cannot stop creation.
            setStatusBarStyle(ContextCompat.getColor(this, R.color.room_photo_share_view_bg_color))
        } catch (e: Throwable) {
        }
        setContentView(R.layout.activity_room_share)
        comeFrom = intent.getIntExtra("come_from", 0)
        if (intent.extras != null) {
            // Anything other than a RoomPhotoInfo is ignored. The empty default then fails the URL
            // check below.
            val info = intent.extras!!["ROOM_PHOTO_INFO"]
            if (info != null && info is RoomPhotoInfo) {
                photoInfo = info
            }
        }
        ViewModelProvider(this).get(RoomPhotoVideoShareViewModel::class.java)
        LogUtil.info(tag, "onCreate()---   photoUrl = ${photoInfo.photoUrl.orEmpty()} && videoUrl = ${photoInfo.videoUrl.orEmpty()} ")
        // With both URLs empty, finish runs dismissShare and returns. shareViewModel and
        // mediaDelegate stay null, so the later callbacks do nothing.
        if (TextUtils.isEmpty(photoInfo.photoUrl) && TextUtils.isEmpty(photoInfo.videoUrl)) {
            LogUtil.info(tag, "onCreate()---   photoUrl or videoUrl isEmpty, finish ")
            finish()
            return
        }
        shareViewModel = ViewModelProvider(this, GroupPicShareViewModelFactory()).get(GroupPicShareViewModel::class.java)
        // The delegate is created for photos too, but only a video initializes the player.
        mediaDelegate = RoomPhotoShowMediaDelegate(this)
        if (photoInfo.isVideo()) {
            mediaDelegate?.initRoomPhotoPlayer(
                    context = this,
                    lifecycleScope = lifecycleScope,
                    playerView = findViewById<PlayerView>(R.id.playerViewVideo),
                    roomPhotoShareInfo = photoInfo.getRoomPhotoShareInfo("inroom")
            )
        }
        // The header is visible only while the room's screenshot user list is non-empty.
        if (RoomModule.service.roomScreenshotUserListSize() > 0) {
            viewHeader.setVisible(true)
        } else {
            viewHeader.setVisible(false)
        }
        photoDelegate.showPhoto(
                roomPhotoInfo = photoInfo,
                viewPhotoRoot = viewPhotoRoot,
                mediaUrl = photoInfo.mediaUrl,
                ivPhoto = ivPhoto
        )

        // Preselection rules. In a popup party room, an empty catch-up user id means a group room,
        // so the group is taken. A catch-up user not matched with a contact is looked up in the
        // user cache. A contact match selects nothing. In any other room, the group is taken
        // whenever roomGroupId is non-empty.
        var partyUser: User? = null
        var partyGroup: Group? = null

        if (RoomModule.service.isCurrentRoomPopupParty()) {

            val catchUpId = RoomModule.service.roomCatchUpUserId
            val catchUpWithContact = RoomModule.service.isCurrentRoomCatchUpWithContact()

            if (catchUpId.isEmpty()) {
                // group at popup room
                partyGroup = GroupModule.service.getGroupById(RoomModule.service.roomGroupId)
            } else if (!catchUpWithContact) {
                // user at popup room
                partyUser = AppUserManager.getCachedUser(catchUpId)
            }
        } else {
            if (RoomModule.service.roomGroupId.isNotEmpty()) {
                partyGroup = GroupModule.service.getGroupById(RoomModule.service.roomGroupId)
            }
        }

        // A user takes priority over a group, and a group is applied only if the local user has
        // joined it. Example: in a popup room with cached catch-up user "u1", the user is set and
        // no group is applied.
        if (partyUser != null) {
            shareViewModel?.user = partyUser
        } else if (partyGroup != null && GroupModule.service.meJoined(partyGroup.groupId)) {
            shareViewModel?.group = partyGroup
        }

        // Both flags come from the photo info. requesting needs the local user in video chat and
        // feed auto-select both true, and it makes updateDoneButton show the send label.
        shareViewModel?.cancelled = photoInfo.isLocalUserInVideoChat
        shareViewModel?.requesting = photoInfo.isLocalUserInVideoChat && photoInfo.isCreateFeedAutoSelected

        root.setOnClickListener(ThrottledRelativeClickListener(false, root, 500L, false))

        viewShareWaiting.setOnClickListener(RoomPhotoShowShareWaitingClickListener(false, viewShareWaiting, 500L, false, this))

        // These Ref boxes are passed to both the touch listener and the click closure, so both
        // read and write the same down position, down time and last click time.
        val touchDownX = Ref.FloatRef()
        val touchDownY = Ref.FloatRef()
        val touchDownTime = Ref.LongRef()
        val lastClickTime = Ref.LongRef()
        val doneClick = RoomPhotoShareActivityInitClickInlinedSingleScaleClickDefaultClosure(
                viewDone, viewDone, 2000L, touchDownY, touchDownX, this
        )
        viewDone.setOnTouchListener(
                ScaleTapTouchListener(touchDownTime, touchDownX, viewDone, true, touchDownY, lastClickTime, viewDone, doneClick)
        )

        viewHeader.setOnClickListener(RoomPhotoLaunchScreenshotClickListener(false, viewHeader, 2000L, false, this))

        shareViewModel?.let {
            observe(it.loading, RoomPhotoShareActivityInitObserveClosure1x1(this))
        }

        // Each subscription is bound until the DESTROY event, so it is disposed when the activity
        // is destroyed.
        RxBus.getInstance().toObservable(JoinRoomEvent::class.java)
                .compose(bindUntilEvent<JoinRoomEvent>(ActivityEvent.DESTROY))
                .subscribe(RoomPhotoShareJoinRoomListener(this))

        RxBus.getInstance().toObservable(LaunchRoomEvent::class.java)
                .compose(bindUntilEvent<LaunchRoomEvent>(ActivityEvent.DESTROY))
                .subscribe(RoomPhotoShareLaunchRoomListener(this))

        // Only heartbeats passing MilestoneCountPredicate get through, and they are delivered on
        // the main thread. The other subscriptions have no observeOn and run on whichever thread
        // posts the event.
        RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
                .compose(bindUntilEvent<HeartBeatEvent>(ActivityEvent.DESTROY))
                .filter(MilestoneCountPredicate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RoomPhotoFinishOnRemoteClientListener(this))

        RxBus.getInstance().toObservable(KickedEvent::class.java)
                .compose(bindUntilEvent<KickedEvent>(ActivityEvent.DESTROY))
                .subscribe(RoomPhotoShareClearListener(this))

        RxBus.getInstance().toObservable(RoomPhotoPlayVideoOnPauseEvent::class.java)
                .compose(bindUntilEvent<RoomPhotoPlayVideoOnPauseEvent>(ActivityEvent.DESTROY))
                .subscribe(RoomPhotoPauseVideoListener(this))

        RxBus.getInstance().toObservable(RoomPhotoPlayVideoOnResumeEvent::class.java)
                .compose(bindUntilEvent<RoomPhotoPlayVideoOnResumeEvent>(ActivityEvent.DESTROY))
                .subscribe(RoomPhotoResumeVideoListener(this))

        RxBus.getInstance()
                .toObservable(ClickNotificationToChatRoomEvent::class.java)
                .compose(bindUntilEvent<ClickNotificationToChatRoomEvent>(ActivityEvent.DESTROY))
                .subscribe(RoomPhotoShareChatRoomListener(this))

        // Runs after the view model flags are set above, so the first label already reflects
        // requesting, user and group.
        updateDoneButton()

        shareViewModel?.let {
            viewGroupPicShareItem.bindTo(it)
        }
    }

    /**
     * The label is chosen by the first true check, in order: requesting, user, group, inRoom,
     * inviteMode give the send string; anything else gives the cancel string. A null view model
     * uses the cancel resource directly. The text color is group_pic_btn_do_nothing_color when
     * canShare() is true, otherwise black.
     */
    fun updateDoneButton() {
        LogUtil.info(tag, "updateUI4CheckedChange()---  ")
        viewDone.text = (shareViewModel?.let {
            when {
                it.requesting -> StringResolver.resolve(R.string.common_send_cap,
                        "{\n                Contex\u2026n_send_cap)\n            }")
                it.user != null -> StringResolver.resolve(R.string.common_send_cap,
                        "{\n                Contex\u2026n_send_cap)\n            }")
                it.group != null -> StringResolver.resolve(R.string.common_send_cap,
                        "{\n                Contex\u2026n_send_cap)\n            }")
                it.inRoom -> StringResolver.resolve(R.string.common_send_cap,
                        "{\n                Contex\u2026n_send_cap)\n            }")
                it.inviteMode -> StringResolver.resolve(R.string.common_send_cap,
                        "{\n                Contex\u2026n_send_cap)\n            }")
                else -> StringResolver.resolve(R.string.common_cancel_cap,
                        "{\n                Contex\u2026cancel_cap)\n            }")
            }
        } ?: AppContext.getContext().getString(R.string.common_cancel_cap))
        if (shareViewModel?.canShare() == true) {
            viewDone.setTextColor(AppContext.getContext().resources.getColor(R.color.group_pic_btn_do_nothing_color))
        } else {
            viewDone.setTextColor(AppContext.getContext().resources.getColor(R.color.colorBlack))
        }
    }

    /**
     * Media callbacks that arrive during normal viewing leave the player alone. It is released
     * only once a finish was requested or the activity is finishing.
     */
    fun releaseMediaDelegate() {
        if (finishRequested || isFinishing) {
            mediaDelegate?.release()
        }
    }

    /**
     * finishRequested is set first so that any media callback arriving during teardown passes the
     * check in releaseMediaDelegate. A blank media URL skips the cache removal. The volume event
     * with false pairs with the true posted in onResume. After the real finish,
     * overridePendingTransition(0, 0) runs, so the window closes without an exit animation.
     */
    fun dismissShare() {
        finishRequested = true
        activityRefs.removeIf(RoomPhotoShareActivityPredicate(this))
        mediaDelegate?.let {
            it.release()
        }
        val mediaUrl = photoInfo.mediaUrl
        if (mediaUrl.isNotBlank()) {
            RoomPhotoShareManager.photoInfoCache.remove(mediaUrl)
        }
        RxBus.getInstance().post(RoomPhotoShareSetRoomVolume(false))
        RxBus.getInstance().post(RefreshRoomInfoShutDownTopView())
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Releases the delegate even when the activity is destroyed without passing through finish.
     */
    override fun onDestroy() {
        finishRequested = true
        mediaDelegate?.let {
            it.release()
        }
        super.onDestroy()
    }

    /**
     * Pauses playback whenever the activity leaves the foreground.
     */
    override fun onPause() {
        mediaDelegate?.clickPauseButton()
        super.onPause()
    }

    /**
     * Resumes playback and posts the room-volume event with true, which dismissShare later answers
     * with false.
     */
    override fun onResume() {
        mediaDelegate?.clickPlayButton()
        RxBus.getInstance().post(RoomPhotoShareSetRoomVolume(true))
        super.onResume()
        resumeCount++
    }

    /**
     * Both views are nullable synthetic lookups, so they are accessed with null-checked calls.
     */
    override fun onPhotoShown() {
        viewWaiting?.setVisible(false)
        ivPhoto?.setVisible(false)
        releaseMediaDelegate()
    }

    override fun onVideoError() {
        releaseMediaDelegate()
    }

    override fun onVideoStop() {
        releaseMediaDelegate()
    }

    override fun onVideoComplete() {
        releaseMediaDelegate()
    }

    override fun requestWriteStoragePermission(
        activity: BaseActivity,
        onSuccess: () -> Unit,
        onCancel: () -> Unit,
        toSystemSetting: () -> Unit,
        cancelToSystemSetting: () -> Unit
    ) {
        permissionHelper.requestWriteStoragePermission(
            activity = activity,
            onSuccess = onSuccess,
            onCancel = onCancel,
            toSystemSetting = toSystemSetting,
            cancelToSystemSetting = cancelToSystemSetting
        )
    }

    /**
     * Left empty, so a share cancel has no effect on this activity.
     */
    override fun onShareCancel() {
    }
}
