/*
 * Holds experiment switches as raw strings, each with a default, and exposes each one as a
 * Boolean. Every check is an exact, case-sensitive string comparison, so any unexpected value
 * reads as false. Most flags need "on", but the share flag needs "snapkit". With the defaults,
 * only the login and share checks return true.
 */
package com.maverick.base.entity

import androidx.annotation.Keep

@Keep
data class ABTestFlag(
    private val hidepublicrooms: String = "off",
    private val loginwithsnap: String = "on",
    private val sharetosnap: String = "snapkit",
    private val cameraonhompage: String = "off",
    private val grouppicvoting2: String = "off",
    private val signupsharemission2: String = "off",
    private val signuppfp: String = "off",
    private val homepage_admob: String = "off",
    private val joinroombutton: String = "off"

) {

    val hidePublicRoom: Boolean
        get() = hidepublicrooms == "on"

    fun isSnapChatLoginEnable(): Boolean {
        return loginwithsnap == "on"
    }

    fun isSnapChatShareEnable(): Boolean {
        return sharetosnap == "snapkit"
    }

    fun isCameraOnHomPage(): Boolean {
        return cameraonhompage == "on"
    }

    fun isGroupPicVoting(): Boolean {
        return grouppicvoting2 == "on"
    }

    fun isSignupShareMission(): Boolean {
        return signupsharemission2 == "on"
    }

    /** Whether the home list offers the join-room button on friends not in a room. */
    fun isJoinRoomButtonEnable(): Boolean {
        return joinroombutton == "on"
    }

    fun isSignupPfp(): Boolean {
        return signuppfp == "on"
    }

    val hasHomepageAdmob: Boolean
        get() = homepage_admob == "on"
}
