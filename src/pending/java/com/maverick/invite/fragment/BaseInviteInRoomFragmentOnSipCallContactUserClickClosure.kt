/*
 * Handles a click on a contact by asking InviteUseCallManager to invite that user to an in-app
 * call, passing one callback for success and one for tips. On success it logs an analytics event
 * with room privacy, game name, playing mode, referral id and encrypted identity, then publishes a
 * UserToCall on the RxBus. On the tips path it records the user as online and opens a full-screen
 * SMS-confirm dialog, but only while an activity is still held.
 */
package com.maverick.invite.fragment

import androidx.fragment.app.FragmentActivity
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.call.UserToCall
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.dialog.confirm.RoomSendSmsConfirmDialog
import com.maverick.common.room.manager.InviteUseCallManager
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import app.mapper.ProtoMapper
import app.roomitem.SipContactUserClickedEvent

internal class BaseInviteInRoomFragmentOnSipCallContactUserClickClosure(
    private val sipContactUserClickedEvent: AtomicReference<SipContactUserClickedEvent?>,
    private val fragment: BaseInviteInRoomFragment,
    private val act: AtomicReference<FragmentActivity?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The clicked event must be set before invoke, because a null reference throws here.
        val userId = sipContactUserClickedEvent.get()!!.userInfo.userId
        InviteUseCallManager.inviteInAppUserCall(userId, { userPB: LobbyProto.UserPB, inviteLink: LobbyProto.InviteLinkPB? ->
            val referralId = inviteLink?.referralId ?: ""
            val encryptIdentify = inviteLink?.encryptIdentify ?: ""
            val jsonObject = AmplitudeTracker.buildJson(
                "room_privacy" to ShareAmp.roomPrivacyType2,
                "game_name" to RoomModule.getService().roomGameName,
                "playing" to ShareAmp.playingMode,
                "ReferralID" to referralId,
                "PhoneNum" to encryptIdentify
            )
            AmplitudeTracker.logEvent("invite_to_room_calltoinvite_tap", jsonObject)
            LogUtil.info(ShareAmp.tag, "inviteToRoomCallToInviteTapReport()---  房间内邀请 - call to invite : jsonObject = $jsonObject")
            // The contact user is built from the user returned by the invite and the clicked
            // user's own proto, and the clicked event is read again inside the callback.
            val userToCall = UserToCall(ProtoMapper.buildContactUser(userPB, sipContactUserClickedEvent.get()!!.userInfo.userPB), true).apply {
                this.referralId = inviteLink?.referralId ?: ""
                this.encryptIdentify = inviteLink?.encryptIdentify ?: ""
            }
            userToCall.let { RxBus.instance.subject.onNext(it) }
        }, { tips: String ->
            val activity = act.get()
            val event = sipContactUserClickedEvent.get()!!
            // If the activity reference is empty, the tips are dropped and the user is not
            // recorded as online.
            if (activity != null) {
                InviteUseCallManager.onlineUsers[event.userInfo.userId] = event.userInfo.userPB
                RoomSendSmsConfirmDialog(activity, tips, ShareInviteCallback(activity, event)).showFullScreen()
            }
        })
    }
}
