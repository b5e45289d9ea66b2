/*
 * Origins of pop-up party tips, compared by ordinal, so reordering them shifts what stored values
 * mean.
 */
package com.maverick.base.entity.login

enum class PopupPartyTipsSource {
    OPEN_APP_INTRO,
    INVITE_POP_CLICK,
    SIGNUP_FLOW,
    LOGIN_FLOW,
}
