/*
 * A single shared, data-less hall row of view type 37.
 */
package com.maverick.home.hall.rv.beans.impl

import com.maverick.home.hall.rv.beans.BaseBean

object BestFriendBotUser : BaseBean(37)
