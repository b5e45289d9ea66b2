/*
 * Maps each may-know entry to its IgnoreType. The singleton beans map to fixed ignore objects, and
 * a LobbyFriendBean passes its user proto into IgnoreLobbyFriend. Any other bean,
 * ContactFriendBean included, falls through to IgnoreEmpty.
 */
package com.maverick.common.explore.data

import com.maverick.base.entity.IgnoreBindPhoneNumber
import com.maverick.base.entity.IgnoreConnectContactFriend
import com.maverick.base.entity.IgnoreConnectFacebook
import com.maverick.base.entity.IgnoreEmpty
import com.maverick.base.entity.IgnoreFindSchoolFriend
import com.maverick.base.entity.IgnoreFindSnapFriend
import com.maverick.base.entity.IgnoreLobbyFriend
import com.maverick.base.entity.IgnoreType
import com.maverick.base.entity.MayKnowBean

fun MayKnowBean.toIgnoreType(): IgnoreType = when(this){
    is ConnectFacebookBean -> IgnoreConnectFacebook
    is ConnectContactFriendBean -> IgnoreConnectContactFriend
    is FindSnapFriendBean -> IgnoreFindSnapFriend
    is FindSchoolFriendBean -> IgnoreFindSchoolFriend
    is BindPhoneNumberBean -> IgnoreBindPhoneNumber
    is LobbyFriendBean -> IgnoreLobbyFriend(userPB)
    else -> IgnoreEmpty
}
