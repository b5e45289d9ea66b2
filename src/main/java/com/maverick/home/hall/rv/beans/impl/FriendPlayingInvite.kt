/*
 * Row of view type 12 holding an index and a friend count that defaults to 0.
 */
package com.maverick.home.hall.rv.beans.impl

import com.maverick.home.hall.rv.beans.BaseBean

class FriendPlayingInvite(val index: Int, val myFriendSize: Int = 0) : BaseBean(12)
