/*
 * Declares the contract the main module offers other modules through ARouter's IProvider: route
 * paths and Intent extra keys as constants, plus methods that build Intents and PendingIntents,
 * open the main, name card, community culture and rules screens, start and stop a foreground
 * service, and report tab and window state. The interface itself holds no state.
 */
package com.maverick.base.modules.main

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.media.AudioRecordingConfiguration
import android.os.Parcelable
import com.alibaba.android.arouter.facade.template.IProvider
import com.maverick.base.entity.CommunityCultureFrom
import com.maverick.base.entity.MissionCardShareInfo

interface IMainProvider : IProvider {

    companion object {
        /**
         * Route paths and ARG_ keys are plain strings, so a sender and the screen that reads them
         * match only while both use these exact values.
         */
        const val MAIN_PAGE = "/main/act/main"

        const val ARG_FROM_CALL = "from_call"
        const val ARG_FROM_FOREGROUND_SERVICE = "from_foreground"
        const val ARG_IS_CALL_KIT = "arg_is_call_kit"
        const val ARG_ROOM_ID = "arg_room_id"
        const val ARG_IS_POP_UP_PARTY_ROOM = "arg_is_pop_up_party_room"
        const val ARG_IS_FRIEND_ROULETTE_ROOM = "arg_is_friend_roulette_room"
        const val ARG_IS_CATCH_UP_CONTACT = "arg_is_catch_up_contact"
        const val ARG_COME_FROM = "arg_come_from"
        const val ARG_GROUP_ID = "arg_group_id"

        const val ARG_CATCH_UP_USER_ID = "arg_catch_up_user_id"
        const val ARG_CATCH_UP_CONTACT_NAME = "arg_catch_up_name"
        const val ARG_CATCH_UP_CONTACT_PHONE_NUMBER = "arg_catch_up_contact_phone_number"

        const val COME_FROM_ROOM_CALL_SHORTCUT = "come_from_room_call_shortcut"

        const val NAME_CARD_PAGE = "/namecard/act/namecardact"
        const val MISSION_CARD_PAGE = "/missioncard/act/missioncardact"
        const val COMMUNITY_CULTURE_PAGE = "/main/act/communityculture"

        const val MAIN_SERVICE = "/main/service"

        const val RULES_PAGE = "/main/act/rule"
        /**
         * The distinct codes 1, 2 and 3 name where the rules screen is reached from, and share the
         * Int type of the toRulesFrom parameters below.
         */
        const val TO_RULES_FROM_LOGIN = 1
        const val TO_RULES_FROM_NEWS = 2
        const val TO_RULES_FROM_SETTING = 3

        const val ARG_REQUEST_TURN_ON_DAILY_CALL = "arg_request_turn_on_daily_call"

        const val KEY_HOME_TAB = "_home_tab"

        /**
         * The three daily call states are 0, 1 and 2, with 0 as the default.
         */
        const val DAILY_CALL_DEFAULT = 0
        const val DAILY_CALL_TURN_ON = 1
        const val DAILY_CALL_TURN_OFF = 2

    }

    /**
     * isGroup tells a group chat from a single chat; groupName, source and sourceParam may be
     * null.
     */
    fun getMainPendingIntentToChat(
        context: Context,
        id: String,
        groupName: String?,
        isGroup: Boolean,
        source: String?,
        sourceParam: String?
    ): PendingIntent

    /**
     * missionCardShareInfo is typed here as any Parcelable, while launchNameCardAct takes a
     * MissionCardShareInfo.
     */
    fun getMainPendingIntentByRoomCall(
        context: Context,
        roomId: String,
        fromForeground:Boolean,
        missionCardShareInfo: Parcelable
    ): PendingIntent

    fun getMainIntent(context: Context): Intent
    fun getMainPendingIntent(context: Context):PendingIntent

    fun launchMainWithDefaultHomeTab(context: Context)

    fun launchMainWithHomeTab(context: Context,tab:MainTab)

    fun launchMainWithDefaultHomeTabCleanActivityTop(context: Context)

    fun launchMainAndEnterRoom(context: Context, roomId: String, fromCall: Boolean,isPopUp:Boolean)

    /**
     * tab is a raw Int here, while launchMainWithHomeTab takes a MainTab.
     */
    fun launchMainHomeWhenLogin(context: Context, fromCall: Boolean,tab: Int)

    fun getCurrentHomeDestinationLabel(): String

    fun getCurrentRoomDestinationLabel(): String

    fun launchNameCardAct(context: Context, missionCardShareInfo: MissionCardShareInfo)

    fun launchCommunityCulture(context: Context, communityCultureFrom: CommunityCultureFrom)

    fun isToCommunityCulture(context: Context, communityCultureFrom: CommunityCultureFrom,data:Any?):Boolean

    fun launchRulesAct(activity: Context, toRulesFrom: Int)

    fun launchRulesFragment(toRulesFrom: Int)

    fun getStartAppJoinRoomTime(): Int

    fun stopForegroundService(applicationContext: Context)

    fun getAudioConfigs(): List<AudioRecordingConfiguration>

    fun getLastWindowPosition(): PointF

    fun startForegroundService(applicationContext: Context)

    fun floatingViewIsGone(): Boolean

    fun getCurrentTab(): MainTab

    fun getDailyCallSwitchState(): Int
}
