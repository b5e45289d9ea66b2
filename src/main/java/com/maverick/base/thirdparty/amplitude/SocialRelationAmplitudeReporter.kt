/*
 * Reports follow-related and popup events through logEvent inherited from AmplitudeTracker, each
 * under a fixed event name with a JSON payload built from its arguments. reportFollow also sends
 * an AppsFlyer "Log_F" event, but only while AppsFlyerReporter reports that sign-up happened
 * within the last 24 hours.
 */
package com.maverick.base.thirdparty.amplitude

import com.appsflyer.AppsFlyerLib

import app.analytics.AppsFlyerReporter
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil

object SocialRelationAmplitudeReporter : AmplitudeTracker() {
    @JvmField
    var tag = "SocialRelationAmp"

    fun reportFollow(venue: String, userId: String, suggestReason: String, type: String?) {
        val jsonObject = toJsonObject(
            "venue" to venue,
            "UserID" to userId, "type" to type
        )
        // An empty suggestReason leaves the reason key out rather than sending an empty value.
        if (suggestReason.isNotEmpty()) {
            jsonObject.put("reason", suggestReason)
        }
        logEvent(
            "Follow",
            jsonObject
        )
        LogUtil.info(
            tag, "followReport()---   " +
                    "venue = $venue  && userId = $userId  && suggestReason = $suggestReason  && type = $type"
        )

        // 上报AF打点
        if (!AppsFlyerReporter.isSignedUpWithin24Hours()) {
            LogUtil.info(AppsFlyerReporter.TAG, "enterRoomReport()---   注册超过24小时, return")
        } else {
            // This event is sent with null event values, so it carries no parameters; only the
            // event name is recorded.
            AppsFlyerLib.getInstance().logEvent(AppContext.context, "Log_F", null)
            LogUtil.info(AppsFlyerReporter.TAG, "followReport()---   关注  ")
        }
    }

    fun reportHandleFollowRequest(result: String?, userId: String) {
        logEvent(
            "HandleFollowRequest",
            toJsonObject(
                "result" to result,
                "userID" to userId
            )
        )
        LogUtil.info(
            tag,
            "handleFollowRequestReport()---   处理follow请求 result = $result  && userId = $userId"
        )
    }

    /** The current user sent cheers to [userId] from [venue]. */
    fun sendCheersReport(venue: String, userId: String) {
        // The keys here are capitalized "Venue" and "UserID", unlike "venue" in the Follow event,
        // so the two events use different property names.
        logEvent(
            "SendCheers",
            toJsonObject("Venue" to venue, "UserID" to userId)
        )
        LogUtil.info(tag, "sendCheersReport()---   venue = $venue userId = $userId")
    }

    fun reportRemoveFollower(userId: String) {
        logEvent(
            "RemoveFollower",
            toJsonObject("UserID" to userId)
        )
        LogUtil.info(tag, "removeFollowerReport()---   移除粉丝 userId = $userId")
    }

    fun reportShowAddYourFriendsPopup(follows: Int, type: String?) {
        // A count of 0 skips the event; any other value, including a negative one, is logged.
        if (follows == 0) return

        val json = toJsonObject(
            "num_of_follow_suggestions" to follows,
            "type" to type
        )
        logEvent("ShowAddYourFriendsPopup", json)
        LogUtil.info(tag, "showAddYourFriendsPopupReport()---   $json")
    }
}
