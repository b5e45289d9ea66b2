/*
 * Show-more row of view type 14; collapse is true when showMoreNum is zero or negative.
 */
package com.maverick.home.hall.rv.beans.impl

import com.maverick.home.hall.rv.beans.BaseBean

class FriendPlayingShowMore(val showMoreNum: Int = 0) : BaseBean(14) {
    val collapse: Boolean
        get() {
            return showMoreNum <= 0
        }
}
