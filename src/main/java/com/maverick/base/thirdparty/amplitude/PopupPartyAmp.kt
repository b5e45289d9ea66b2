/*
 * Reports popup party call events. resolvePartyType maps a call's group id and three flags to a
 * party type string. The receive report uses that resolved type, while the reject report takes the
 * type from its caller. In both, friendroulette calls carry only the type, and other calls also
 * carry the head count, the popup frequency and any non-empty group and user ids.
 */
package com.maverick.base.thirdparty.amplitude

import android.text.TextUtils
import com.maverick.base.util.LogUtil

object PopupPartyAmp : AmplitudeTracker() {

    var TAG: String = "PopupPartyAmp"
    private var lastPopupReportTime: Long = 0
    private var lastPartyReportTime: Long = 0

    fun tapPopUpPartyInfoButtonReport2() {
        track("TapPopUpPartyInfoButton")
        // Logs under OthersAmp.TAG rather than this object's tag.
        LogUtil.info(OthersAmp.TAG, "tapPopUpPartyInfoButtonReport()---  ")
    }

    // 收到popup party ， 挂断
    fun rejectPopUpPartyCallReport2(partyType: String?, groupId: String, numOfPeople: Int, popupFrequency: Int, userId: String) {
        // Every rejection is tagged with type bymyself. partyType is used as the caller passed it,
        // not resolved here.
        val jsonObject = buildJson(Pair("party_type", partyType), Pair("type", "bymyself"))
        if (partyType != "friendroulette") {
            jsonObject.put("num_of_people", numOfPeople)
            jsonObject.put("popup_party_frequency", popupFrequency)
            jsonObject.put("num_of_people", numOfPeople)
            if (!TextUtils.isEmpty(groupId)) {
                jsonObject.put("group_id", groupId)
            }
            if (!TextUtils.isEmpty(userId)) {
                jsonObject.put("user_id", userId)
            }
        }
        track("RejectPopUpPartyCall", jsonObject)
        LogUtil.info(TAG, "rejectPopUpPartyCallReport()---  挂掉call时触发  RejectPopUpPartyCall jsonObject = $jsonObject")
    }

    // 收到popup party 来电
    fun receivePopUpPartyCallReport(
        groupId: String,
        is1On1User: Boolean,
        is1On1Contact: Boolean,
        isRouletteRoom: Boolean,
        numOfPeople: Int,
        popupFrequency: Int,
        userId: String
    ) {
        // is1On1User maps to inApp, and is1On1Contact maps to contact.
        val partyType = resolvePartyType(groupId, is1On1User, is1On1Contact, isRouletteRoom)
        val jsonObject = buildJson(Pair("party_type", partyType))
        // Same fields as a rejection: friend roulette calls carry only the party type.
        if (partyType != "friendroulette") {
            jsonObject.put("num_of_people", numOfPeople)
            jsonObject.put("popup_party_frequency", popupFrequency)
            if (!TextUtils.isEmpty(groupId)) {
                jsonObject.put("group_id", groupId)
            }
            if (!TextUtils.isEmpty(userId)) {
                jsonObject.put("user_id", userId)
            }
        }
        track("ReceivePopUpPartyCall", jsonObject)
        LogUtil.info(TAG, "receivePopUpPartyCallReport()---  ReceivePopUpPartyCall jsonObject = $jsonObject")
    }

    /** The popup party intro video was watched to its end. */
    fun finishPopUpPartyIntroReport() {
        track("FinishPopUpPartyIntro")
        LogUtil.info(TAG, "finishPopUpPartyIntroReport()---  ")
    }

    /**
     * friendRoulette takes priority over everything. Otherwise an empty groupId gives 1on1inapp
     * when inApp is set, or else 1on1contact when contact is set; every other case stays group.
     * For example, an empty id with inApp false and contact true gives 1on1contact, while id g1
     * with inApp true gives group.
     */
    fun resolvePartyType(groupId: String, inApp: Boolean,contact:Boolean,friendRoulette:Boolean): String {
        var partyType = "group"
        if (friendRoulette == true) {
            partyType = "friendroulette"
        } else  {
            if (groupId.length <= 0) {
                if (inApp == true) {
                    partyType = "1on1inapp"
                } else if (contact == true) {
                    partyType = "1on1contact"
                }
            }
        }
        return partyType
    }
}
