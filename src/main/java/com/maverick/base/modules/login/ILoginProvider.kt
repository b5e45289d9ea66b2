/*
 * Declares the contract a login module publishes as an ARouter IProvider to open its sign-in,
 * onboarding, sharing and popup-party screens. Every launcher takes a Context except
 * launchBindPhoneFragment. The companion holds the service path, the page route strings, the extra
 * keys and small Int codes that tell a screen which flow opened it.
 */
package com.maverick.base.modules.login

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.maverick.base.entity.login.PopupPartyTipsData

interface ILoginProvider : IProvider {
    companion object {
        /**
         * This is the path the provider itself is looked up by, kept apart from the /login/act/
         * page routes that follow.
         */
        const val LOGIN_SERVICE = "/login/service"

        /**
         * Each page route must stay character for character identical to the route its screen is
         * registered under, or navigation finds no target.
         */
        const val LOGIN_PAGE = "/login/act/login"
        const val LOGIN_HTML_PAGE = "/login/act/html"
        const val BIND_PHONE_PAGE = "/login/act/bindPhone"
        const val LOGIN_CLICK_NOTIFICATION_PAGE = "/login/act/clickNotification"
        const val LOGIN_ADD_TO_CATCH_UP_CALL_PAGE = "/login/act/addToCatchUpCall"

        const val LOGIN_VERIFY_PAGE = "/login/act/verify"
        const val LOGIN_REACTIVATE_PAGE = "/login/act/reactivate"
        const val LOGIN_OUT_PAGE = "/login/act/logout"
        const val LOGIN_SET_BIRTH_PAGE = "/login/act/loginSetBirth"
        const val LOGIN_SET_SCHOOL_PAGE = "/login/act/loginSetSchool"

        //请求通讯录页面
        const val LOGIN_ASK_CONTACTS = "/login/act/askContacts"
        //请求邀请用户页面
        const val LOGIN_INVITE_USER_LIST = "/login/act/inviteUserList"
        //分享到社交平台页面
        const val LOGIN_SHARE_TO_FRIEND_PAGE = "/login/act/shareToFriend"
        //分享短信邀请页面
        const val LOGIN_SHARE_SMS_TO_FRIEND_PAGE = "/login/act/shareSmsToFriend"
        const val LOGIN_SHARE_GROUP_SMS_TO_FRIEND_PAGE = "/login/act/shareGroupSmsToFriend"
        //搜索好友
        const val LOGIN_SEARCH_FRIENDS = "/login/act/searchFriends"
        //请求推送权限
        const val LOGIN_REQUEST_PUSH_PER_PAGE = "/login/act/pushPermission"
        const val LOGIN_FRIENDS_ON_LOBBY = "/login/act/friendsOnLobby"

        const val LOGIN_SOCIAL_MEDIA_INTRO = "/login/act/socialMediaIntro"


        const val LOGIN_INVITE_SQUAD = "/login/act/inviteSquad"
        const val LOGIN_INVITE_SQUAD_ACTION = "/login/act/inviteSquadAction"

        /**
         * These are extra keys, and sender and receiver must use the same string or the value is
         * silently lost.
         */
        const val ARG_HTML_URL = "arg_html_url"
        const val ARG_HTML_TITLE = "arg_html_title"
        const val ARG_POPUP_PARTY_TIPS = "arg_popup_party_tips"

        /**
         * Verify-source codes are of the kind passed as the Int fromSource of the verify launcher.
         */
        const val LOGIN_VERIFY_FROM_DEFAULT = 0
        const val LOGIN_VERIFY_FROM_SIGN_UP = 1 //注册
        /**
         * The birthday codes reuse 0 and 1, so a verify code and a birthday code with the same
         * number cannot be told apart, and each must go only to its own launcher.
         */
        const val SETTING_BIRTHDAY_FROM_SIGN_UP = 0
        const val SETTING_BIRTHDAY_FROM_NEED_SETTING = 1 // 需要设置生日

        /**
         * These routes are all lower case, unlike the camel-cased paths above, so they must be
         * copied exactly.
         */
        const val POPUP_PARTY_TIPS = "/login/act/popuppartytips"
        const val POPUP_PARTY_NOTIFICATION_CLICK = "/login/act/popuppartyclick"
        const val POPUP_PARTY_PLAY_VIDEO = "/login/act/popuppartyvideo"
        const val ROULETTE_CALL_TIPS = "/login/act/roulettecalltips"
    }

    /** 登录*/
    fun launchLogin(context: Context)

    /** 输入手机号*/
    fun launchLoginVerifyPhone(context: Context, fromSource: Int)

    /** 重新激活*/
    fun launchLoginReactivate(context: Context)

    /** 输入生日*/
    fun launchLoginSetBirth(context: Context, fromSource: Int)

    /** 请求通讯录*/
    fun launchLoginRequestContacts(context: Context)
    /** 群组短信邀请好友*/
    fun launchLoginShareGroupWithSms(context: Context)

    /** 登出*/
    fun launchLogout(context: Context)

    /** 绑定手机号*/
    fun launchBindPhoneFragment()

    /**
     * title comes before url, and both are String, so swapping them still compiles but shows the
     * wrong text.
     */
    fun launchHtmlAct(context: Context, title: String, url: String)

    /** 加入Lobby的好友*/
    fun launchLoginFriendsOnLobby(context: Context)
    /** 加入CatchUp*/
    fun launchLoginAddToCatchUpCall(context: Context)
    /** 选择城市*/
    fun launchChoseCity(context: Context)

    fun launchLoginSocialMediaInto(context: Context, data: PopupPartyTipsData)
    fun launchClickToJoinPopupParty(context: Context, data: PopupPartyTipsData)

    /**
     * Among the popup-party and roulette launchers in this block, this is the only one that takes
     * no PopupPartyTipsData.
     */
    fun launchOldUserRouletteCallTips(context: Context)
    fun launchPopupPartyPlayVideo(context: Context, data: PopupPartyTipsData)
    fun launchPopupPartyTip(context: Context, data: PopupPartyTipsData)
}
