/*
 * Friends row holding a user with mutableFriend and mayKnowList, each defaulting to a new empty
 * list.
 */
package com.maverick.profile.entity

import com.maverick.base.database.entity.User
import com.maverick.base.entity.MayKnowBean

class FriendsProfileItem(var user: User, val mutableFriend: ArrayList<User> = arrayListOf(), val mayKnowList: ArrayList<MayKnowBean> = arrayListOf()) : ProfileItem(TYPE_FRIENDS) {
}
