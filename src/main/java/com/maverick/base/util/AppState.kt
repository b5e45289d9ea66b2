package com.maverick.base.util

import android.view.View

/*
 * App-wide state and small helpers reached through the class name. The state that other parts
 * of the app also read lives in StringUtils; the properties here are views of those same fields,
 * so both names always agree.
 */
object AppState {

    /** Whether the home screen is open, read when a push is routed. */
    @JvmStatic
    var isHomeOpen: Boolean
        get() = StringUtils.homeIsOpen
        set(value) {
            StringUtils.homeIsOpen = value
        }

    /** Set when the host opened their own room from a push. */
    @JvmStatic
    var roomJoinFromPush: Boolean
        get() = StringUtils.isHostRoomPush
        set(value) {
            StringUtils.isHostRoomPush = value
        }

    /** A host join waiting for the room screen to run its host set-up once. */
    @JvmStatic
    var pendingHostBootstrap: Boolean
        get() = StringUtils.isHostJoinPending
        set(value) {
            StringUtils.isHostJoinPending = value
        }

    /** When the app last went to the background (epoch millis). */
    @JvmStatic
    var selfMoveBackgroundTimeStamp: Long
        get() = StringUtils.lastActiveTime
        set(value) {
            StringUtils.lastActiveTime = value
        }

    /** Whether a (non-mock) game room is showing; the room clears it when it closes. */
    @JvmStatic
    var isInGameRoom: Boolean = false

    /**
     * Whether the current user is still in the sign-up flow; a room then offers the sign-up
     * invite panel instead of the regular one.
     */
    @JvmStatic
    var isSignUp: Boolean = false

    /** Whether the "find Snapchat friends" entry can be offered: Snapchat is installed. */
    @JvmStatic
    fun canFindSnapchatFriends(): Boolean = SnapchatUtils.isSnapchatInstalled()

    /** The key a name is sorted and grouped under (its head letter, from pinyin for Chinese). */
    @JvmStatic
    fun toSortName(name: String?): String = StringUtils.sortKey(name)

    /** The part of [name] before its first space (the whole trimmed name without a space). */
    @JvmStatic
    fun getFirstSpaceSplitStr(name: String?): String = StringUtils.getFirstSpaceSplitStr(name)

    /** Clips [view] (if there is one) to rounded corners of [radius] pixels. */
    @JvmStatic
    fun setCornerRadius(view: View?, radius: Int) {
        if (view != null) StringUtils.setCornerRadius(view, radius)
    }
}
