/*
 * Describes one pop-up party tips screen by its source and its phase, both held as enum ordinals.
 * It derives display and reporting flags by comparing those ints to PopupPartyTipsSource and
 * PopupPartyShowTipsType ordinals. Being Serializable, it can be passed between components.
 */
package com.maverick.base.entity.login

import java.io.Serializable

/**
 * source has no default and no range check. An int matching no PopupPartyTipsSource ordinal makes
 * every source flag false except canBack.
 */
data class PopupPartyTipsData(
    val source: Int,
    val showTipsType: Int = PopupPartyShowTipsType.START.ordinal,
    val isGroup: Boolean = true,
) : Serializable {

    /**
     * Example: a showTipsType of 1 gives true here. Any value outside 0..1 makes both phase flags
     * false.
     */
    val isEndTips: Boolean
        get() = showTipsType == PopupPartyShowTipsType.END.ordinal

    val isStartTips: Boolean
        get() = showTipsType == PopupPartyShowTipsType.START.ordinal

    /**
     * 是否是点击查看提示
     */
    val isClickShow: Boolean
        get() = source == PopupPartyTipsSource.INVITE_POP_CLICK.ordinal

    /**
     * 是否需要汇报Receive pop-up party intro
     */
    val canReportReceivePopUpPartyIntro: Boolean
        get() = source == PopupPartyTipsSource.OPEN_APP_INTRO.ordinal

    /**
     * 是否需要汇报Fin Pop-up Party Intro 页
     */
    val canReportFinishPopUpPartyIntro: Boolean
        get() = source == PopupPartyTipsSource.OPEN_APP_INTRO.ordinal || source == PopupPartyTipsSource.INVITE_POP_CLICK.ordinal

    /**
     * 是否需要汇报slogan social media page
     */
    val canReportSloganSocialMedia: Boolean
        get() = source == PopupPartyTipsSource.SIGNUP_FLOW.ordinal || source == PopupPartyTipsSource.LOGIN_FLOW.ordinal

    /**
     * Show Pop-up party Intro页能否返回
     */
    val canBack: Boolean
        get() = source != PopupPartyTipsSource.OPEN_APP_INTRO.ordinal

    /**
     * True only for source 2, which is SIGNUP_FLOW's ordinal.
     */
    val isSignupFlow: Boolean
        get() = this.source == PopupPartyTipsSource.SIGNUP_FLOW.ordinal

    /**
     * Show Pop-up Party Intro页能否返回
     */
    val showMediaIntroCanBack: Boolean
        get() = this.source == PopupPartyTipsSource.INVITE_POP_CLICK.ordinal
}
