/*
 * Overlay for a room whose seat count is one, drawing one of three layouts inside a FrameLayout: a
 * roulette call view, an auto voicemail countdown, or a regular prompt with avatar, title and
 * action cards. update(seat) is the only public entry; each call picks the layout again, with
 * roulette first, then auto voicemail, then the regular case. The countdown moves at most one step
 * per update call, and only when at least a second has passed, so it advances only while update
 * keeps being called. roomViewActionManager must be assigned before update or any click reaches
 * room state.
 */
package com.maverick.room_ui.widget

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewStub
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import video.playback.GuestPhotoCache
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.entity.snapshot.SendToUserGroupData
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.inflateViewStub
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.isViewShown
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.PeekUIModule
import com.maverick.base.modules.peek_ui.EnterPeekCameraAmin
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.thirdparty.amplitude.ChatAmp
import com.maverick.base.util.LogUtil
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.utils.screenshot.ScreenShotVibratorManager
import com.maverick.common.utils.screenshot.ScreenShotVibratorManager.VibrateConfig
import com.maverick.common.utils.screenshot.ScreenShotVibratorManager.VibrateType
import com.maverick.common.widget.rouletteview.RouletteCallView
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomUiDelegate
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.chat.isSpecialPbUserType

/**
 * Children come from R.layout.layout_seat_one_man_overlay, which is inflated straight into this
 * view, so every findViewById below searches that layout.
 */
class SeatOneManOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        /**
         * Countdown vibration patterns: the tick for number n uses index 3 - n, so 3, 2 and 1 pick
         * entries 0, 1 and 2 (4f, 3f and 2f heavy configs).
         */
        private val vibratorList: ArrayList<VibrateConfig> =
            arrayListOf(
                VibrateConfig(4f, VibrateType.Heavy, 2, 0f),
                VibrateConfig(3f, VibrateType.Heavy, 2, 0f),
                VibrateConfig(2f, VibrateType.Heavy, 2, 0f),
                VibrateConfig(1f, VibrateType.Long, 1, 0f)
            )

        /**
         * Returns the same list instance that timings and amplitudes were built from, not a copy.
         */
        fun getVibratorList(): ArrayList<VibrateConfig> {
            return vibratorList
        }
    }

    /**
     * Must be set before update or the click handlers run, since getRoomManager and the view model
     * reads go through it; until then a lateinit access throws.
     */
    lateinit var roomViewActionManager: RoomUiDelegate

    /**
     * Set once the countdown reaches zero, so the camera is launched for auto voicemail at most
     * once per view; it is never cleared.
     */
    private var hasMadeAutoVoicemail = false
    /**
     * Stays null until the roulette ViewStub is inflated, so the other modes hide it with a safe
     * call.
     */
    private var viewRouletteCallContainer: LinearLayout? = null
    // 房间自动拍照语音留言倒计时
    private var autoVoicemailStartTime = -1L
    /**
     * Counts 3, 2, 1 and then 0; at 0 the next qualifying tick launches the camera. It is never
     * reset.
     */
    private var countDownNumber = 3
    /**
     * Filled in init in vibratorList order, so timings[i] and amplitudes[i] always describe
     * vibratorList[i].
     */
    private val timings = ArrayList<LongArray>(vibratorList.size)
    private val amplitudes = ArrayList<IntArray>(vibratorList.size)
    /**
     * Makes the RouletteCallView set up its data and animation only the first time its container
     * exists.
     */
    private var isFirstLoadRouletteView = true

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_seat_one_man_overlay, this, true)
        // 添加阴影Elevation
        elevation = dpToPx(4f)

        // Precomputes the patterns once per view so each countdown tick only indexes into them.
        vibratorList.forEach {
            timings.add(ScreenShotVibratorManager.getTimings(it))
            amplitudes.add(ScreenShotVibratorManager.getAmplitudes(it))
        }

        val cardOverlayInvite = findViewById<CardView>(R.id.cardOverlayInvite)
        cardOverlayInvite.setOnClickListener(
            SeatOneManOverlayViewSpecialInlinedSingleClickDefaultClosure(false, cardOverlayInvite, 500L, false, this)
        )
        val cardOverlayTakePhotoVoicemail = findViewById<CardView>(R.id.cardOverlayTakePhotoVoicemail)
        cardOverlayTakePhotoVoicemail.setOnClickListener(
            SeatOneManOverlayViewSpecialInlinedSingleClickDefaultClosure2(false, cardOverlayTakePhotoVoicemail, 500L, false, this)
        )
    }

    /**
     * Throws if roomViewActionManager has not been assigned yet.
     */
    private fun getRoomManager(): RoomManagerImpl {
        return roomViewActionManager.roomManager
    }

    /**
     * Reads from the room manager on every access, so each use sees the current catch-up user.
     */
    private val catchUpUser: LobbyProto.UserPB
        get() = getRoomManager().catchUpUser

    /**
     * Runs on Dispatchers.Default. Guests with no cached path get a first-letter bitmap of their
     * nickname saved through ContactsManager; the saved path is cached under the uid, and a failed
     * save returns "". Other users return profilePhoto as is.
     */
    private suspend fun getCatchUpUserProfilePhoto(): String {
        return withContext(Dispatchers.Default) {
            if (isGuestUser()) {
                val map = GuestPhotoCache.cache
                // TextUtils.isEmpty also covers a missing key, which is why the else branch can
                // use !!.
                if (TextUtils.isEmpty(map[catchUpUser.uid])) {
                    val uid = catchUpUser.uid
                    val name = catchUpUser.nickname
                    val avatarBitmap =
                        with(GuestPhotoCache) { name.renderFirstLetterBitmap() }
                    val resultPath = ContactsManager
                        .saveContactsDisplayBitmap(avatarBitmap, false)
                    // only a successfully saved path is cached
                    resultPath?.also { map[uid] = it } ?: ""
                } else {
                    map[catchUpUser.uid]!!
                }
            } else {
                catchUpUser.profilePhoto
            }
        }
    }

    private fun isGuestUser(): Boolean {
        // True for the special PB user type or for any username starting with "guest_", for
        // example "guest_42".
        return catchUpUser.isSpecialPbUserType() || catchUpUser.username.startsWith("guest_")
    }

    /**
     * 判断当前房间是否是自动语音留言
     */
    private fun isPreparingAutoVoicemail(): Boolean {
        // A LiveData value that was never set counts as false.
        return roomViewActionManager.roomViewModel.isPreparingAutoVoicemail.value ?: false
    }

    /**
     * Any exception while reading the photo controller's config makes this false.
     */
    private fun isRoomPhotoAutoTriggered() =
        kotlin.runCatching { roomViewActionManager.roomPhotoController.takingConfig.isAutoTriggered }
            .getOrDefault(false)


    private fun isRouletteCall() = getRoomManager().isRouletteRoom

    internal fun onTakePhotoVoicemailClick() {
        startTakingPhotoVoicemail(isAutoVoicemail = false)
    }

    /**
     * Opens the peek camera aimed at the catch-up user if there is one, otherwise at the room's
     * group, then reports the start with a label that depends on whether it was the auto voicemail
     * or a tap.
     */
    private fun startTakingPhotoVoicemail(
        isAutoVoicemail: Boolean
    ) {
        val roomManager = getRoomManager()
        if (roomManager.hasCatchUpUser()) {
            PeekUIModule.getService().launchPeekCameraPage(
                SendToDataEntity(
                    fromSource = SendToSource.POPUP_PARTY_ROOM,
                    userGroupList = arrayListOf<SendToUserGroupData>().apply {
                        // A host catch-up user, or one missing from AppUserManager's cache, leaves
                        // the recipient list empty.
                        if (!roomManager.catchUpUserIsHost) {
                            AppUserManager.getCachedUser(roomManager.catchUpUserId)
                                ?.let { user ->
                                    this.add(SendToUserGroupData(user, null))
                                }
                        }
                    },
                    roomId = roomManager.roomId,
                    catchUpId = roomManager.catchUpId,
                    isPopupPartyRoom = roomManager.isPopUpPartyRoom,
                    toWhomAutoPhotoSend = catchUpUser.nickname,
                    popupPartyStartTime = GroupModule.getService()
                        .getLatestPartyStartTime(roomManager.roomId, roomManager.catchUpId, roomManager.hasGroupId()),
                    isAutoPhotoSendTo = isAutoVoicemail,
                    enterCameraAmin = EnterPeekCameraAmin.SHOW_ANIM_FROM_BOTTOM_TO_TOP
                )
            )
            if (isAutoVoicemail) {
                ChatAmp.chatStartSnapReport2("voicemail_1on1")
            } else {
                ChatAmp.chatStartSnapReport2("popuppartyroom_first")
            }
        } else {
            // Group branch: one recipient entry with no user and the group looked up by groupId;
            // the auto-photo target name falls back to "" when there is no group.
            PeekUIModule.getService().launchPeekCameraPage(
                SendToDataEntity(
                    fromSource = SendToSource.POPUP_PARTY_ROOM,
                    userGroupList = arrayListOf(SendToUserGroupData(null, GroupModule.getService()
                        .getGroupById(roomManager.groupId))),
                    roomId = roomManager.roomId,
                    groupId = roomManager.groupId,
                    isPopupPartyRoom = roomManager.isPopUpPartyRoom,
                    toWhomAutoPhotoSend = roomManager.group?.name?:"",
                    popupPartyStartTime = GroupModule.getService()
                        .getLatestPartyStartTime(roomManager.roomId, roomManager.groupId, roomManager.hasGroupId()),
                    isAutoPhotoSendTo = isAutoVoicemail,
                    enterCameraAmin = EnterPeekCameraAmin.SHOW_ANIM_FROM_BOTTOM_TO_TOP
                )
            )
            if (isAutoVoicemail) {
                ChatAmp.chatStartSnapReport2("voicemail_group")
            } else {
                ChatAmp.chatStartSnapReport2("popuppartyroom_first")
            }
        }
    }

    /**
     * Shows only the auto voicemail container. For pop-up party rooms it ticks when at least 1000
     * ms have passed since the last tick: calls at t, t+1000 and t+2000 show 3, 2 and 1, and the
     * first call from t+3000 on launches the camera and clears the preparing flag. Calls in
     * between change nothing.
     */
    private fun updateViewsForAutoVoicemail() {
        findViewById<LinearLayout>(R.id.viewRegularContainer).setVisible(false)
        findViewById<LinearLayout>(R.id.viewAutoVoicemailContainer).setVisible(true)
        viewRouletteCallContainer?.setVisible(false)

        if (getRoomManager().isPopUpPartyRoom) {
            // number 3 maps to index 0, 2 to 1, and 1 to 2, matching the order of vibratorList.
            val onTimerCountDown = { number: Int ->
                LogUtil.debugWithTag("autovm", "onTimerCountDown $number")
                val i = 3 - number
                ScreenShotVibratorManager.vibrate(timings[i], amplitudes[i])
                val textCountDown = findViewById<TextView>(R.id.textAutoVoicemailCountDown)
                textCountDown.text = number.toString()
                textCountDown.animate().scaleX(1f).scaleY(1f).setDuration(300)
                    .setInterpolator(OvershootInterpolator(5f))
                    .withStartAction {
                        // Starting from scale 0 makes each number pop in through the overshoot to
                        // full size.
                        textCountDown.scaleX = 0f
                        textCountDown.scaleY = 0f
                    }.start()
            }
            // Since autoVoicemailStartTime starts at -1, the first call's difference is uptime +
            // 1, which is enough to tick as soon as uptime reaches 999 ms.
            if (abs(SystemClock.uptimeMillis() - autoVoicemailStartTime) >= 1000) {
                if (countDownNumber > 0) {
                    autoVoicemailStartTime = SystemClock.uptimeMillis()
                    // Post-decrement shows the current number and leaves one less for the next
                    // tick.
                    onTimerCountDown(countDownNumber--)
                } else {
                    if (!hasMadeAutoVoicemail) {
                        hasMadeAutoVoicemail = true
                        // 拍照
                        LogUtil.debugWithTag("autovm", "startTakingPhotoVoicemail")
                        startTakingPhotoVoicemail(isAutoVoicemail = true)
                        LogUtil.debugWithTag("autovm", "isPreparingAutoVoicemail.set(false)")
                        // LiveData.setValue is only allowed on the main thread, so other threads
                        // use postValue. Once false, update stops choosing this mode and falls
                        // through to the regular case.
                        val isPreparing = roomViewActionManager.roomViewModel.isPreparingAutoVoicemail
                        if (isMainThread()) {
                            isPreparing.value = false
                        } else {
                            isPreparing.postValue(false)
                        }
                    }
                }
                // Updated only on ticks that pass the one-second check.
                findViewById<TextView>(R.id.textAutoVoicemailPrompt).text =
                    context.getString(R.string.photo_voicemail_prompt, catchUpUser.nickname)
            }
        }
    }

    /**
     * Regular prompt in three forms: pop-up party room with a catch-up user, pop-up party room
     * with a group, and any other room, which hides the avatar and shows only the invite card.
     */
    private fun updateViewsForRegularCase() {
        findViewById<LinearLayout>(R.id.viewRegularContainer).setVisible(true)
        findViewById<LinearLayout>(R.id.viewAutoVoicemailContainer).setVisible(false)
        viewRouletteCallContainer?.setVisible(false)
        if (getRoomManager().isPopUpPartyRoom) {
            findViewById<CircleImageView>(R.id.imageOverlaySpeaker).setVisible(true)
            if (getRoomManager().hasCatchUpUser()) {
                // Guests get the invite card instead of the photo card, and their avatar is
                // resolved inside a coroutine because it may have to render and save a bitmap;
                // with no coroutineScope the avatar is not loaded.
                if (isGuestUser()) {
                    findViewById<CardView>(R.id.cardOverlayInvite).setVisible(true)
                    findViewById<CardView>(R.id.cardOverlayTakePhotoVoicemail).setVisible(false)
                    getRoomManager().coroutineScope?.launch {
                        val profilePhoto = getCatchUpUserProfilePhoto()
                        GlideUtils.with(findViewById<CircleImageView>(R.id.imageOverlaySpeaker))
                            .loadDrawableByPath(profilePhoto)
                            .placeholder(R.drawable.base_avatar_placeholder_white)
                            .error(R.drawable.base_avatar_placeholder_white)
                            .dontAnimate()
                            .into(
                                findViewById<CircleImageView>(
                                    R.id.imageOverlaySpeaker
                                )
                            )
                    }
                } else {
                    findViewById<CardView>(R.id.cardOverlayInvite).setVisible(false)
                    findViewById<CardView>(R.id.cardOverlayTakePhotoVoicemail).setVisible(true)
                    GlideUtils.with(findViewById<CircleImageView>(R.id.imageOverlaySpeaker))
                        .loadDrawableByPath(catchUpUser.profilePhoto)
                        .placeholder(R.drawable.base_avatar_placeholder_white)
                        .error(R.drawable.base_avatar_placeholder_white)
                        .dontAnimate()
                        .into(
                            findViewById<CircleImageView>(
                                R.id.imageOverlaySpeaker
                            )
                        )
                }
                // Set for guests and non-guests alike, without waiting for the guest avatar
                // coroutine.
                findViewById<TextView>(R.id.textOverlayTitle).text =
                    context.getString(R.string.call_oneman_catchup_call_title, catchUpUser.nickname)
            } else {
                findViewById<CardView>(R.id.cardOverlayInvite).setVisible(false)
                findViewById<CardView>(R.id.cardOverlayTakePhotoVoicemail).setVisible(true)
                // Group title and avatar fall back to an empty name and an empty path, so Glide
                // shows the error placeholder.
                findViewById<TextView>(R.id.textOverlayTitle).text =
                    context.getString(
                        R.string.call_oneman_catchup_call_group_title,
                        getRoomManager().group?.name ?: ""
                    )
                GlideUtils.with(findViewById<CircleImageView>(R.id.imageOverlaySpeaker))
                    .loadDrawableByPath(getRoomManager().group?.profilePic ?: "")
                    .placeholder(R.drawable.base_avatar_placeholder_white)
                    .error(R.drawable.base_avatar_placeholder_white)
                    .dontAnimate()
                    .into(findViewById<CircleImageView>(R.id.imageOverlaySpeaker))
            }
        } else {
            // Any room that is not a pop-up party room shows the friends room title and the invite
            // card.
            findViewById<CircleImageView>(R.id.imageOverlaySpeaker).setVisible(false)
            findViewById<CardView>(R.id.cardOverlayInvite).setVisible(true)
            findViewById<CardView>(R.id.cardOverlayTakePhotoVoicemail).setVisible(false)
            findViewById<TextView>(R.id.textOverlayTitle).text =
                context.getString(R.string.call_oneman_friends_room_title)
        }
    }

    /**
     * Hides the other two containers and inflates the roulette stub. The container field is only
     * replaced when inflateViewStub returns a view, so a null result keeps the earlier reference.
     */
    private fun updateViewsForRouletteCall() {
        findViewById<LinearLayout>(R.id.viewRegularContainer).setVisible(false)
        findViewById<LinearLayout>(R.id.viewAutoVoicemailContainer).setVisible(false)

        inflateViewStub<LinearLayout>(
            findViewById<ViewStub>(R.id.viewStubRouletteView),
            R.id.viewRouletteCallContainer
        )?.let { viewRouletteCallContainer = it }
        viewRouletteCallContainer?.let {
            // setData and updateView(1000L) run once; later calls only keep the other containers
            // hidden.
            if (isFirstLoadRouletteView) {
                isFirstLoadRouletteView = false
                it.findViewById<RouletteCallView>(R.id.viewRouletteCall).apply {
                    rcvBg = R.drawable.bg_rcv_room
                    setData(AppUserManager.getCachedUsers())
                    updateView(1000L)
                }
            }
        }
    }

    /**
     * The overlay is visible only when the room has exactly one seat, and the layout is chosen
     * only while the view is shown, with roulette first, then auto voicemail, then the regular
     * case.
     */
    fun update(seat: Seat) {
        setVisible(getRoomManager().seatCount == 1)
        if (isViewShown()) {
            if (isRouletteCall()) {
                updateViewsForRouletteCall()
            } else if (isPreparingAutoVoicemail()) {
                updateViewsForAutoVoicemail()
            } else {
                updateViewsForRegularCase()
            }
        }
        // Runs even when the view is not shown, and overrides the mode chosen above, hiding all
        // three containers while the seat is taking a photo or a room photo was auto-triggered.
        if (seat.isTakingPhoto || isRoomPhotoAutoTriggered()) {
            findViewById<LinearLayout>(R.id.viewRegularContainer).setVisible(false)
            findViewById<LinearLayout>(R.id.viewAutoVoicemailContainer).setVisible(false)
            viewRouletteCallContainer?.setVisible(false)
        }
    }
}
