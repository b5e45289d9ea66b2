/*
 * Mutable pair: may-know friend count (default 0), offline-friend timestamp (default -1).
 */
package com.maverick.home.viewmodel

data class PopUpAddFriend(var mayKnowFriendCount:Int=0,var offlineFriendTimestamp:Long=-1L)
