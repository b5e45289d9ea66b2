/*
 * Scene element with an optional invite code; equality needs the inherited check, then equal
 * codes, so two null codes match.
 */
package com.maverick.common.room.data.room_elements

import com.maverick.common.room.data.GameInviteCode

const val PRIVATE_CODE_ELEMENT_ID = "elementIdOfPrivateCode"

class PrivateCode(var code: GameInviteCode? = null) : SceneElement(
    PRIVATE_CODE_ELEMENT_ID
) {

    override fun equals(other: Any?): Boolean {
        if (!super.equals(other)) return false
        if (other !is PrivateCode) return false
        return code == other.code
    }

}
