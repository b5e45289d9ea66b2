package com.maverick.call

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.kotlin_ext.notificationManager
import com.maverick.base.modules.MainModule
import com.maverick.base.modules.call.ICallProvider
import com.maverick.base.modules.call.UserToCall
import com.maverick.base.util.AppContext
import com.maverick.call.activity.BindSipPhoneActivity
import com.maverick.call.manager.CallInviteRecordManager
import com.maverick.call.manager.RoomCallManager

/**
 * Outgoing calls (room invites) are kept by RoomCallManager, their invite records by
 * CallInviteRecordManager; incoming in-app calls are answered by entering the caller's room.
 * "Recent" means within ROOM_CALL_TIMEOUT, the life of one ringing call.
 */
@Route(path = ICallProvider.CALL_SERVICE)
class CallProviderImpl : ICallProvider {

    /**
     * -1 means no incoming call was answered or declined in this process.
     */
    private var lastAcceptTime = -1L
    private var lastDeclineTime = -1L

    override fun init(context: Context) {

    }

    override fun bindSipPhone(context: Context) {
        val intent = Intent(context, BindSipPhoneActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    override fun cancelRoomCall(userToCall: UserToCall) {
        RoomCallManager.removeCall(userToCall)
    }

    override fun cancelAllRoomCalls() {
        for (call in RoomCallManager.getCallList()) {
            RoomCallManager.removeCall(call)
        }
    }

    override fun isMakingInAppCallTo(userId: String): Boolean {
        return RoomCallManager.getCallList().any { !it.isSipCall && it.userId == userId }
    }

    /**
     * Callers of contacts pass the phone number, so a SIP call matches on either the user id or
     * the phone number.
     */
    override fun isMakingSipCallTo(userId: String): Boolean {
        return RoomCallManager.getCallList().any {
            it.isSipCall && (it.userId == userId || it.phoneNumber == userId)
        }
    }

    override fun updateSipAcceptTime(userId: String) {
        CallInviteRecordManager.inviteRecords[userId]?.acceptTime = System.currentTimeMillis()
    }

    /**
     * Each record is removed through removeUser, so the hang-up of every accepted invite is still
     * reported.
     */
    override fun clearMyCallToInviteRecord() {
        for (userId in CallInviteRecordManager.inviteRecords.keys.toList()) {
            CallInviteRecordManager.removeUser(userId)
        }
    }

    override fun declineInAppCall(callerId: String, callId: String) {
        lastDeclineTime = System.currentTimeMillis()
        RoomCallManager.lastDismissTime = lastDeclineTime
        notificationManager().cancel(RoomCallManager.lastNotificationId)
    }

    /**
     * callerId is the room the call invites to; showAnswerUi marks a pop-up party room.
     */
    override fun answerInAppCall(
        callerId: String,
        callId: String,
        enableRingtone: Boolean,
        showAnswerUi: Boolean,
        fromPush: Boolean
    ) {
        lastAcceptTime = System.currentTimeMillis()
        notificationManager().cancel(RoomCallManager.lastNotificationId)
        MainModule.service.launchMainAndEnterRoom(AppContext.getContext(), callerId, true, showAnswerUi)
    }

    override fun hasRecentCallAccepted(): Boolean = isRecent(lastAcceptTime)

    override fun hasRecentCallDeclined(): Boolean = isRecent(lastDeclineTime)

    override fun hasRecentCallReceived(): Boolean = isRecent(RoomCallManager.lastReceiveTime)

    private fun isRecent(time: Long): Boolean {
        return time > 0 && System.currentTimeMillis() - time < ICallProvider.ROOM_CALL_TIMEOUT
    }
}
