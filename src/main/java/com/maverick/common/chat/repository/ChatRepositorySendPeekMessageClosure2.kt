/*
 * Callback that takes counts of friend, group and self recipients and logs a Chat_SendSnap
 * analytics event. The event holds those counts, the recipient list size and an optional source
 * tag taken from the peek info.
 */
package com.maverick.common.chat.repository

import android.text.TextUtils
import com.maverick.base.entity.chat.NewPeekParamInfo
import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.entity.snapshot.SendToUserGroupData
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.ChatAmp
import com.maverick.base.util.LogUtil

internal class ChatRepositorySendPeekMessageClosure2(
    private val paramInfo: NewPeekParamInfo,
    private val sendToDataList: List<SendToUserGroupData>
) : (Int, Int, Int) -> Unit {
    override fun invoke(friends: Int, group: Int, yourself: Int) {
        var sourceName = ""
        if (paramInfo.isPopupPartyRoom) {
            // TextUtils.isEmpty treats null and empty alike. For example, a popup party room send
            // with no catchUpId is tagged as a group voicemail, and one with any catchUpId is
            // tagged as one-on-one.
            sourceName = if (TextUtils.isEmpty(paramInfo.catchUpId)) {
                "voicemail_group"
            } else {
                "voicemail_1on1"
            }
        }
        val source = paramInfo.sendToDataSource

        val report = AmplitudeTracker.jsonObjectOf(
            Pair("to_friend", friends),
            Pair("to_group", group),
            Pair("to_myself", yourself),
            Pair("number_of_receiver", sendToDataList.size)
        )
        // A voicemail tag wins over the send-to source enum. Enum values other than the two shown,
        // or a null source, leave the report with no source key.
        if (!TextUtils.isEmpty(sourceName)) {
            report.put("source", sourceName)
        } else if (source != null) {
            when (source) {
                SendToSource.POPUP_PARTY_ROOM -> {
                    report.put("source", "popuppartyroom_first")
                }
                SendToSource.POPUP_PARTY_UNLOCK -> {
                    report.put("source", "popuppartygroup_unlock")
                }
                else -> {}
            }
        }
        AmplitudeTracker.logEvent("Chat_SendSnap", report)
        LogUtil.info(ChatAmp.TAG, "chatSendSnapReport()---   jsonObject = $report")
    }
}
