/*
 * Reports app-level events: app opens, the friend list seen on open, calendar and report actions,
 * and connection or HTTP failures. Repeats are throttled by a timestamp field kept per event.
 * App-open events allow one report per 3000 ms, and failure events allow one per 30 s window.
 * appBackFrontReport feeds into openAppReport2 after a delay, so it shares that method's throttle.
 */
package com.maverick.base.thirdparty.amplitude

import android.text.TextUtils
import com.maverick.base.kotlin_ext.rxJavaScope
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Response
import org.json.JSONObject

object OthersAmp : AmplitudeTracker() {

    /**
     * Used by both open reports, each with its own timestamp. A call within 3000 ms of that
     * method's last report, with the boundary included, is dropped.
     */
    private val MIN_REPORT_INTERVAL_MS = 3000L

    var TAG: String = "OthersAmp"

    private var lastOpenAppReportTime: Long = 0

    fun openAppReport2(source: String?, activity: String?, appOpenStartTimeSeconds: Long?) {
        // runCatching swallows any exception from building or tracking. Because runCatching is
        // inline, the return inside it exits openAppReport2 itself.
        runCatching {
            val now = System.currentTimeMillis()
            if (now - lastOpenAppReportTime <= MIN_REPORT_INTERVAL_MS) {
                LogUtil.info(TAG, "openAppReport()--- return")
                return
            }
            // The timestamp is set before the payload is examined, so even a bare OpenApp event
            // starts a new 3 s window.
            lastOpenAppReportTime = now

            // With no source, no activity and no start time, the event is sent with no properties.
            if (TextUtils.isEmpty(source)&&TextUtils.isEmpty(activity)&& appOpenStartTimeSeconds==null) {
                track("OpenApp")
                LogUtil.info(TAG, "openAppReport()---   App打开前台")
            } else {

                var jsonObject = JSONObject()
                var canReport = false

                if (!TextUtils.isEmpty(source)) {
                    jsonObject.put("Source", source)
                    canReport = true
                }

                if (!TextUtils.isEmpty(activity)) {
                    jsonObject.put("Activity", activity)
                    canReport = true
                }

                // The start time is in epoch seconds. For example, now 100 s and start 90 s gives
                // TimeToOpen 10, and a zero or negative gap becomes 2.
                var timeToOpen = 0L
                if (appOpenStartTimeSeconds != null && appOpenStartTimeSeconds > 0) {
                    timeToOpen = (System.currentTimeMillis() / 1000) - appOpenStartTimeSeconds
                    if (timeToOpen <= 0L) {
                        timeToOpen = 2L
                    }
                    jsonObject.put("TimeToOpen", timeToOpen)
                    canReport = true
                }

                // canReport stays false when both strings are empty and the start time is 0 or
                // negative. In that case the event falls back to the plain form.
                if (canReport) {
                    track("OpenApp", jsonObject)
                    LogUtil.info(
                        TAG, "openAppReport()---   Source = " + source + " && activity = "
                                + activity + " && timeToOpen = " + timeToOpen
                    )
                } else {
                    track("OpenApp")
                    LogUtil.info(TAG, "openAppReport()---   App打开前台222")
                }
            }

        }
    }

    private var lastOpenAppFriendListReportTime: Long = 0

    fun openAppReportFriendListReport2(onlineFriends: Int, lastOnlineTime: Long) {
        val now = System.currentTimeMillis()
        if (now - lastOpenAppFriendListReportTime <= MIN_REPORT_INTERVAL_MS) {
            // don't spam amplitude with too many events. i.e. max 1 event per 3000ms
            LogUtil.info(TAG, "openAppReportFriendListReport()--- return")
            return
        }
        lastOpenAppFriendListReportTime = now
        // lastOnlineTime is in epoch milliseconds, and recent means within 24 hours (86,400,000
        // ms).
        val isValidTime = (System.currentTimeMillis() - lastOnlineTime) <= 24 * 3600 * 1000
        var jsonObject: JSONObject
        // A nonzero online count wins. Otherwise RecentlyOnline carries whole minutes since
        // lastOnlineTime: for example, 90,000 ms ago gives 1 by integer division. It is -1 when
        // the time is missing or more than 24 hours old.
        if (onlineFriends != 0) {
            jsonObject = buildJson(
                Pair("NumOfOnlineFriends", onlineFriends)
            )
        } else {
            if (lastOnlineTime > 0 && isValidTime) {
                jsonObject = buildJson(
                    Pair(
                        "RecentlyOnline",
                        ((System.currentTimeMillis() - lastOnlineTime) / (1000 * 60))
                    )
                )
            } else {
                jsonObject = buildJson(
                    Pair(
                        "RecentlyOnline",
                        -1
                    )
                )
            }
        }

        track("OpenApp-FriendsList", jsonObject)
        LogUtil.info(TAG, "openAppReportFriendListReport()---  " + jsonObject)
    }

    /** The user added the daily call to the phone calendar from [venue]. */
    fun setCalendarForDailyCallReport(venue: String) {
        val jsonObject = buildJson(Pair("venue", venue))
        track("SetCalendarForDailyCall", jsonObject)
        LogUtil.info(TAG, "setCalendarForDailyCallReport()---  " + jsonObject)
    }

    fun sendReport(userId: String, groupId: String, venue: String) {
        val jsonObject = buildJson(Pair("venue", venue))
        // user_id and group_id are added only when non-empty, while venue is always present.
        if (!TextUtils.isEmpty(userId)) {
            jsonObject.put("user_id", userId)
        }
        if (!TextUtils.isEmpty(groupId)) {
            jsonObject.put("group_id", groupId)
        }
        track("SendReport", jsonObject)
        LogUtil.info(TAG, "SendReport:  " + jsonObject)
    }

    private var lastMqttErrorReportTime: Long = 0

    fun mqttConnectionErrorReport2(code: Int, msg: String) {
        val now = System.currentTimeMillis()
        // The range 1 until 30000 suppresses only gaps of 1 to 29,999 ms. A 0 ms gap, a negative
        // gap, or a gap of 30 s or more reports again, and the first call reports because the
        // field starts at 0.
        if (now - lastMqttErrorReportTime in 1 until 30000) {
            // 间隔少于30秒，不再上报
            LogUtil.info(TAG, "mqttConnectionErrorReport()---  间隔小于30秒 !!  return!!")
            return
        }

        // Only a report that passes the window moves the timestamp, so suppressed calls do not
        // extend the window.
        lastMqttErrorReportTime = now
        track(
            "MqttConnectedFail",
            buildJson(Pair("code", code), Pair("msg", msg))
        )
    }

    private var lastGeneralConnectionFailReportTime: Long = 0
    fun generalConnectionFailReport2(code: Int, msg: String) {
        val now = System.currentTimeMillis()
        // Uses the same 30 s window as the MQTT report but its own timestamp, so the two failure
        // kinds do not suppress each other.
        if (now - lastGeneralConnectionFailReportTime in 1 until 30000) {
            // 间隔少于30秒，不再上报
            LogUtil.info(TAG, "generalConnectionFailReport()---  间隔小于30秒 !!  return!!")
            return
        }

        lastGeneralConnectionFailReportTime = now
        track(
            "GeneralConnectionFail",
            buildJson(Pair("code", code), Pair("msg", msg))
        )
    }

    private var lastHttpResponseIssueReportTime: Long = 0

    /**
     * Reports a request whose response is not 2xx, with its path and status, under the same 30
     * second window as the connection reports; successful responses report nothing.
     */
    fun httpResponseIssueReport(path: String, response: Response) {
        if (response.isSuccessful) {
            return
        }
        val now = System.currentTimeMillis()
        // Has its own timestamp as well, so HTTP issues are throttled apart from the two
        // connection failures.
        if (now - lastHttpResponseIssueReportTime in 1 until 30000) {
            LogUtil.info(TAG, "httpResponseIssueReport()---  less than 30 s since the last report, skipped")
            return
        }

        lastHttpResponseIssueReportTime = now
        track(
            "HttpResponseIssue",
            buildJson(Pair("path", path), Pair("code", response.code), Pair("msg", response.message))
        )
    }

    fun appBackFrontReport() {
        // runCatching covers only launching the coroutine; anything thrown later inside it is not
        // caught here.
        runCatching {
            // Waits 2.5 s, then reports only if the app is still in front at that moment; the 3 s
            // throttle in openAppReport2 still applies.
            rxJavaScope().launch {
                delay(2500)
                if (StringUtils.isAppFront()) {
                    openAppReport2(null, null, null)
                }
            }
        }

    }
}
