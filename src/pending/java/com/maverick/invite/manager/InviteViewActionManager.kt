/*
 * Starts calls to users outside the lobby from the invite screen, choosing between confirming,
 * calling at once or first creating a room. onCallMoreUser is the entry point: it reads the room
 * state from RoomModule and either calls directly or goes through createMiniRoom. createMiniRoom
 * posts an EnterRoomEvent, then polls on the given lifecycle scope until a different room is
 * active before calling. callUserOutLobby does the network call on IO and posts the resulting call
 * events on the main thread. context must be set before onCallMoreUser runs, since the dialog and
 * strings read it.
 */
package com.maverick.invite.manager

import android.content.Context
import android.util.Log
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import com.maverick.base.component.ApiResult
import com.maverick.base.event.UnableCallNotifyEvent
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.kotlin_ext.notifyCallStart
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.call.UserToCall
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R
import app.lobby.event.EnterRoomEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.mapper.ProtoMapper

class InviteViewActionManager:DefaultLifecycleObserver {
    companion object {
        /**
         * The tag is the companion object's canonical class name, computed on first use.
         */
        val TAG by lazy { javaClass.canonicalName }
    }

    lateinit var context: Context
    lateinit var view: View

    fun createMiniRoom(userPB : LobbyProto.UserPB,currentRoomId:String, isFromRoomActivity: Boolean, lifecycleScope : LifecycleCoroutineScope,isSipCall:Boolean) {
        // The second argument labels where the room request came from, differing only by
        // isSipCall.
        val event= if (isSipCall) EnterRoomEvent(isFromRoomActivity,"StartOwnRoom_CallToInvite") else EnterRoomEvent(isFromRoomActivity,"StartOwnRoom_CallOfflineFriend")
        RxBus.getInstance().post(event)
        lifecycleScope.launch {
            // Wait until a room other than the current one is active
            while (!RoomModule.getService().isInActiveRoom() || (RoomModule.getService().isInActiveRoom()&& currentRoomId == RoomModule.getService().getCurrentRoomId())){
                delay(300L)
            }
            // Only SIP calls go on to call the user; otherwise entering the room is the whole
            // action.
            if (RoomModule.getService().isInActiveRoom()&&isSipCall) {
               lifecycleScope.launch(Dispatchers.IO) {
                   callUserOutLobby(userPB)
               }
            }
        }
    }

    /**
     * Requests a call to the user's phone number and, on success, switches to Main to post a
     * UserToCall built from the response user plus the proto, then an UnableCallNotifyEvent. A
     * Failure result posts nothing, and any thrown exception is only logged.
     */
    private suspend fun callUserOutLobby(userPB: LobbyProto.UserPB) {
        kotlin.runCatching {
            val rsp = ApiServices.api.callUserOutsideLobby(userPB.phoneNumber)
            val results = rsp.processApiResponse()
            if (results is ApiResult.Success) {
                withContext(Dispatchers.Main){
                    val contactUser = ProtoMapper.buildContactUser(results.data.user, userPB)
                    RxBus.getInstance()
                        .post(UserToCall(user = contactUser ,isFromLobbyInvite = true))
                    RxBus.getInstance().post(UnableCallNotifyEvent(ProtoMapper.toUser(userPB)))
                }
            }else if (results is ApiResult.Failure) {
            }
        }.onFailure {
            Log.i(TAG,"callUserOutLobby: $it")
        }
    }

    fun onCallMoreUser(
        userPB: LobbyProto.UserPB,
        lifecycleScope: LifecycleCoroutineScope,
        isSipCall: Boolean
    ) {
        if (RoomModule.getService()
                .isInActiveRoom()
        ) {
            // An audience member must confirm before a new room is made; the current room id is
            // passed so the wait skips that room.
            if (RoomModule.getService().isMyRoleAudience()) {
                CommonHintDialog(context)
                    .showDialog(context.getString(R.string.call_to_invite_create_room_alert),
                        context.getString(R.string.common_no),
                        context.getString(R.string.call_to_invite_create_room_cap),
                        cancelTextColor = getColorCompat(context, R.color.dialog_color_white),
                        confirmTextColor = getColorCompat(context,R.color.dialog_color_62FD75))
                    .setOnPositiveClick {
                        createMiniRoom(
                            userPB,
                            RoomModule.getService().getCurrentRoomId(),
                            true,
                            lifecycleScope,
                            isSipCall
                        )
                    }
            } else {
                // Already in a room with a non-audience role, so the call starts in the current
                // room without creating one.
                notifyCallStart()
                if (isSipCall) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        callUserOutLobby(userPB)
                    }
                }
            }


        } else {
            // Not in any room, so one is created and an empty id lets the wait accept the first
            // active room.
            notifyCallStart()
            createMiniRoom(userPB, "", false, lifecycleScope, isSipCall)
        }
    }
}
