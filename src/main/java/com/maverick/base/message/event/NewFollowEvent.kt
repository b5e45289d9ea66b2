/*
 * Parcelable event holding a new-follow count, a received flag that defaults to false, and a total
 * count that defaults to zero.
 */
package com.maverick.base.message.event

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NewFollowEvent(val newFollowNum: Int, val newReceive: Boolean = false,val totalNewNum:Int = 0) : Parcelable
