/*
 * Row of view type 31 with a mutable expand flag that starts false.
 */
package com.maverick.home.hall.rv.beans.impl

import com.maverick.home.hall.rv.beans.BaseBean

class HallExpandMayKnowFriend(var expand: Boolean = false) : BaseBean(31)
