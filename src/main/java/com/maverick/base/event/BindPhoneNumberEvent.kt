/*
 * Declares three string key constants and a mutable phone number payload whose isSipCallBind flag
 * defaults to false.
 */
package com.maverick.base.event

const val IGNORE_MAY_KNOW_ON_CHAT_TAB_CLICK = "ignore_may_know_on_chat_tab_click"
const val IGNORE_MAY_KNOW_ON_EXPLORE_TAB_CLICK = "ignore_may_know_on_explore_tab_click"
const val IGNORE_MAY_KNOW_ON_HOME_TAB_CLICK = "ignore_may_know_on_home_tab_click"
data class BindPhoneNumberEvent(
    var phoneNumber: String,
    var isSipCallBind: Boolean = false,
)
