/*
 * Reads named option entries of an invite link. boysNum and girlsNum return the first entry under
 * their name whose value passes StringUtils.isNumeric, or 0 if there is none. isNewInvite maps the
 * removeinvitewebpage option to a flag.
 */
package com.maverick.base.entity.share

import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.StringUtils

fun LobbyProto.InviteLinkPB.boysNum(): Int {
    optionsList.forEach {
        if (it.name.isNotEmpty() && it.name == "boys" && StringUtils.isNumeric(it.value)) {
            return it.value.toInt()
        }
    }
    return 0
}

fun LobbyProto.InviteLinkPB.girlsNum(): Int {
    optionsList.forEach {
        if (it.name.isNotEmpty() && it.name == "girls" && StringUtils.isNumeric(it.value)) {
            return it.value.toInt()
        }
    }
    return 0
}

fun LobbyProto.InviteLinkPB.isNewInvite(): Boolean {
    optionsList.forEach {
        if (it.name.isNotEmpty() && it.name == "removeinvitewebpage") {
            // An empty value moves on to the next option instead of returning, so a later
            // removeinvitewebpage entry can still decide. An unrecognised value also continues the
            // loop, and if nothing matches the result is false.
            if (it.value.isEmpty()) return@forEach
            when (it.value) {
                "default", "oldinvite" -> return false
                "on" -> return true
                "off" -> return true
            }
        }
    }
    return false
}

fun ShareCacheData.toInviteLinkPB(): LobbyProto.InviteLinkPB? {
    return this.inviteLinkPB
}
