/*
 * Title row of view type 11 with a mutable list size that starts at 0.
 */
package com.maverick.home.hall.rv.beans.impl

import com.maverick.home.hall.rv.beans.BaseBean

class FriendPlayingTitle : BaseBean(11) {
    var friendPlayingListSize: Int = 0
}
