package com.maverick.base.modules.call

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface ICallProvider : IProvider {

    companion object {
        const val CALL_SERVICE = "/call/service"
        /**
         * This is 30 × 1000, in step with UserToCall.remainingTime, which starts at 30.
         */
        const val ROOM_CALL_TIMEOUT = 30000L
        /**
         * Senders and receivers match on this key's string value, so changing it breaks both
         * sides.
         */
        const val ARG_INAPP_CALL_PUSH_MESSAGE = "arg_room_call_push_message"
        const val ARG_ENABLE_RINGTONE = "arg_enable_ringtone"
    }


    /**
     * Bind device sip phone
     */
    fun bindSipPhone(context: Context)

    /**
     * Cancel Sip or InApp call to userToCall
     */
    fun cancelRoomCall(userToCall: UserToCall)

    /**
     * Cancel all room calls
     */
    fun cancelAllRoomCalls()

    /**
     * Check whether an InApp call to the user is being made
     */
    fun isMakingInAppCallTo(userId: String): Boolean

    /**
     * Check whether a Sip call to the user is being made
     */
    fun isMakingSipCallTo(userId: String): Boolean

    /**
     * Update the sip accept time of the user
     */
    fun updateSipAcceptTime(userId: String)

    /**
     * Clear the record of my call invites
     */
    fun clearMyCallToInviteRecord()

    /**
     * Decline specific inApp call
     */
    fun declineInAppCall(callerId: String, callId: String)

    /**
     * Answer InApp call
     */
    fun answerInAppCall(
        callerId: String,
        callId: String,
        enableRingtone: Boolean = true,
        showAnswerUi: Boolean = false,
        fromPush: Boolean = false
    )

    /**
     * Check if user answered an InApp call recently
     */
    fun hasRecentCallAccepted(): Boolean

    /**
     * Check if user declined an InApp call recently
     */
    fun hasRecentCallDeclined(): Boolean

    /**
     * Check if user received an InApp call recently
     */
    fun hasRecentCallReceived(): Boolean
}
