/*
 * Sends profile analytics events through the inherited createProperties and track, then logs each
 * event's values under TAG. The two visitor events share getRelationship, which turns a user ID
 * and a numeric follow state into the relationship label sent with the event.
 */
package com.maverick.base.thirdparty.amplitude

import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil

object ProfileAmp : AmplitudeTracker() {

    internal var TAG = "ProfileAmp"

    fun reportProfileLeaveMessage(source: String, relationship: String?, userID: String, messageType: String?) {
        track(
            "Profile_LeaveMessage", createProperties(
                "source" to source,
                "relationship" to relationship,
                "userID" to userID,
                "messageType" to messageType
            )
        )
        LogUtil.info(
            TAG,
            "profileLeaveMessageReport()---   source = $source relationship = $relationship && userID = $userID" +
                " && messageType = $messageType"
        )
    }

    fun reportProfileUnlockVisitorsStart(state: Int, userID: String) {
        // The relationship is derived here from state and never passed in by the caller.
        val relationship = getRelationship(userID, state)
        track("Profile_UnlockVisitors_Start", createProperties("relationship" to relationship, "userID" to userID))
        LogUtil.info(TAG, "profileUnlockVisitorsStartReport()---   relationship = $relationship && userID = $userID")
    }

    /**
     * Reported on entering the visitors list; type tells how the list was opened ("premium" or
     * "unlock").
     */
    fun profileEnterVisitorsReport(userID: String, state: Int, type: String) {
        val relationship = getRelationship(userID, state)
        track("Profile_EnterVisitors", createProperties("relationship" to relationship, "userID" to userID, "type" to type))
        LogUtil.info(TAG, "profileEnterVisitorsReport()---   relationship = $relationship && userID = $userID && type = $type")
    }

    /**
     * The current-user check comes first, so your own profile gives ToMyself whatever state is;
     * otherwise 1, 2 or 3 picks a follow label, and any other value, such as 0 or 4, gives
     * ToStranger.
     */
    fun getRelationship(uid: String?, state: Int): String {
        // A null uid is passed on as an empty string.
        return if (LoginUtil.isCurrentUser(uid.orEmpty())) {
            "ToMyself"
        } else when (state) {
            1    -> "ToMyFollower"
            2    -> "ToWhoIFollow"
            3    -> "ToFriend"
            else -> "ToStranger"
        }
    }

    fun reportSetupProfilePic(type: String?) {
        track("SetupProfilePic", createProperties("type" to type))
        LogUtil.info(TAG, "setupProfilePicReport()---   type = $type")
    }
}
