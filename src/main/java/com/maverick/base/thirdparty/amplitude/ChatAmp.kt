/*
 * Sends chat and share analytics events through the inherited track helper. Each method builds a
 * JSON payload from its arguments with buildJson and then writes a log line. None of these methods
 * keeps state or throttles, so every call that passes its guards produces exactly one event.
 */
package com.maverick.base.thirdparty.amplitude

import android.text.TextUtils
import com.maverick.base.manager.contacts.ContactsLogger
import com.maverick.base.util.LogUtil

object ChatAmp : AmplitudeTracker() {
    var TAG: String = "ChatAmp"

    /**
     * 打开snap界面
     */
    fun chatOpenSnapReport2(senderId: String?, relationship: String?) {
        // An empty or null sender id drops the event entirely, log line included; relationship is
        // not checked.
        if (TextUtils.isEmpty(senderId)) {
            return
        }
        track(
            "Chat_OpenSnap", buildJson(Pair("sender_id", senderId), Pair("relationship", relationship))
        )
        ContactsLogger.log("chatOpenSnapReport()---   senderId = ",senderId," && relationship = ",relationship,TAG)
    }

    fun chatSendTextReport2(relationship: String, receiverID: String, venue: String) {
        val jsonObject = buildJson(
            Pair("relationship", relationship), Pair("receiverID", receiverID)
        )
        // venue is added only when it is non-empty, so an empty venue leaves the key out of the
        // payload.
        if (!TextUtils.isEmpty(venue)) {
            jsonObject.put("venue", venue)
        }
        track(
           "Chat_SendText", jsonObject
        )
        LogUtil.info(TAG, "chatSendTextReport()---   " + jsonObject)
    }

    fun chatStartSnapReport2(source: String?) {
        track(
            "Chat_StartSnap", buildJson(Pair("source", source))
        )
        LogUtil.info(TAG, "chatStartSnapReport()---   source = " + source)
    }

    /**
     * The taken snap opens the send-to screen.
     */
    fun chatSnapEnterSendToReport() {
        track("Chat_SnapEnterSendTo")
        LogUtil.info(TAG, "chatSnapEnterSendToReport()---   ")
    }

    fun friendsJustLeftPopupReport2(source: String?, friendLeftTime: Long?) {
        // Needs a non-empty source and a positive friendLeftTime, which is read as epoch seconds
        // because it is subtracted from the current time divided by 1000.
        if (!TextUtils.isEmpty(source) && friendLeftTime != null && friendLeftTime > 0) {
            var timeToOpen = (System.currentTimeMillis() / 1000) - friendLeftTime
            // A future or skewed timestamp gives a zero or negative gap, which is replaced by 2.
            // For example, now 1000 s and left time 1005 s gives -5, which is reported as 2.
            if (timeToOpen <= 0L) {
                timeToOpen = 2
            }
            track(
                "FriendsJustLeft_Popup",
                buildJson(Pair("Source", source), Pair("Friendleft_time", timeToOpen))
            )
            LogUtil.info(TAG, "friendsJustLeftPopupReport()---   source = " + source + " -- friendleftTime = " + timeToOpen)

        }
    }
    fun shareSheetToLobbySentReport2(filetype: String?, toFriend: Int, toGroup: Int, toMyself: Int) {
        // number_of_receiver is the sum of the three counts. For example, 2 friends, 1 group and 0
        // self gives 3.
        val jsonObject = buildJson(
            Pair("filetype", filetype),
            Pair("to_friend", toFriend),
            Pair("to_group",toGroup),
            Pair("to_myself",toMyself),
            Pair("number_of_receiver",toFriend+toGroup+toMyself),
        )

        track(
            "sharesheet_to_lobby_sent",
            jsonObject
        )

        LogUtil.info(TAG, "shareSheetToLobbySentReport()---   " + jsonObject)

    }

    fun chatSendGroupInvitationReport(groupId:String, receiverID:String){
        track(
            "Chat_SendGroupInvitation",
            buildJson(
                Pair("group_id", groupId),
                Pair("receiverID", receiverID)
            )
        )
        ContactsLogger.log("chatSendGroupInvitation()---   groupId = ",groupId," -- receiverID = ",receiverID,TAG)
    }
}
