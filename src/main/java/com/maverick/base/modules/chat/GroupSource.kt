/*
 * Lists where a group was reached from, with INVALID meaning no known source.
 */
package com.maverick.base.modules.chat

enum class GroupSource {
    INVALID,
    SEARCH,
    PROFILE,
    EXPLORE,
    APPLY_INVITATION
}
