/*
 * View model for a game room that holds public LiveData event holders and runs room requests. Each
 * request method makes a fresh LiveData, returns it at once and fills it later. getContacts and
 * roomSpeakProcess fill theirs from a background launchIO call to RoomRepository.
 * getInteractionUsers fills its own synchronously from cached online-user data. A value is set
 * directly on the main thread and posted from any other thread. Speak requests can also emit an
 * RxBus event and show toasts, and instances come from provide through ViewModelProvider with
 * RoomViewModelFactory.
 */
package com.maverick.common.room.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.maverick.base.component.BaseViewModel
import com.maverick.base.entity.InteractionUserData
import com.maverick.base.modules.HomeModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.room.repository.RoomRepository
import f.ApiErrors
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.Logger
import kc.FollowStateEvent
import kc.InviteUserCallClickedEvent
import kc.KickUserEvent
import kc.SeatStateEvent
import kc.SipContactUserClickedEvent
import kc.SpeakStateEvent
import kc.StateChangedEvent
import kc.ContactStateEvent
import kc.GiftEvent
import kc.BannerEvent
import mc.AudienceSpeakEvent
import mc.LaunchRoomMenuEvent
import mc.MicStateEvent
import com.maverick.base.component.ApiResult
import analytics.AnalyticsLogger
import toast.ToastHelper
import invite.InviteCache

class GameRoomViewModel(application: Application, repository: RoomRepository) :
    BaseViewModel(application) {
    val roomRepository: RoomRepository = repository
    /**
     * Nothing in this class writes to these public holders, so any values they carry are set from
     * outside it.
     */
    val speakState = MutableLiveData<SpeakStateEvent>()
    val stateLiveData = MutableLiveData<StateChangedEvent>()
    val hostState = MutableLiveData<LaunchRoomMenuEvent>()
    val micState = MutableLiveData<MicStateEvent>()
    val roomState = MutableLiveData<InviteUserCallClickedEvent>()
    val seatState = MutableLiveData<SeatStateEvent>()
    val contactState = MutableLiveData<ContactStateEvent>()
    val inviteState = MutableLiveData<SipContactUserClickedEvent>()
    val followState = MutableLiveData<FollowStateEvent>()
    val muteLiveData = MutableLiveData<Boolean>()
    val lockLiveData = MutableLiveData<Boolean>()
    val kickState = MutableLiveData<KickUserEvent>()

    val giftState = MutableLiveData<GiftEvent>()
    val bannerState = MutableLiveData<BannerEvent>()


    /**
     * Each call returns a new LiveData, so an observer of an earlier call never sees later
     * results. The LiveData stays empty if the request fails or throws, because both of those
     * paths only log.
     */
    fun getContacts() : LiveData<LobbyProto.UserList> {
        var contactLiveData = MutableLiveData<LobbyProto.UserList>()
        launchIO ({
            when(val resp = roomRepository.getContactList()){
                is ApiResult.Success->{
                    // Setting the value directly on the main thread makes it readable at once.
                    // From a worker thread, postValue hands it over to the main thread later.
                    if (com.maverick.base.util.ViewUtils.isMainThread()) {
                        contactLiveData.value = resp.data
                    } else {
                        contactLiveData.postValue(resp.data)
                    }
                }
                is ApiResult.Failure->{
                    Logger.d(TAG, resp.error.toString())
                }
            }

        },{
            Logger.d(TAG, it.toString())
        })
        return  contactLiveData
    }
    /**
     * Builds the list synchronously from HomeModule's online-user map. Entries with a null userPB,
     * and users rejected by InviteCache.isValid for the given isFollowClicked flag, are left out.
     * Each kept user is paired with its InviteCache interaction time, or 0 when it has no record,
     * and with its offlineTimestamp.
     */
    fun getInteractionUsers( isFollowClicked:Boolean): LiveData<List<InteractionUserData>> {
        var currentOnlineList1 = MutableLiveData<List<InteractionUserData>>()
        val listResult  = mutableListOf<InteractionUserData>()
        val onlineUserList = HomeModule.getService().getOnlineUserData()
        val onlineUserList1  = ArrayList<InteractionUserData>()
        val offlineUserList1  = ArrayList<InteractionUserData>()
        val sortOnline : List<InteractionUserData>
        val sortOffline : List<InteractionUserData>
        onlineUserList.values.forEach {
            // offlineState decides only which bucket a user lands in; both branches build
            // identical entries.
            if(!it.offlineState){
                it.userPB?.let {
                    if( InviteCache.isValid(isFollowClicked, it )){
                        var interactionTime = 0L
                        if(InviteCache.userInteractions[it.uid]!=null){
                            interactionTime = InviteCache.userInteractions[it.uid]!!.interactionTime
                        }
                        onlineUserList1.add(InteractionUserData(it, interactionTime, it.offlineTimestamp))
                    }

                }
            }else{
                it.userPB?.let {
                    if( InviteCache.isValid(isFollowClicked, it )){
                        var interactionTime = 0L
                        if(InviteCache.userInteractions[it.uid]!=null){
                            interactionTime = InviteCache.userInteractions[it.uid]!!.interactionTime
                        }
                        offlineUserList1.add(InteractionUserData(it, interactionTime, it.offlineTimestamp ))

                    }
                }

            }

        }
        sortOnline = onlineUserList1.sortedWith(InviteCache.comparator)
        // Offline users are sorted by offlineComparator and then sorted again by comparator.
        // Because sortedWith is stable, the offlineComparator order survives only among users that
        // comparator ranks as equal.
        sortOffline = offlineUserList1.sortedWith(InviteCache.offlineComparator).sortedWith(
            InviteCache.comparator)

        // Online users come first, followed by offline ones
        listResult.addAll(sortOnline)
        listResult.addAll(sortOffline)

        // The list is already complete here, so a caller on the main thread can read it straight
        // from the returned LiveData.
        if (com.maverick.base.util.ViewUtils.isMainThread()) {
            currentOnlineList1.value = listResult
        } else {
            currentOnlineList1.postValue(listResult)
        }
        return currentOnlineList1
    }

    /**
     * Hands the whole follow flow to GameRoomViewModelFollowUserClosure3, run through launch,
     * along with this view model and both callbacks.
     */
    fun followUser( context: Context?, isFollow:Boolean, user :LobbyProto.UserPB, onSuccess: (Int)-> Unit, onFollowTipDialogClickNo : ()->Unit) {
        launch(GameRoomViewModelFollowUserClosure3(user, isFollow, context, this, onSuccess, onFollowTipDialogClickNo))
    }

    /**
     * Sends the action for the user and returns a fresh LiveData that gets the ApiResult for both
     * success and failure. If the call throws, the exception is only logged and the LiveData stays
     * empty.
     */
    fun roomSpeakProcess(roomId: String?, userId: String, action: Int) :
            LiveData<ApiResult<LobbyProto.EnumResponse>> {
        // Action 3 is logged to analytics and the logger before the request is sent.
        if(action == 3){
            AnalyticsLogger.e("AudienceAskToSpeak")
            Logger.d("AudienceAskToSpeak")
        }
        var userData = MutableLiveData<ApiResult<LobbyProto.EnumResponse>>()
        launchIO({
            when(val result = roomRepository.speakProcess(roomId, userId, action) ){
                is ApiResult.Success->{
                    if (com.maverick.base.util.ViewUtils.isMainThread()) {
                        userData.value = result
                    } else {
                        userData.postValue(result)
                    }
                    // Only after the result has been set or posted, a successful action 4 sends an
                    // AudienceSpeakEvent with the userId on the RxBus subject.
                    if(action == 4){
                        RxBus.getInstance()
                            .subject.onNext(
                                AudienceSpeakEvent(
                                   userId
                                )
                            )
                    }

                    // A server message that is blank or whitespace-only is not toasted.
                    if(!result.data.message.isBlank()){
                        ToastHelper.show(AppContextHolder.get(), result.data.message)
                    }

                }
                is ApiResult.Failure->{
                    if (com.maverick.base.util.ViewUtils.isMainThread()) {
                        userData.value = result
                    } else {
                        userData.postValue(result)
                    }
                    // Every failure shows the text from ApiErrors.toMessage as a toast, after the
                    // result has been set or posted.
                    ToastHelper.show(AppContextHolder.get(), ApiErrors.toMessage(result))
                }
            }
        },{
            Logger.d(TAG, "roomSpeakProcess()---  throwable $it")
        })
        return userData;
    }

    companion object {

        /**
         * Lazy, so the name is looked up only on first use. The name is that of the Companion
         * class, not of GameRoomViewModel itself.
         */
        private val TAG by lazy {
            Companion::class.java.canonicalName
        }

        /**
         * ViewModelProvider returns the instance already stored for this owner if there is one. So
         * the repository passed here only matters when the view model is first created.
         */
        fun provide(
            store: ViewModelStoreOwner, repository: RoomRepository
        ): GameRoomViewModel {


            return ViewModelProvider(
                store, RoomViewModelFactory(
                    repository, 0
                )
            )[GameRoomViewModel::class.java]
        }
    }
}
