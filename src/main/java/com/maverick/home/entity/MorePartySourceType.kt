package com.maverick.home.entity

/**
 * Declaration order fixes each constant's ordinal, so reordering changes any ordinal-based values.
 */
enum class MorePartySourceType {
    GROUP,//群
    USER,//关注的人
    CONTACT;//联系人

}
