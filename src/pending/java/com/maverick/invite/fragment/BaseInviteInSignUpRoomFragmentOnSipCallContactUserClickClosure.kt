/*
 * Suspending handler for a click on a contact's call entry: it passes the clicked event's user key
 * and two callbacks to InviteUseCallManager.sendCall. The first reports the invite link's referral
 * data and posts a UserToCall on RxBus. The second shows an SMS confirmation dialog with the given
 * tips. Both read the event from its AtomicReference when they run.
 */
package com.maverick.invite.fragment

import androidx.fragment.app.FragmentActivity
import com.maverick.base.modules.call.UserToCall
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.dialog.confirm.RoomSendSmsConfirmDialog
import com.maverick.common.room.manager.InviteUseCallManager
import gf.SmsConfirmListener
import kc.SipContactUserClickedEvent
import kotlinx.coroutines.CoroutineScope
import s8.ReferralReporter
import java.util.concurrent.atomic.AtomicReference

class BaseInviteInSignUpRoomFragmentOnSipCallContactUserClickClosure(
    val sipContactUserClickedEvent: AtomicReference<SipContactUserClickedEvent?>,
    val fragment: BaseInviteInSignUpRoomFragment,
    val act: AtomicReference<FragmentActivity?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        InviteUseCallManager.sendCall(
            sipContactUserClickedEvent.get()!!.userData.key(),
            { targetUserPB: LobbyProto.UserPB, inviteLinkPB: LobbyProto.InviteLinkPB? ->
                ReferralReporter.report(
                    inviteLinkPB?.getReferralId() ?: "",
                    inviteLinkPB?.getEncryptIdentify() ?: ""
                )
                val objUser = sipContactUserClickedEvent.get()!!.userData.user
                // Combines the server's uid and phone number with the contact's own name and photo
                // from the clicked event.
                val userPB = LobbyProto.UserPB.newBuilder()
                    .setUid(targetUserPB.uid)
                    .setPhoneNumber(targetUserPB.phoneNumber)
                    .setNickname(objUser.contactName)
                    .setProfilePhoto(objUser.profilePhoto)
                    .build()
                val userToCall = UserToCall(userPB, true);
                userToCall.referralId = inviteLinkPB?.getReferralId() ?: ""
                userToCall.encryptIdentify = inviteLinkPB?.getEncryptIdentify() ?: ""
                RxBus.getInstance().subject.onNext(userToCall)
            },
            { tips: String ->
                val activity = act.get()
                val event = sipContactUserClickedEvent.get()!!
                // With no activity held, nothing is recorded and no dialog appears.
                activity?.let {
                    // The contact is recorded in pendingCalls under the same key that was passed
                    // to sendCall.
                    InviteUseCallManager.pendingCalls.put(
                        event.userData.key(),
                        event.userData.user
                    )
                    RoomSendSmsConfirmDialog(
                        activity,
                        tips,
                        SmsConfirmListener(activity, event)
                    ).showFullScreen()
                }
            }
        )
    }
}
