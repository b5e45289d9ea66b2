/*
 * A room-screen ViewModel that sends room actions and lookups to RoomRepository through launchIO
 * and hands the results back as LiveData or callbacks. Most request methods make a fresh
 * MutableLiveData, start the repository call, fill the LiveData from the background block with
 * setSafely, and return it at once. Results therefore arrive later, and only on the instance a
 * caller got. Speak-apply state lives in the shared SpeakAppliesManager: each change is followed
 * by an RxBus SpeakAppliesUpdateEvent carrying the new count, and a 300-second timer clears the
 * latest apply. Instances should come from get(), so each ViewModelStoreOwner shares one.
 */
package com.maverick.common.room.viewmodel

import app.lobby.event.InviteWithMethodsEvent
import app.lobby.event.SeatClickEvent
import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.maverick.base.component.ApiErrorParser
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.entity.Group
import com.maverick.base.entity.InteractionUserData
import com.maverick.base.event.SpeakAppliesUpdateEvent
import com.maverick.base.kotlin_ext.setSafely
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.common.room.repository.RoomRepository
import com.maverick.common.utils.apply.manager.RemoveApplyConsumer
import com.maverick.common.utils.apply.manager.SpeakAppliesManager
import com.maverick.common.utils.manager.invite.InviteManager
import toast.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import app.roomitem.InviteContactConnectClickedEvent
import app.roomitem.HomeConnectInfo
import app.roomitem.ItemHolder
import app.roomitem.ItemViewHolder
import app.roomitem.InviteUserCallClickedEvent
import app.roomitem.SipContactUserClickedEvent
import app.roomitem.InviteContactUserClickedEvent
import app.roomitem.InviteInAppUserClickedEvent
import app.roomitem.UserProfileClickEvent
import app.roomitem.FollowUserClickedEvent

class RoomViewModel constructor(application: Application, internal val repository: RoomRepository) : BaseViewModel(application) {

    companion object {

        /**
         * Lazily built simple class name, used as the log tag by every LogUtil call here.
         */
        private val TAG by lazy {
            RoomViewModel::class.java.simpleName
        }

        /**
         * ViewModelProvider uses the factory only when the owner's store has no RoomViewModel yet.
         * A later call on the same owner returns the existing instance, and the repository passed
         * then is ignored.
         */
        fun get(
            owner: ViewModelStoreOwner, repository: RoomRepository
        ): RoomViewModel {
            // The factory carries the repository into the constructor, since the default factory
            // could not supply it.
            val factory = RoomViewModelFactory(repository)
            return ViewModelProvider(owner, factory).get(RoomViewModel::class.java)
        }
    }

    //refreshing 为除talkers、speakers外，list的刷新状态
    @Volatile
    var refreshing = false

    /**
     * None of the methods here write these event and flag holders. Other code sets them, and views
     * observe them to react to clicks on room items and invite entries.
     */
    val userStatus = MutableLiveData<FollowUserClickedEvent>()
    val seatClickEvent = MutableLiveData<SeatClickEvent>()
    val loading = MutableLiveData(false)
    val inviteEvent = MutableLiveData<InviteWithMethodsEvent>()
    val userCard = MutableLiveData<InviteUserCallClickedEvent>()
    val userItemState = MutableLiveData<InviteInAppUserClickedEvent>()
    val userItemHolder = MutableLiveData<InviteContactUserClickedEvent>()
    val userInfoState = MutableLiveData<SipContactUserClickedEvent>()
    val contentHolder = MutableLiveData<InviteContactConnectClickedEvent>()
    val speakerEnabled = MutableLiveData<Boolean>()
    val audienceEnabled = MutableLiveData<Boolean>()
    val userProfileClick = MutableLiveData<UserProfileClickEvent>()
    val itemViewHolder = MutableLiveData<ItemViewHolder>()
    val homeConnectInfo = MutableLiveData<HomeConnectInfo>()
    val itemHolder = MutableLiveData<ItemHolder>()
    val followEnabled = MutableLiveData<Boolean>()

    /** True while the room gets the automatic voicemail ready, so the seat overlay waits for it. */
    val isPreparingAutoVoicemail = MutableLiveData(false)

    /**
     * Set to construction time. System.nanoTime is monotonic, so this value only makes sense as a
     * difference against a later nanoTime reading, never as a clock time. It is marked volatile so
     * that writes from other threads are seen.
     */
    @Volatile
    var lastUpdateNanos = System.nanoTime()

    fun promoteMySelfToSpeaker(onSuccess: () -> Unit = {},
                               onFailed: (Throwable) -> Unit = {}
    ) {
        // All the request work is in the closure, which gets the callbacks. null goes where other
        // methods pass a throwable logger, so no error lambda is given for this call.
        launchIO(RoomViewModelPromoteMySelfToSpeakerClosure3(this, onSuccess, onFailed), null)
    }

    fun roomSpeakApply(
        code: String, onSuccess: () -> Unit = {},
        onFailed: (Throwable) -> Unit = {}
    ) {
        // Records the current user's uid under the room code in the shared map. A second apply for
        // the same code overwrites the entry, so the count does not grow.
        SpeakAppliesManager.roomApplies[code] = UserManager.getCurrentUser().uid
        // Observers re-read the apply count from this event, so it is posted after the map changes
        // and before the request goes out.
        RxBus.getInstance().post(SpeakAppliesUpdateEvent(SpeakAppliesManager.applyCount))
        // Only one removal timer is kept. Disposing the previous one means an earlier room's apply
        // is no longer cleared by its timer, and only this code is.
        SpeakAppliesManager.applyDisposable?.dispose()
        // 300 秒后移除本次上麦申请
        SpeakAppliesManager.applyDisposable = Observable.timer(
            300L,
            TimeUnit.SECONDS,
            AndroidSchedulers.mainThread()
        ).subscribe(RemoveApplyConsumer(code))
        // Both closures receive the room code, so the success and error paths can each act on this
        // apply's local record.
        launchIO(
            RoomViewModelRoomSpeakApplyClosure3(this, code, onSuccess, onFailed),
            RoomViewModelRoomSpeakApplyClosure4(code, this, onFailed)
        )
    }

    /**
     * Withdraws the current user's pending request to speak in [roomId]: the local apply record and
     * its removal timer go, and the new apply count is posted.
     */
    fun cancelApplyToSpeak(roomId: String) {
        // The timer is disposed before the record is removed, so a pending RemoveApplyConsumer
        // cannot fire later for this withdrawn apply.
        SpeakAppliesManager.applyDisposable?.dispose()
        SpeakAppliesManager.removeApplyHistory(roomId)
        RxBus.getInstance().post(SpeakAppliesUpdateEvent(SpeakAppliesManager.applyCount))
    }

    fun becomeHost(onSuccess: () -> Unit = {},
                   onFailed: (Throwable) -> Unit = {}) {
        // Same pattern as promoteMySelfToSpeaker: the closure does the request and calls back, and
        // no error lambda is passed.
        launchIO(RoomViewModelBecomeHostClosure3(this, onSuccess, onFailed), null)
    }

    fun followUser(context: Context?, isMeasure: Boolean = true, isClick: Boolean = true, user: LobbyProto.UserPB,
                   amplitudeVenueType: String = "Suggestions",
                   suggestReason: String = "",
                   onSuccess: (followStatus: Int) -> Unit = {},
                   onFollowTipDialogClickNo: () -> Unit = {}) {
        // Every argument goes straight into the closure, including the nullable context. launchIO
        // gets only the block here, so it is called without an error lambda.
        launchIO(
            RoomViewModelFollowUserClosure3(
                user, amplitudeVenueType,
                suggestReason,
                isMeasure,
                isClick,
                context,
                this,
                onSuccess, onFollowTipDialogClickNo
            )
        )
    }

    /**
     * Returns the LiveData before the request finishes; the closure fills it later. mode defaults
     * to 60 and is passed through unchanged. Each call makes a new LiveData, so callers must
     * observe the instance they got back.
     */
    fun getSeatsList(uid: Long, mode: Int = 60): LiveData<LobbyProto.SeatsListPB> {
        val seatsListPB = MutableLiveData<LobbyProto.SeatsListPB>()
        launchIO(
            RoomViewModelGetSeatsListClosure(this, uid, mode, seatsListPB),
            RoomViewModelGetSeatsListClosure2(this)
        )
        return seatsListPB
    }

    fun makeScreenshot(roomId: String) {
        // The call is fire-and-forget. Its success or failure only reaches the debug log, and the
        // caller gets nothing back.
        launchIO(
            {
                val result = repository.makeScreenshot(roomId)
                if (result is ApiResult.Success) {
                    LogUtil.debugWithTag(TAG, "makeScreenshot $roomId success!")
                } else if (result is ApiResult.Failure) {
                    LogUtil.debugWithTag(TAG, "makeScreenshot $roomId failed: ${result.error}")
                }
            },
            null
        )
    }

    /**
     * 将用户移到观众席
     */
    fun moveToAudience(userId: String): LiveData<ApiResult<LobbyProto.EnumResponse>> {
        // Wrapping the full ApiResult lets the observer tell success from failure. A thrown
        // exception is only logged and leaves the LiveData without a value.
        val enumPB = MutableLiveData<ApiResult<LobbyProto.EnumResponse>>()
        launchIO(
            {
                val result = repository.moveToAudience(userId)
                if (result is ApiResult.Success) {
                    enumPB.setSafely(result)
                    // The server message is shown only when it has non-whitespace text, so an
                    // empty message shows no toast.
                    if (result.data.message.isNotBlank()) {
                        ToastUtils.showToast(AppContext.getContext(), result.data.message)
                    }
                } else if (result is ApiResult.Failure) {
                    enumPB.setSafely(result)
                    ToastUtils.showToast(
                        AppContext.getContext(),
                        ApiErrorParser.getNetworkErrorMessage(result)
                    )
                }
            },
            { throwable ->
                LogUtil.debugWithTag(TAG, "moveToAudience()---  throwable $throwable")
            }
        )
        return enumPB
    }

    /**
     * 设置接受者为管理员
     */
    fun promoteHost(userId: String): LiveData<LobbyProto.EnumResponse> {
        // Only success sets a value. On a Failure or a thrown exception this LiveData never emits,
        // so observers must not wait on it to finish a flow.
        val enumPB = MutableLiveData<LobbyProto.EnumResponse>()
        launchIO(
            {
                val result = repository.promoteHost(userId)
                if (result is ApiResult.Success) {
                    enumPB.setSafely(result.data)
                } else if (result is ApiResult.Failure) {
                    LogUtil.debugWithTag(TAG, "promoteHost()---   Failure ${result.error}")
                }
            },
            { throwable ->
                LogUtil.debugWithTag(TAG, "roomSpeakApply()---  throwable $throwable")
            }
        )
        return enumPB
    }


    /**
     * 同意观众上麦申请
     */
    fun applyToSpeakAccept(userId: String): LiveData<ApiResult<LobbyProto.EnumResponse>> {
        // Works like moveToAudience: success and failure both go to the LiveData, with a toast
        // when there is text. A failure is also logged, and its toast uses the message parsed from
        // the error.
        val enumPB = MutableLiveData<ApiResult<LobbyProto.EnumResponse>>()
        launchIO(
            {
                val result = repository.applyToSpeakAccept(userId)
                if (result is ApiResult.Success) {
                    enumPB.setSafely(result)
                    if (result.data.message.isNotBlank()) {
                        ToastUtils.showToast(AppContext.getContext(), result.data.message)
                    }
                } else if (result is ApiResult.Failure) {
                    enumPB.setSafely(result)
                    LogUtil.debugWithTag(TAG, "applyToSpeakAccept()---   Failure ${result.error}")
                    ToastUtils.showToast(
                        AppContext.getContext(),
                        ApiErrorParser.getNetworkErrorMessage(result)
                    )

                }
            },
            { throwable ->
                LogUtil.debugWithTag(TAG, "applyToSpeakAccept()---  throwable $throwable")
            }
        )
        return enumPB
    }

    /**
     * 根据ID获取群信息
     */
    fun fetchGroupInfo(groupId: String?): LiveData<Group?> {
        // A null groupId is sent as an empty string rather than skipping the request. The closure
        // alone decides what gets posted.
        val group = MutableLiveData<Group?>()
        launchIO(
            RoomViewModelFetchGroupInfoClosure(groupId ?: "", group),
            { throwable ->
                LogUtil.debugWithTag(TAG, throwable.toString())
            }
        )
        return group
    }

    /**
     * 根据ID获取可以管理群主列表
     */
    fun fetchGroupManagerList(groupId: String?, userId: String?): LiveData<List<LobbyProto.UserPB?>?> {
        // Both ids fall back to an empty string when null. The list and its elements are nullable,
        // so observers must handle null entries.
        val liveData = MutableLiveData<List<LobbyProto.UserPB?>?>()
        launchIO(
            RoomViewModelFetchGroupManagerListClosure(groupId ?: "", userId ?: "", liveData),
            { throwable ->
                LogUtil.debugWithTag(TAG, throwable.toString())
            }
        )
        return liveData
    }

    /**
     * 根据房间ID获取获取房间里用户的截屏信息
     */
    fun fetchScreenShooters(roomId: String, onResult: ((LobbyProto.UserList) -> Unit)?) {
        // onResult may be null. The closure receives it together with this ViewModel and decides
        // whether to call it.
        launchIO(RoomViewModelFetchScreenShootersClosure(roomId, this, onResult), null)
    }


    /**
     * 获取联系人列表
     */
    fun getContacts(): LiveData<List<LobbyProto.UserPB?>?> {
        // Starts a background fetch with no parameters. Errors are only logged, so the returned
        // LiveData stays empty on failure.
        val liveData = MutableLiveData<List<LobbyProto.UserPB?>?>()
        launchIO(
            RoomViewModelGetContactsClosure(liveData),
            { throwable ->
                LogUtil.debugWithTag(TAG, throwable.toString())
            }
        )
        return liveData
    }

    /**
     * Runs on the calling thread with no launchIO. InviteManager's list is set before the LiveData
     * is returned, so it already holds a value for new observers.
     */
    fun getInteractionUserList(refresh: Boolean): LiveData<List<InteractionUserData>> {
        val live = MutableLiveData<List<InteractionUserData>>()
        live.setSafely(InviteManager.getInteractionUserList(refresh))
        return live
    }

    fun getUserInfoByRtcUid(rtcUid: Int, roomId: String?): LiveData<LobbyProto.UserPB> {
        val liveData = MutableLiveData<LobbyProto.UserPB>()
        launchIO(
            {
                // A null roomId is sent as an empty string.
                val result = repository.getUserInfoByRtcUid(rtcUid, roomId ?: "")
                if (result is ApiResult.Success) {
                    liveData.setSafely(result.data)
                } else if (result is ApiResult.Failure) {
                    LogUtil.errorWithTag(TAG, "${result.error}")
                    // On failure observers still get a value: the default UserPB instance, which
                    // callers can tell apart from a real user. A thrown exception sets nothing.
                    liveData.setSafely(LobbyProto.UserPB.getDefaultInstance())
                }
            },
            {
                LogUtil.debugWithTag(TAG, "$it")
            }
        )
        return liveData
    }

    /**
     * 邀请上麦
     */
    fun inviteToSpeak(userId: String): LiveData<ApiResult<LobbyProto.EnumResponse>> {
        // The analytics report fires first and on every call, whatever the request's outcome.
        RoomAmp.audienceAskToSpeakReport()
        val enumPB = MutableLiveData<ApiResult<LobbyProto.EnumResponse>>()
        launchIO(
            {
                val result = repository.inviteToSpeak(userId)
                if (result is ApiResult.Success) {
                    enumPB.setSafely(result)
                    if (result.data.message.isNotBlank()) {
                        ToastUtils.showToast(AppContext.getContext(), result.data.message)
                    }
                } else if (result is ApiResult.Failure) {
                    enumPB.setSafely(result)
                    ToastUtils.showToast(
                        AppContext.getContext(),
                        ApiErrorParser.getNetworkErrorMessage(result)
                    )

                }
            },
            { throwable ->
                LogUtil.debugWithTag(TAG, "inviteToSpeak()---  throwable $throwable")
            }
        )
        return enumPB
    }

    /**
     * Sends the kick request for the user in the room. The result only reaches the log, so the UI
     * has to learn of the change some other way.
     */
    fun kickAss(roomId: String, userId: String) {
        launchIO(
            {
                val result = repository.kickAss(roomId, userId)
                if (result is ApiResult.Success) {
                    LogUtil.debugWithTag(TAG, "kickAss successfully")
                } else if (result is ApiResult.Failure) {
                    LogUtil.debugWithTag(TAG, "kickAss failed: ${result.error}")
                }
            },
            {
                LogUtil.debugWithTag(TAG, "kickAss failed: $it")
            })
    }


}
