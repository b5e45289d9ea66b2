/*
 * Keeps at most one invite record per user id, in a map keyed by that id. addCallUser stamps the
 * start time and leaves acceptTime at 0, so a record counts as accepted only once its acceptTime
 * is set later. removeUser reports analytics for accepted records and then always drops the
 * record.
 */
package com.maverick.call.manager

import android.util.ArrayMap
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.LogUtil

object CallInviteRecordManager {

    /**
     * Public and mutable, so any code may set acceptTime on a stored record; no locking is done
     * here.
     */
    val inviteRecords = ArrayMap<String, CallInviteRecord>()

    /**
     * Starts the record of a call invite to the user; a later invite to the same user replaces it.
     */
    fun addCallUser(userId: String, phoneNumber: String, referralId: String, encryptIdentify: String) {
        inviteRecords[userId] = CallInviteRecord(
            userId,
            phoneNumber,
            System.currentTimeMillis(),
            referralId = referralId,
            encryptIdentify = encryptIdentify
        )
    }

    fun removeUser(userId: String) {
        inviteRecords.apply {
            // Logs the record before removal; get returns null when no record exists for the user.
            LogUtil.info("MyCallToInviteRecordManager", "removeUser: userId = $userId  data = ${get(userId)} ")
            get(userId)?.takeIf { it.acceptTime > 0 }?.let {
                // Both durations are truncated to whole seconds, e.g. start 1000, accept 4500 and
                // now 10000 report 3 s to accept and 5 s of talk.
                ShareAmp.reportInviteToRoomCallHangUp(it.encryptIdentify, it.referralId,
                    ((it.acceptTime - it.startTime) / 1000).toInt(),
                    "CallAccepted",
                    ((System.currentTimeMillis() - it.acceptTime) / 1000).toInt())
            }
            // Runs whether or not a report was sent, so unaccepted or unknown users are also
            // cleared.
            remove(userId)
        }

    }
}
